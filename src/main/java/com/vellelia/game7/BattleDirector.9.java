package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Mission-wide static state for one battle: spawned objects, projectile pools, terrain and
 * pause-menu layout. resetMission returns it to its starting values between missions.
 */
public final class BattleDirector {
    public static int screenState;
    public static boolean showPause;
    public static float timer;
    public static int phase;
    public static int previousScreenState;
    public static WorldCursor cursor;
    public static HeightmapTerrain grid;
    public static DecalEffect dust;
    public static int detailLevel = 1;
    public static Vector3 lightDir = new Vector3(1.0F, 1.0F, 0.0F).nor();
    public static float fogNear = 1000.0F;
    public static Vector3[] points = null;
    public static int bonusD = 0;
    public static int frameCounter = 0;
    public static int bonusE = 0;
    public static int defaultLevel = 2;
    public static int defaultIndex = 0;
    public static CellLayout[] gridCells = null;
    public static final ArrayList<Ship> objects = new ArrayList<>();
    public static final ArrayList<Projectile> projectiles = new ArrayList<>();
    /**
     * Five separate pools of the same type; resetMission picks the pool to free a projectile into
     * from its flag bit (65536, 131072, 262144, 524288, 1048576), so each projectile must carry
     * exactly the bit of the pool it came from.
     */
    public static final Pool<Projectile> effectPool = new Pool<Projectile>() {
        @Override
        protected final Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> bulletPool = new Pool<Projectile>() {
        @Override
        protected final Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> dustPool = new Pool<Projectile>() {
        @Override
        protected final Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> poolSpark = new Pool<Projectile>() {
        @Override
        protected final Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> poolGlow = new Pool<Projectile>() {
        @Override
        protected final Projectile newObject() {
            return new Projectile();
        }
    };
    public static int braveCountB = 0;
    public static int braveCountC = 0;
    public static Layer activeScene = null;
    public static Layer effectsLayer = null;
    private static Thread loaderThread = null;
    /**
     * Volatile so the loader thread sees the stop request set by resetMission without extra
     * locking.
     */
    static volatile boolean loaderStopped = false;
    static GameUtils.UpdateTask beginUpdateTask = null;
    public static NinePatch backdropPatch = null;
    public static NinePatch framePatch = null;
    public static Rectangle continueButton = null;
    public static Texture arrowTexture = null;
    public static Texture dartTexture = null;
    public static Texture arrowTexture2 = null;
    public static Texture slotTexture = null;
    public static Texture slotHighlightTexture = null;
    public static Texture slotFrameTexture = null;
    public static Texture slotGlowTexture = null;
    public static Texture leftChoiceImage = null;
    public static Texture rightChoiceImage = null;
    public static int menuSelection = 0;
    public static Rectangle backButtonBounds = null;
    public static Rectangle exitIconBounds = null;
    public static Rectangle exitButtonBounds = null;
    private static TextureAtlas.AtlasRegion exitRegion = null;

    // Flag bits of a spawn entry: 0x200 vehicle, 0x100 turret, 0x800 building.
    private static void spawnObject(MissionBuilder.Unit spawn, int sideFlags, int objectId) {
        int type = spawn.type;
        int x = (int) spawn.position.x;
        int y = (int) spawn.position.y;
        int z = (int) spawn.position.z;
        int angleX = (int) spawn.rotation.x;
        int angleY = (int) spawn.rotation.y;
        int angleZ = (int) spawn.rotation.z;
        Ship object;
        // The flag checks run in order, so an entry with both 0x200 and 0x100 set becomes a
        // vehicle. An entry with none of the three bits leaves object null, and the calls after
        // the branches then throw.
        if ((spawn.flags & 0x200) != 0) {
            object = new Vehicle(objectId, spawn.flags | sideFlags);
            loadVehicleModel(type, object);
            // Only vehicle types below 100 get a random heading, and only when the side has bit
            // 0x10000; types 100 and up (convoy models) keep the heading from the spawn entry.
            if (type < 100 && (sideFlags & 0x10000) != 0) {
                angleX = (int) GameUtils.randomRange(0.0F, 145.0F, true);
            }
        } else if ((spawn.flags & 0x100) != 0) {
            object = new Structure(objectId, sideFlags | spawn.flags);
            object.type = type;
            // Turret types outside 1..4 load no model here and rely on spawn.modelPath.
            switch (type) {
                case 1:
                    object.loadModel("objects/turret-01.object");
                    break;
                case 2:
                    object.loadModel("objects/turret-02.object");
                    break;
                case 3:
                    object.loadModel("objects/turret-03.object");
                    break;
                case 4:
                    object.loadModel("objects/turret-04.object");
                    break;
                default:
                    break;
            }
        } else if ((spawn.flags & 0x800) != 0) {
            object = new Structure(objectId, spawn.flags | sideFlags);
            object.type = type;
            switch (type) {
                case 1:
                    object.loadModel("objects/building-radar-01.object");
                    object.solid = true;
                    break;
                case 2:
                    // Side value 131072 picks the "-r" model; every other side picks "-b".
                    if (sideFlags != 131072) {
                        object.loadModel("objects/building-0001-b.object");
                    } else {
                        object.loadModel("objects/building-0001-r.object");
                    }
                    object.solid = true;
                    break;
                case 3:
                    object.loadModel("objects/building-0005.object");
                    object.solid = true;
                    break;
                case 4:
                    object.loadModel("objects/building-0007.object");
                    object.collisionScale.set(1.5F, 1.2F, 1.5F);
                    break;
                case 5:
                    object.loadModel("objects/building-0008.object");
                    break;
                case 6:
                    object.loadModel("objects/building-0009.object");
                    object.solid = true;
                    break;
                case 7:
                    object.loadModel("objects/building-0010.object");
                    object.collisionScale.set(1.8F, 2.0F, 1.8F);
                    object.solid = true;
                    break;
                case 8: {
                    // Pick one of three building variants.
                    int variant = MissionBuilder.randomInt() % 4;
                    if (variant == 1) {
                        object.loadModel("objects/building-0011-v1-1.object");
                    } else if (variant == 2) {
                        object.loadModel("objects/building-0011-v1-2.object");
                    } else {
                        object.loadModel("objects/building-0011-v1-0.object");
                    }
                    object.collisionScale.set(2.0F, 2.0F, 2.0F);
                    object.solid = true;
                    break;
                }
                default:
                    break;
            }
        } else {
            object = null;
        }
        // A model path in the entry overrides the model chosen by type, because it is loaded
        // second.
        if (spawn.modelPath != null) {
            object.loadModel(spawn.modelPath);
        }
        object.setPosition(x, y, z);
        object.setRotation(angleX, angleY, angleZ);
        object.setState(1);
        if (spawn.targetName != null) {
            object.targetName = spawn.targetName;
        }
        object.groupId = spawn.groupId;
        if (spawn.waypoints != null) {
            object.waypoints = spawn.waypoints;
        }
        object.speed = spawn.speed;
        object.health = spawn.health;
        object.aiMode = spawn.aiMode;
        object.armor = spawn.armor;
        object.weapon = spawn.weapon;
        object.minFireDelay = spawn.minFireDelay;
        object.maxFireDelay = spawn.maxFireDelay;
        // Equal or reversed delay bounds mean no random initial delay; the object starts with
        // fireDelay 0.
        if (object.minFireDelay < object.maxFireDelay) {
            object.fireDelay = GameUtils.randomRange(object.minFireDelay, object.maxFireDelay, false);
        } else {
            object.fireDelay = 0.0F;
        }
        objects.add(object);
    }

    /**
     * Vehicle types 1..13 and 100..101 map to models; any other type sets the type but loads
     * nothing.
     */
    private static void loadVehicleModel(int type, Ship object) {
        object.type = type;
        switch (type) {
            case 1:
                object.loadModel("objects/tank-01-01.object");
                break;
            case 2:
                object.loadModel("objects/tank-01-02.object");
                break;
            case 3:
                object.loadModel("objects/tank-01-03.object");
                break;
            case 4:
                object.loadModel("objects/tank-01-04.object");
                break;
            case 5:
                object.loadModel("objects/tank-02-01.object");
                break;
            case 6:
                object.loadModel("objects/tank-02-02.object");
                break;
            case 7:
                object.loadModel("objects/tank-02-03.object");
                break;
            case 8:
                object.loadModel("objects/tank-02-04.object");
                break;
            case 9:
                object.loadModel("objects/tank-02-05.object");
                break;
            case 10:
                object.loadModel("objects/tank-03-01.object");
                break;
            case 11:
                object.loadModel("objects/tank-03-02.object");
                break;
            case 12:
                object.loadModel("objects/tank-03-03.object");
                break;
            case 13:
                object.loadModel("objects/tank-03-04.object");
                break;
            case 100:
                object.loadModel("objects/convoy-01-01.object");
                break;
            case 101:
                object.loadModel("objects/convoy-01-02.object");
                break;
            default:
                break;
        }
    }

    // Renders the objects into the shadow map, then bakes it onto the terrain as a lightmap texture.
    private static void generateLightmap() {
        // Pass 1 draws the objects' depth from the light camera into shadowBuffer. Pass 2 draws
        // the terrain in lightmap mode, sampling that buffer, and the result is read back into a
        // texture. Pass 2 needs pass 1 to be finished, so the order must stay.
        RenderContext.shadowBuffer.begin();
        Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        // 17664 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT (0x4000 | 0x100). White clear means
        // unoccluded wherever no object writes depth.
        Gdx.gl.glClear(17664);
        Gdx.gl.glEnable(2884);
        // 1029 is GL_BACK, so back faces are culled.
        Gdx.gl.glCullFace(1029);
        RenderContext.depthShader.begin();
        RenderContext.depthShader.setUniformMatrix("u_vpMatrix", RenderContext.lightCamera.combined);
        // The loop starts at 1, so the object at index 0 never casts a shadow into the lightmap.
        // Objects with flag 0x1000 are also excluded.
        for (int i = 1; i < objects.size(); i++) {
            Ship object = objects.get(i);
            if (object.visible && (object.flags & 0x1000) == 0) {
                for (int j = 0; j < object.parts.length; j++) {
                    if (!object.parts[j].hidden) {
                        if (object.flags == 1048576) {
                            object.flags = 1048576;
                        }
                        object.parts[j].mesh.bind(RenderContext.depthShader);
                        object.parts[j].render();
                        object.parts[j].mesh.unbind(RenderContext.depthShader);
                    }
                }
            }
        }
        RenderContext.depthShader.end();
        RenderContext.shadowBuffer.end();
        // The orthographic camera spans the whole heightmap and looks straight down from y = 300
        // with +Z as up. far = 500 has to reach past the lowest terrain point.
        OrthographicCamera camera = new OrthographicCamera(HeightmapTerrain.width, HeightmapTerrain.height);
        camera.far = 500.0F;
        camera.position.set(lightDir.x * 10.0F, 300.0F, lightDir.z * 10.0F);
        camera.up.set(0.0F, 0.0F, 1.0F);
        camera.lookAt(0.0F, 0.0F, 0.0F);
        camera.update();
        // A new shader is compiled on every call to this method.
        ShaderProgram program = new ShaderProgram(Gdx.files.internal("shaders/lightmapgen-01.vert")
                .readString(), Gdx.files.internal("shaders/lightmapgen-01.frag").readString());
        if (!program.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile lightmap gen shader: " + program.getLog());
        }
        grid.setLightmapMode(true);
        RenderContext.lightmapBuffer.begin();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(17664);
        Gdx.gl.glEnable(2884);
        Gdx.gl.glCullFace(1029);
        program.begin();
        program.setUniformMatrix("u_vpMatrix", camera.combined);
        program.setUniformMatrix("u_lightProjTrans", RenderContext.lightCamera.combined);
        // 33984 is GL_TEXTURE0, matching the sampler unit 0 set for u_shadowMap.
        Gdx.gl20.glActiveTexture(33984);
        RenderContext.shadowBuffer.getColorBufferTexture().bind();
        program.setUniformi("u_shadowMap", 0);
        grid.render(program);
        program.end();
        RenderContext.lightmapBuffer.end();
        grid.setLightmapMode(false);
        // The buffer is bound again only so getFrameBufferPixmap reads its pixels rather than the
        // screen's. The read covers lightmapSize x lightmapSize from the origin, so the buffer
        // must be at least that large.
        RenderContext.lightmapBuffer.begin();
        int size = RenderContext.lightmapSize;
        Pixmap frameBufferPixmap = ScreenUtils.getFrameBufferPixmap(0, 0, size, size);
        // The two true flags make the texture data build mipmaps and dispose the pixmap, so the
        // mipmapped min filter set below has levels to sample.
        PixmapTextureData data = new PixmapTextureData(frameBufferPixmap, frameBufferPixmap.getFormat(), true, true);
        RenderContext.lightmapBuffer.end();
        grid.lightmap = new Texture(data);
        Texture lightmap = grid.lightmap;
        Texture.TextureWrap wrap = Texture.TextureWrap.Repeat;
        lightmap.setWrap(wrap, wrap);
        grid.lightmap.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
    }

    /**
     * Stores the current screen state so the menu can restore it, then switches to state 2. Button
     * rectangles are set in a fixed 1920x1200-style layout and converted with scaleToScreen.
     */
    public static void showPauseMenu(boolean showPause) {
        Gdx.input.setCursorCatched(false);
        previousScreenState = screenState;
        screenState = 2;
        BattleDirector.showPause = showPause;
        menuSelection = 0;
        Hud.setMode(0);
        if (backdropPatch == null) {
            backdropPatch = RenderContext.atlas.createPatch("white-quad");
        }
        if (framePatch == null) {
            framePatch = RenderContext.atlas.createPatch("menu-select-up");
        }
        continueButton = null;
        continueButton = new Rectangle(1320.0F, 100.0F, 500.0F, 140.0F);
        backButtonBounds = null;
        backButtonBounds = new Rectangle(100.0F, 100.0F, 500.0F, 140.0F);
        exitIconBounds = null;
        exitIconBounds = new Rectangle(1784.0F, 1056.0F, 128.0F, 136.0F);
        exitRegion = RenderContext.atlas.findRegion("menu-main-exit");
        int regionWidth = exitRegion.getRegionWidth();
        int regionHeight = exitRegion.getRegionHeight();
        // The hit area is centred on the exit icon and is twice the atlas region in each axis. For
        // example, a 64x68 region gives a 128x136 box starting at (1784, 1056). It is built before
        // scaling, so both rectangles scale together.
        float left = exitIconBounds.x + exitIconBounds.width * 0.5F - regionWidth;
        float bottom = exitIconBounds.y + exitIconBounds.height * 0.5F - regionHeight;
        exitButtonBounds = new Rectangle(left, bottom, regionWidth * 2, regionHeight * 2);
        // continueButton and backButtonBounds are not passed to scaleToScreen here, unlike the two
        // exit rectangles.
        GameUtils.scaleToScreen(exitIconBounds);
        GameUtils.scaleToScreen(exitButtonBounds);
    }

    public static void resetMission() {
        if (loaderThread != null) {
            loaderStopped = true;
            // loaderStopped signals the loader thread; cancelling the task stops the scheduled
            // update that watches it.
            beginUpdateTask.cancel();
            loaderThread = null;
        }

        if (cursor != null) {
            cursor.releaseLanderGroup();
            cursor = null;
        }

        if (grid != null) {
            grid.dispose();
            grid = null;
        }

        if (activeScene != null) {
            activeScene = null;
        }

        if (effectsLayer != null) {
            effectsLayer = null;
        }

        int i;
        // Live projectiles go back to the pool matching their type bit before the pools are
        // drained. A projectile with none of the five bits is not freed and is only dropped by
        // projectiles.clear().
        for (i = 0; i < projectiles.size(); ++i) {
            Projectile bullet = projectiles.get(i);
            if ((bullet.flags & 65536) != 0) {
                effectPool.free(bullet);
            } else if ((bullet.flags & 131072) != 0) {
                bulletPool.free(bullet);
            } else if ((bullet.flags & 262144) != 0) {
                dustPool.free(bullet);
            } else if ((bullet.flags & 524288) != 0) {
                poolSpark.free(bullet);
            } else if ((bullet.flags & 1048576) != 0) {
                poolGlow.free(bullet);
            }
        }

        Gdx.app.log("Game7", "m_bulletPoolT1 after mission size : " + effectPool.getFree());
        Gdx.app.log("Game7", "m_bulletPoolT2 after mission size : " + bulletPool.getFree());
        Gdx.app.log("Game7", "m_bulletPoolT3 after mission size : " + dustPool.getFree());
        Gdx.app.log("Game7", "m_bulletPoolT4 after mission size : " + poolSpark.getFree());
        Gdx.app.log("Game7", "m_bulletPoolT5 after mission size : " + poolGlow.getFree());

        // The free count is read once, before the loop, because each obtain() takes an object out
        // of the pool. Obtaining every free object lets clearResources run on each one before the
        // pools are cleared.
        int free = effectPool.getFree();
        for (i = 0; i < free; ++i) {
            Projectile bullet = effectPool.obtain();
            bullet.clearResources();
        }

        int free1 = bulletPool.getFree();
        for (i = 0; i < free1; ++i) {
            Projectile bullet = bulletPool.obtain();
            bullet.clearResources();
        }

        int free2 = dustPool.getFree();
        for (i = 0; i < free2; ++i) {
            Projectile bullet = dustPool.obtain();
            bullet.clearResources();
        }

        int free3 = poolSpark.getFree();
        for (i = 0; i < free3; ++i) {
            Projectile bullet = poolSpark.obtain();
            bullet.clearResources();
        }

        int free4 = poolGlow.getFree();
        for (i = 0; i < free4; ++i) {
            Projectile bullet = poolGlow.obtain();
            bullet.clearResources();
        }

        // Objects release their resources before the list is cleared, so no model data is left
        // held by unreachable objects.
        for (i = 0; i < objects.size(); ++i) {
            objects.get(i).release();
        }

        objects.clear();
        projectiles.clear();
        Effects.clear();
        effectPool.clear();
        bulletPool.clear();
        dustPool.clear();
        poolSpark.clear();
        poolGlow.clear();
        Gdx.app.log("Game7", "AI.cwPool after mission size : " + AiPilot.threatPool.getFree());
        AiPilot.threatPool.clear();
        defaultLevel = 2;
        defaultIndex = 0;
        gridCells = null;
        if (backdropPatch != null) {
            backdropPatch = null;
        }

        if (arrowTexture != null) {
            arrowTexture.dispose();
            arrowTexture = null;
        }

        if (dartTexture != null) {
            dartTexture.dispose();
            dartTexture = null;
        }

        if (arrowTexture2 != null) {
            arrowTexture2.dispose();
            arrowTexture2 = null;
        }

        if (slotTexture != null) {
            slotTexture.dispose();
            slotTexture = null;
        }

        if (slotHighlightTexture != null) {
            slotHighlightTexture.dispose();
            slotHighlightTexture = null;
        }

        if (slotFrameTexture != null) {
            slotFrameTexture.dispose();
            slotFrameTexture = null;
        }

        if (slotGlowTexture != null) {
            slotGlowTexture.dispose();
            slotGlowTexture = null;
        }

        if (leftChoiceImage != null) {
            leftChoiceImage.dispose();
            leftChoiceImage = null;
        }

        if (rightChoiceImage != null) {
            rightChoiceImage.dispose();
            rightChoiceImage = null;
        }

        // Requests a collection now, so the freed mission data is reclaimed between missions
        // rather than during play.
        System.gc();
    }

    static final class CellLayout {
        float weight;
        int x;
        int y;
        float minX;
        float minY;
        float maxX;
        float maxY;
        int state = 0;
        int target = -1;
        int count = 0;
        int[] indices = null;
        int[] values = null;
    }
}
