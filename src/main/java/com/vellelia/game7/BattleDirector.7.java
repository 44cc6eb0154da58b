package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

// Resets the battle state and builds a level from mission data: lighting, terrain, spawned objects and the player vehicle.
public final class BattleDirector {
    public static int mode;
    public static float worldScale;
    public static int subMode;
    public static Camera2 cursor;
    public static HeightmapTerrain terrain;
    public static DecalEffect inputHandler;
    public static int missionId;
    public static int detailLevel = 1;
    public static Vector3 lightDir = new Vector3(1.0f, 1.0f, 0.0f).nor();
    public static Vector3 unitScale = new Vector3(1.0f, 1.0f, 1.0f);
    public static float braveSpeed = 0.0f;
    public static Vector3 fogColor = new Vector3(0.0f, 0.0f, 0.0f);
    public static float fogNear = 1000.0f;
    public static float fogFar = 1000.0f;
    public static int pathPointCount = 0;
    public static Vector3[] pathPoints = null;
    public static int bonusMax = 0;
    public static int groupIndexA = 0;
    public static int bonusA = 0;
    public static int dodgeCount = 0;
    public static int pendingCount = 0;
    public static int bonusD = 0;
    public static int frameCounter = 0;
    public static float enemyNoviceFactor = 0.0f;
    public static int enemyAbilityMin = 0;
    public static int enemyAbilityMax = 0;
    public static int enemyAbilityMed = 0;
    public static int friendlyAbilityMin = 0;
    public static int friendlyAbilityMax = 0;
    public static int friendlyAbilityMed = 0;
    public static int bonusLeft = 0;
    public static int bonusMid = 0;
    public static int heightmapIndex = 0;
    public static int bonusCount = 0;
    public static int anchorMode = 0;
    public static Vector3 anchor = new Vector3(0.0f, 0.0f, 0.0f);
    public static float spread = 0.0f;
    public static int defaultLevel = 2;
    public static CellLayout[] gridCells = null;
    public static int bannerSide = 0;
    public static int groupIndexB = 0;
    public static final ArrayList<Ship> objects = new ArrayList<>();
    public static final ArrayList<Projectile> projectiles = new ArrayList<>();
    public static int adsShownA = 0;
    public static int adsShownB = 0;
    public static float accumulator = 0.0f;
    public static int accuracyBonus = 0;
    public static int braveBonus = 0;
    public static float braveFactor = 0.0f;
    public static int ammo = 0;
    public static int assistsUsed = 0;
    public static int braveCountB = 0;
    public static int braveCountC = 0;
    public static float lastTimeA = 0.0f;
    public static float lastTimeB = 0.0f;
    public static float rateA = 0.0f;
    public static float rateB = 0.0f;
    public static float animTime = 0.0f;
    public static MessageQueue activeScene = null;
    public static MessageQueue effectsLayer = null;
    private static String missionPath = null;
    private static Thread loaderThread = null;
    static volatile boolean loaderStopped = false;
    static UiRenderer.SignalLatch beginUpdateTask = null;
    static UiRenderer.SignalLatch endUpdateTask = null;
    static volatile float loadProgress = 0.0f;
    static volatile LoadListener loadListener = null;

    static final class CellLayout {
        float delay;
        int countA;
        int count;
        float offsetX;
        float offsetY;
        float centerZ;
        float radius;
        int state = 0;
        int targetIndex = -1;
        int flags2 = 0;
        int[] childIndices = null;
        int[] backIds = null;
    }

    /**
     * Resets all per-battle statics, optionally starts the world-update thread, then builds
     * terrain and spawns every object for the current mission; returns the player vehicle, which
     * ends up at index 0 of objects. Callers must have set MissionBuilder.currentIndex, and that
     * profile must have at least one enemy entry, since enemies[0] is read unguarded.
     */
    public static Vehicle buildLevel(int slot) {
        // Save & Reset
        mode = 0;
        missionId = 0;
        detailLevel = 1;
        missionPath = null;
        adsShownA = 0;
        adsShownB = 0;
        GameState.debugCountA = 0;
        GameState.debugCountB = 0;
        GameState.debugCountC = 0;
        GameState.debugCountD = 0;
        accumulator = 0;
        accuracyBonus = 0;
        braveBonus = 0;
        braveFactor = 0.0f;
        ammo = 0;
        assistsUsed = 0;
        braveCountB = 0;
        braveCountC = 0;
        lastTimeA = 0.0f;
        lastTimeB = 0.0f;
        rateA = 0.0f;
        rateB = 0.0f;
        animTime = 0.0f;
        bonusLeft = 0;
        bonusMid = 0;
        bonusCount = 0;

        if (activeScene == null)
            activeScene = new MessageQueue();
        else
            activeScene.reset();

        if (effectsLayer == null)
            effectsLayer = new MessageQueue();
        else
            effectsLayer.reset();

        dodgeCount = 0;
        bonusD = 0;
        frameCounter = 0;

        // Thread
        loaderThread = null;
        if (GameSettings.tiltEnabled && loaderThread == null) {
            // Any earlier latches are signalled before being replaced so a thread still blocked on
            // them is released.
            if (beginUpdateTask != null) {
                beginUpdateTask.signal();
                beginUpdateTask = null;
            }
            beginUpdateTask = new UiRenderer.SignalLatch();

            if (endUpdateTask != null) {
                endUpdateTask.signal();
                endUpdateTask = null;
            }
            endUpdateTask = new UiRenderer.SignalLatch();

            loaderStopped = false;
            loadListener = null;
            loadProgress = 0.0f;

            // The worker signals endUpdateTask once on start, then loops: wait on beginUpdateTask,
            // exit if loaderStopped, else run one updateWorld and signal endUpdateTask. The caller
            // drives it by signalling begin and awaiting end.
            loaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Lets the starting thread go on, then runs one world update per signal until stopped.
                    endUpdateTask.signal();
                    while (true) {
                        beginUpdateTask.await();
                        if (loaderStopped)
                            break;
                        updateWorld(loadProgress, loadListener);
                        endUpdateTask.signal();
                    }
                }
            });
            Gdx.app.log("Game7", "World : starting thread...");
            loaderThread.start();
            // Blocks until the worker has started its run method, so no update request can be
            // signalled before the worker is waiting.
            endUpdateTask.await();

            Gdx.app.log("Game7", "World : thread started");
        } else if (!GameSettings.tiltEnabled && loaderThread != null) {
            // loaderStopped is set before the signal so the woken worker sees it and breaks out
            // instead of running another update.
            loaderStopped = true;
            beginUpdateTask.signal();
            loaderThread = null;
        }

        // Objects and projectiles are emptied only after the update thread is in a known state, so
        // a running update does not see a half-built world.
        objects.clear();
        projectiles.clear();
        Effects.reset();

        ///// ENEMIES

        MissionBuilder.EnemyProfile localEnemies = MissionBuilder.enemies[MissionBuilder.currentIndex];
        int enemiesOnLevel = localEnemies.enemies.length;
        // Pattern
        bannerSide = localEnemies.enemies[0].bannerSide;
        groupIndexB = localEnemies.enemies[0].groupIndex;
        defaultLevel = 2;

        // Wing
        gridCells = new CellLayout[enemiesOnLevel];

        for (int i = 0; i < gridCells.length; i++) {
            gridCells[i] = new CellLayout();
            gridCells[i].flags2 = localEnemies.enemies[i].flags2;

            gridCells[i].delay = localEnemies.enemies[i].delay;

            gridCells[i].count = localEnemies.enemies[i].count;

            if (localEnemies.enemies[i].backIds != null) {
                gridCells[i].backIds = new int[localEnemies.enemies[i].backIds.length];
                for (int c = 0; c < gridCells[i].backIds.length; c++)
                    gridCells[i].backIds[c] = localEnemies.enemies[i].backIds[c];
            }

            gridCells[i].countA = localEnemies.enemies[i].countA;

            if (localEnemies.enemies[i].childIndices != null) {
                gridCells[i].childIndices = new int[localEnemies.enemies[i].childIndices.length];
                for (int c = 0; c < gridCells[i].childIndices.length; c++)
                    gridCells[i].childIndices[c] = localEnemies.enemies[i].childIndices[c];
            }

            gridCells[i].offsetX = localEnemies.enemies[i].offsetX;
            gridCells[i].offsetY = localEnemies.enemies[i].offsetY;
            gridCells[i].centerZ = localEnemies.enemies[i].centerZ;
            gridCells[i].radius = localEnemies.enemies[i].radius;
        }

        // Level Descriptions
        bonusLeft = localEnemies.id;

        switch (bonusLeft) {
            case 1:
                lightDir.set(1.0f, 0.9f, 0.6f).nor();
                unitScale.set(0.80f, 0.76f, 0.62f);
                braveSpeed = 1.0f;
                fogColor.set(0.5254902f, 0.5058824f, 0.41568628f);
                fogNear = 100.0f;
                fogFar = 40000.0f;
                break;
            case 2:
                lightDir.set(1.0f, 0.7f, 0.7f).nor();
                unitScale.set(0.78431374f, 0.8627451f, 0.9019608f);
                braveSpeed = 0.0f;
                fogColor.set(0.78039217f, 0.9764706f, 1.0f);
                fogNear = 1000000.0f;
                fogFar = 4000000.0f;
                break;
            case 3:
                lightDir.set(-0.28f, 0.46f, 1.0f).nor();
                unitScale.set(0.53333336f, 0.56078434f, 0.6313726f);
                braveSpeed = 1.0f;
                fogColor.set(0.5137255f, 0.54509807f, 0.6901961f);
                fogNear = 1.0f;
                fogFar = 22500.0f;
                break;
            case 4:
                lightDir.set(1.2f, 0.71f, 0.69f).nor();
                unitScale.set(0.627451f, 0.6117647f, 0.6156863f);
                braveSpeed = 1.0f;
                fogColor.set(0.5058824f, 0.53333336f, 0.6039216f);
                fogNear = 4.0f;
                fogFar = 9025.0f;
                break;
            case 5:
                lightDir.set(0.65f, 0.81f, 1.0f).nor();
                unitScale.set(0.9137255f, 0.79607844f, 0.654902f);
                braveSpeed = 1.0f;
                fogColor.set(0.5529412f, 0.43529412f, 0.2901961f);
                fogNear = 1.0f;
                fogFar = 40000.0f;
                break;
            case 6:
                lightDir.set(1.0f, 0.85f, 0.7f).nor();
                unitScale.set(0.78431374f, 0.8627451f, 0.9019608f);
                braveSpeed = 0.0f;
                fogColor.set(0.78039217f, 0.9764706f, 1.0f);
                fogNear = 1000000.0f;
                fogFar = 4000000.0f;
                break;
            case 7:
                lightDir.set(-0.88f, 0.49f, 0.38f).nor();
                unitScale.set(0.84313726f, 0.8666667f, 0.9254902f);
                braveSpeed = 0.0f;
                // Overwritten by the next line; only the second fogColor takes effect for this
                // level.
                fogColor.set(0.5058824f, 0.49803922f, 0.4f);
                fogColor.set(0.64705884f, 0.70980394f, 0.84313726f);
                fogNear = 40000.0f;
                fogFar = 65025.0f;
                break;
            case 8:
                lightDir.set(1.0f, 0.75f, 0.6f).nor();
                unitScale.set(0.6666667f, 0.52156866f, 0.39607844f);
                braveSpeed = 1.0f;
                fogColor.set(0.5686275f, 0.5294118f, 0.3882353f);
                fogNear = 1.0f;
                fogFar = 12100.0f;
                break;
            case 9:
                lightDir.set(0.9f, 0.75f, 0.61f).nor();
                unitScale.set(0.5921569f, 0.7411765f, 0.5019608f);
                braveSpeed = 1.0f;
                fogColor.set(0.41960785f, 0.42745098f, 0.3764706f);
                fogNear = 25.0f;
                fogFar = 10000.0f;
                break;
            case 10:
                lightDir.set(1.0f, 0.75f, 0.6f).nor();
                unitScale.set(0.9372549f, 0.7764706f, 0.32156864f);
                braveSpeed = 1.0f;
                fogColor.set(0.57254905f, 0.4627451f, 0.21568628f);
                fogNear = 225.0f;
                fogFar = 15625.0f;
                break;
            case 11:
                lightDir.set(1.0f, 0.75f, 0.6f).nor();
                unitScale.set(0.9019608f, 0.9019608f, 0.9019608f);
                braveSpeed = 1.0f;
                fogColor.set(0.78431374f, 0.74509805f, 0.7058824f);
                fogNear = 1600.0f;
                fogFar = 65025.0f;
                break;
            case 12:
                lightDir.set(1.0f, 0.75f, 0.6f).nor();
                unitScale.set(0.9019608f, 0.9019608f, 0.9019608f);
                braveSpeed = 1.0f;
                fogColor.set(0.8627451f, 0.85882354f, 0.9254902f);
                fogNear = 1600.0f;
                fogFar = 65025.0f;
                break;
        }

        // Applied after the switch, so it scales the per-level colour; an id outside 1 to 12 keeps
        // the previous level's values and is still scaled by 1.21, so repeated loads of such an id
        // keep growing it.
        if (bonusLeft == 3)
            unitScale.scl(1.65f);
        else if (bonusLeft == 4)
            unitScale.scl(1.35f);
        else if (bonusLeft == 8)
            unitScale.scl(1.45f);
        else if (bonusLeft == 2 || bonusLeft == 6)
            unitScale.scl(1.1f);
        else
            unitScale.scl(1.21f);

        new StringBuilder("AFTER: lightColor len=").append(unitScale.len());
        GameState.debugLog();
        new StringBuilder("AFTER: lightColor avg=").append((unitScale.x + unitScale.y + unitScale.z) / 3.0f);
        GameState.debugLog();

        int enemiesOnAttack = localEnemies.count;
        bonusMid = enemiesOnAttack;

        /// TERRAIN

        // Textures + colors
        String tex_diffuse = "terrain/dunes-1-6.jpg", tex_detail = null;
        int terrainKind = bonusLeft;

        terrain = null;
        terrain = new HeightmapTerrain();

        // Shadow and light colours are static on HeightmapTerrain, so they are shared by every
        // terrain instance and only kept for ids 1 to 12; the default case clears both texture
        // paths but leaves the colours from the previous load.
        switch (terrainKind) {
            case 1:
                HeightmapTerrain.shadowColor.set(0.53f, 0.43f, 0.43f);
                HeightmapTerrain.lightColor.set(1.0f, 1.0f, 1.0f);
                tex_detail = "terrain/detail-map-03.jpg";
                break;

            case 7:
                HeightmapTerrain.shadowColor.set(0.9843137f, 0.9019608f, 0.84313726f);
                HeightmapTerrain.lightColor.set(0.85490197f, 0.7607843f, 0.627451f);
                tex_diffuse = "terrain/w8-down.jpg";
                tex_detail = "terrain/detail-map-03.jpg";
                break;
            case 2:
                HeightmapTerrain.shadowColor.set(0.7f, 0.74f, 0.78f);
                HeightmapTerrain.lightColor.set(0.9f, 0.95f, 1.0f);
                tex_diffuse = "terrain/snow.jpg";
                tex_detail = "terrain/snow_m.jpg";
                break;

            case 3:
                HeightmapTerrain.shadowColor.set(0.60784316f, 0.6156863f, 0.6666667f);
                HeightmapTerrain.lightColor.set(0.7294118f, 0.6901961f, 0.6431373f);
                tex_diffuse = "terrain/terrain-2.jpg";
                tex_detail = "terrain/detail_grey_01.jpg";
                break;

            case 5:
                HeightmapTerrain.shadowColor.set(0.88235295f, 0.74509805f, 0.7058824f);
                HeightmapTerrain.lightColor.set(0.98039216f, 0.9019608f, 0.8745098f);
                tex_detail = "terrain/dirt_cracked_grey.jpg";
                break;

            case 4:
                HeightmapTerrain.shadowColor.set(0.627451f, 0.5764706f, 0.5686275f);
                HeightmapTerrain.lightColor.set(0.78039217f, 0.80784315f, 0.91764706f);
                tex_diffuse = "terrain/mud.jpg";
                tex_detail = "terrain/detail_grey_01.jpg";
                break;

            case 6:
                HeightmapTerrain.shadowColor.set(0.75f, 0.75f, 0.78f);
                HeightmapTerrain.lightColor.set(0.95f, 0.95f, 1.0f);
                tex_diffuse = "terrain/snow-2.jpg";
                tex_detail = "terrain/snow-3.jpg";
                break;

            case 8:
                HeightmapTerrain.shadowColor.set(0.5568628f, 0.49411765f, 0.39215687f);
                HeightmapTerrain.lightColor.set(0.7647059f, 0.654902f, 0.5019608f);
                tex_detail = "terrain/detail_grey_01.jpg";
                break;

            case 9:
                HeightmapTerrain.shadowColor.set(0.2509804f, 0.30588236f, 0.29803923f);
                HeightmapTerrain.lightColor.set(0.43529412f, 0.5294118f, 0.5254902f);
                tex_detail = "terrain/detail_grey_01.jpg";
                break;

            case 0x0a:
                HeightmapTerrain.shadowColor.set(0.59607846f, 0.36862746f, 0.11372549f);
                HeightmapTerrain.lightColor.set(0.72156864f, 0.44313726f, 0.18431373f);
                tex_detail = "terrain/dirt_cracked_grey.jpg";
                break;

            case 11:
                HeightmapTerrain.shadowColor.set(0.5882353f, 0.5882353f, 0.5882353f);
                HeightmapTerrain.lightColor.set(0.8235294f, 0.8235294f, 0.8235294f);
                tex_diffuse = "terrain/w12-down.jpg";
                tex_detail = "terrain/detail-map-09.jpg";
                break;

            case 12:
                HeightmapTerrain.shadowColor.set(0.8627451f, 0.78431374f, 0.5882353f);
                HeightmapTerrain.lightColor.set(0.98039216f, 0.8627451f, 0.627451f);
                tex_diffuse = "terrain/w13-down.jpg";
                tex_detail = "terrain/details-desert.jpg";
                break;

            default:
                tex_diffuse = null;
                tex_detail = null;
                break;
        }

        new StringBuilder("BEFORE: m_Terrain.m_Ambient.Color len=").append(HeightmapTerrain.shadowColor.len());
        GameState.debugLog();
        new StringBuilder("BEFORE: m_Terrain.m_Ambient.Color avg=").append((HeightmapTerrain.shadowColor.x + HeightmapTerrain.shadowColor.y + HeightmapTerrain.shadowColor.z) / 3.0f);
        GameState.debugLog();

        // Multipliers run after the switch; ids 2 and 6 are left unscaled and any other id not
        // named gets only a 1.05 shadow boost.
        if (terrainKind == 3) {
            HeightmapTerrain.shadowColor.scl(1.35f);
            HeightmapTerrain.lightColor.scl(1.25f);
        } else if (terrainKind == 4) {
            HeightmapTerrain.shadowColor.scl(1.25f);
            HeightmapTerrain.lightColor.scl(1.15f);
        } else if (terrainKind == 8 || terrainKind == 9) {
            HeightmapTerrain.shadowColor.scl(1.35f);
            HeightmapTerrain.lightColor.scl(1.25f);
        } else if (terrainKind == 10) {
            HeightmapTerrain.shadowColor.scl(1.25f);
            HeightmapTerrain.lightColor.scl(1.25f);
        } else if (terrainKind != 2 && terrainKind != 6) {
            HeightmapTerrain.shadowColor.scl(1.05f);
        }

        new StringBuilder("AFTER: m_Terrain.m_Ambient.Color len=").append(HeightmapTerrain.shadowColor.len());
        GameState.debugLog();
        new StringBuilder("AFTER: m_Terrain.m_Ambient.Color avg=").append((HeightmapTerrain.shadowColor.x + HeightmapTerrain.shadowColor.y + HeightmapTerrain.shadowColor.z) / 3.0f);
        GameState.debugLog();

        // Random
        UiRenderer.random.setSeed(enemiesOnAttack);

        String[] paths = new String[10];
        paths[0] = "terrain/heightmap-07.png";
        paths[1] = "terrain/heightmap-01-01.png";
        paths[2] = "terrain/heightmap-01-02.png";
        paths[3] = "terrain/heightmap-01-03.png";
        paths[4] = "terrain/heightmap-01-04.png";
        paths[5] = "terrain/heightmap-01-05.png";
        paths[6] = "terrain/heightmap-01-06.png";
        paths[7] = "terrain/heightmap-01-07.png";
        paths[8] = "terrain/heightmap-01.png";
        paths[9] = "terrain/heightmap-05.png";
        // Weights line up with paths; index 0 gets weight 1.3, so it is picked slightly more often
        // than an entry weighted 1.0.
        heightmapIndex = UiRenderer.randomWeightedIndex(new float[]{1.3f, 1.1f, 1f, 1f, 1f, 1.15f, 1.2f, 1f, 1.25f, 1.2f});

        // Below 25000 index 6 is never used; it is shifted to neighbour 5 or 7, both still inside
        // the ten-entry array.
        if (enemiesOnAttack < 25000 && heightmapIndex == 6)
            heightmapIndex = heightmapIndex + (UiRenderer.random.nextBoolean() ? 1 : -1);
        String terrainPath = paths[heightmapIndex];

        float scaleY = 0;
        float scaleSize = 1.0f;
        float scaleHeight = 0;

        float scaleYNoise = UiRenderer.random.nextFloat();
        float scaleSizeNoise = UiRenderer.random.nextFloat();

        switch (terrainPath) {
            case "terrain/heightmap-07.png":
                scaleHeight = 0.5f + UiRenderer.random.nextInt(20) * 0.05f;
                scaleY = 48;
                break;
            case "terrain/heightmap-01-01.png":
                scaleHeight = 1.20f + UiRenderer.random.nextInt(25) * 0.05f;
                scaleY = 16 + 8 * scaleYNoise;
                scaleSize = 1.0f + 1.2f * scaleSizeNoise;
                break;
            case "terrain/heightmap-01-02.png":
                if (enemiesOnAttack < 25000) {
                    scaleHeight = 0.7f + UiRenderer.random.nextInt(15) * 0.05f;
                    scaleY = 16 + 16 * scaleYNoise;
                } else {
                    scaleHeight = 1.20f + UiRenderer.random.nextInt(15) * 0.05f;
                    scaleY = 16 + 21 * scaleYNoise;
                }
                scaleSize = 1.0f + 1.15f * scaleYNoise;
                break;
            case "terrain/heightmap-01-03.png":
                scaleHeight = 0.85f + UiRenderer.random.nextInt(17) * 0.1f;
                scaleY = 16 + 16 * scaleYNoise;
                scaleSize = 1.0f + 1.25f * scaleYNoise;
                break;
            case "terrain/heightmap-01-04.png":
                scaleHeight = 1.0f + UiRenderer.random.nextInt(16) * 0.1f;
                scaleY = 24;
                break;
            case "terrain/heightmap-01-05.png":
                scaleHeight = 1.0f + UiRenderer.random.nextInt(16) * 0.1f;
                scaleY = 16 + 16 * scaleYNoise;
                scaleSize = 1.0f + 1.05f * scaleYNoise;
                break;
            case "terrain/heightmap-01-06.png":
                scaleHeight = 0.9f + UiRenderer.random.nextInt(20) * 0.05f;
                scaleY = 16 + 16 * scaleYNoise;
                scaleSize = 1.0f + 1.15f * scaleYNoise;
                break;
            case "terrain/heightmap-01-07.png":
                scaleHeight = 1.0f + UiRenderer.random.nextInt(31) * 0.05f;
                scaleY = 16 + 16 * scaleYNoise;
                scaleSize = 1.0f + 1.05f * scaleYNoise;
                break;
            case "terrain/heightmap-01.png":
                scaleHeight = 0.65f + UiRenderer.random.nextInt(7) * 0.15f;
                scaleY = 1 + 6 * scaleYNoise;
                scaleSize = scaleY / 5.0f;
                // Floors scaleSize at 1.0: with scaleYNoise 0.5, scaleY is 4 and 4 / 5 = 0.8
                // becomes 1.0.
                if (scaleSize > 1.0f) ; else scaleSize = 1.0f;
                break;
            case "terrain/heightmap-05.png":
                scaleHeight = 0.8f + UiRenderer.random.nextInt(6) * 0.2f;
                scaleY = 4 + 4 * scaleYNoise;
                // Gives 1.0 unless scaleY / 5 exceeds 1; scaleY is 4 + 4*noise, so e.g. 7.5 gives
                // 1.0 + 1.5 = 2.5.
                scaleSize = (scaleY / 5.0f > 1.0f ? scaleY / 5.0f : 0);
                scaleSize = 1.0f + scaleSize;
                break;
            default:
                scaleHeight = 0.80f + UiRenderer.random.nextInt(20) * 0.05f;
                scaleY = 24 + 24 * scaleYNoise;
                scaleSize = 1.0f + 0.85f * scaleSizeNoise;
                break;
        }

        // Final vertical scale is base times multiplier, e.g. for the first path with scaleHeight
        // 0.5 + 10*0.05 = 1.0 and scaleY 48 the result stays 48.
        scaleY *= scaleHeight;

        // Reseeds from the clock so later random use is not tied to the mission seed.
        UiRenderer.random.setSeed(System.currentTimeMillis());

        // Init Camera
        if (cursor == null)
            cursor = new Camera2(terrainKind, heightmapIndex);
        cursor.setTerrainType(terrainKind);

        new StringBuilder("Terrain height map : ").append(terrainPath).append(", scaleY=").append(scaleY).append(", scaleSize=").append(scaleSize).append(", scaleHeight=").append(scaleHeight);
        GameState.debugLog();
        terrain.load(terrainPath, scaleY, scaleSize, tex_diffuse, tex_detail);

        if (inputHandler == null)
            inputHandler = new DecalEffect(9, 2.0f);

        ///// TEAM

        // Use mission layout parameters previously read from the mission file.
        anchorMode = localEnemies.tuning.anchorMode;
        anchor.x = localEnemies.tuning.anchorX;
        anchor.y = 0.0f;
        anchor.z = localEnemies.tuning.anchorZ;
        spread = localEnemies.tuning.radius;
        // Stored squared, e.g. radius 300 gives 90000, so distance checks can compare against
        // squared lengths.
        spread *= spread;

        int headBehaviour = localEnemies.pattern.behaviour;
        float headX = localEnemies.pattern.x;
        float headY = localEnemies.pattern.y;

        // Behaviour 1 adds a random offset within the spread to the start point, truncated to
        // whole units.
        if (headBehaviour == 1) {
            int spreadX = localEnemies.pattern.spreadX;
            int spreadY = localEnemies.pattern.spreadY;

            headX += (int) UiRenderer.randomFloat(0, spreadX, true);
            headY += (int) UiRenderer.randomFloat(0, spreadY, true);
        }

        pathPointCount = 0;
        pathPoints = null;

        bonusMax = localEnemies.ability.sametimeOnAttack;
        groupIndexA = localEnemies.ability.sametimeOnLevelLimit;
        bonusA = 0;
        enemyNoviceFactor = localEnemies.ability.noviceFactor;
        enemyAbilityMin = localEnemies.ability.abilityMin;
        enemyAbilityMax = localEnemies.ability.abilityMax;
        enemyAbilityMed = localEnemies.ability.abilityMed;

        // Enemy bounds are clamped to 0..9 on both sides, and the median is capped at the max but
        // not raised to the min.
        if (enemyAbilityMin < 0) enemyAbilityMin = 0;
        if (enemyAbilityMin > 9) enemyAbilityMin = 9;
        if (enemyAbilityMax < 0) enemyAbilityMax = 0;
        if (enemyAbilityMax > 9) enemyAbilityMax = 9;
        if (enemyAbilityMed > enemyAbilityMax) enemyAbilityMed = enemyAbilityMax;

        new StringBuilder("Enemy Novice Factor = ").append(enemyNoviceFactor);
        GameState.debugLog();
        new StringBuilder("Enemy ability Min\\Med\\Max = ").append(enemyAbilityMin).append("\\").append(enemyAbilityMed).append("\\").append(enemyAbilityMax);
        GameState.debugLog();
        new StringBuilder("Enemy SametimeEnemiesOnLevelLimit\\SametimeEnemiesOnAttack = ").append(groupIndexA).append("\\").append(bonusMax);
        GameState.debugLog();

        //Friendly difficulty
        friendlyAbilityMin = localEnemies.abilityAlt.abilityMin;
        friendlyAbilityMax = localEnemies.abilityAlt.abilityMax;
        friendlyAbilityMed = localEnemies.abilityAlt.abilityMed;

        // Friendly values get only a lower bound on min and an upper bound on max, looser than the
        // enemy clamp.
        if (friendlyAbilityMin < 0)
            friendlyAbilityMin = 0;
        if (friendlyAbilityMax > 9)
            friendlyAbilityMax = 9;
        if (friendlyAbilityMed > friendlyAbilityMax)
            friendlyAbilityMed = friendlyAbilityMax;

        new StringBuilder("Friendly ability Min\\Med\\Max = ").append(friendlyAbilityMin).append("\\").append(friendlyAbilityMed).append("\\").append(friendlyAbilityMax);
        GameState.debugLog();
        int baseIndex = localEnemies.ability.baseIndex;
        // frameCounter holds how many fourthUnits there are; it is 0 when that array is null.
        frameCounter = (localEnemies.fourthUnits != null ? localEnemies.fourthUnits.length : 0);

        // Starts at 1 because slot 0 is kept for the player vehicle added at the end.
        int objIndex = 1;
        int b = 0;

        b = 0;
        // The first four groups are spawned with side flag 0x20000 and the last four with 0x10000;
        // the order fixes each object's index and so what mission ids point at.
        while (localEnemies.fourthUnits != null && b < localEnemies.fourthUnits.length) {
            onPlayerAction(localEnemies.fourthUnits[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.lanesB != null && b < localEnemies.lanesB.length) {
            onPlayerAction(localEnemies.lanesB[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.firstUnits != null && b < localEnemies.firstUnits.length) {
            onPlayerAction(localEnemies.firstUnits[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.lanesC != null && b < localEnemies.lanesC.length) {
            onPlayerAction(localEnemies.lanesC[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.eighthUnits != null && b < localEnemies.eighthUnits.length) {
            onPlayerAction(localEnemies.eighthUnits[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.pathB != null && b < localEnemies.pathB.length) {
            onPlayerAction(localEnemies.pathB[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.fifthUnits != null && b < localEnemies.fifthUnits.length) {
            onPlayerAction(localEnemies.fifthUnits[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.pathC != null && b < localEnemies.pathC.length) {
            onPlayerAction(localEnemies.pathC[b], 0x10000, objIndex++);
            b++;
        }

        // Totals per side; -1 once any object of that side has a negative slot count
        adsShownA = 0;
        adsShownB = 0;

        b = 0;
        while (b < objects.size()) {
            Ship modl = objects.get(b);
            if ((modl.flags & 0x20000) != 0 && adsShownA >= 0) {
                if (modl.slotCount >= 0)
                    adsShownA += modl.slotCount + 1;
                else
                    adsShownA = -1;
            } else if ((modl.flags & 0x10000) != 0 && adsShownB >= 0) {
                if (modl.slotCount >= 0)
                    adsShownB += modl.slotCount + 1;
                else
                    adsShownB = -1;
            }
            b++;
        }

        // Random
        UiRenderer.random.setSeed(localEnemies.formation.seed);

        // Loop
        b = 0; {
            // Sides 1 and 3 get 2 to 4 objects of kind 10 in a 5 by 250 strip; other sides get 1
            // to 3 in an 85 by 85 area.
            if (bannerSide == 1 || bannerSide == 3) {
                int sizeX = 5;
                int sizeZ = 250;
                int rndCount = UiRenderer.randomInt(2, 4, false);

                while (b < rndCount) {
                    spawnObject(objIndex++, 10, 0, 0, sizeX, sizeZ, bonusLeft);
                    b++;
                }
            } else {
                int sizeX = 85;
                int sizeZ = 85;
                int rndCount = UiRenderer.randomInt(1, 3, false);

                while (b < rndCount) {
                    spawnObject(objIndex++, 10, 0, 0, sizeX, sizeZ, bonusLeft);
                    b++;
                }
            }
        }

        b = 0;
        while (b < localEnemies.formation.cutters.count) {
            spawnObject(objIndex++, 11, 0, 0, localEnemies.formation.cutters.width, localEnemies.formation.cutters.depth, bonusLeft);
            b++;
        }

        // This else pairs with the inner if: on sides 1 and 3 neither branch runs. On other sides,
        // corner markers go at the tuning bounds scaled by 1.65 when an area exists, otherwise at
        // plus or minus 0.65 of the radius.
        if (bannerSide != 1 && bannerSide != 3)
            if (localEnemies.formation.area != null && localEnemies.formation.area.count > 0) {
                int modelID = 13;
                if (bannerSide == 0)
                    modelID = 13;
                else
                    modelID = 15;

                spawnObject(objIndex++, modelID, 0, 0, (int) (localEnemies.tuning.minX * 1.65f), (int) (localEnemies.tuning.minZ * 1.65f), bonusLeft);
                spawnObject(objIndex++, modelID, 0, 0, (int) (localEnemies.tuning.minX * 1.65f), (int) (localEnemies.tuning.maxZ * 1.65f), bonusLeft);
                spawnObject(objIndex++, modelID, 0, 0, (int) (localEnemies.tuning.maxX * 1.65f), (int) (localEnemies.tuning.minZ * 1.65f), bonusLeft);
                spawnObject(objIndex++, modelID, 0, 0, (int) (localEnemies.tuning.maxX * 1.65f), (int) (localEnemies.tuning.maxZ * 1.65f), bonusLeft);
            } else {
                int halfX = (int) (localEnemies.tuning.radius * 0.65f);
                int halfZ = (int) (localEnemies.tuning.radius * 0.65f);
                spawnObject(objIndex++, 14, 0, 0, -halfX, -halfZ, bonusLeft);
                spawnObject(objIndex++, 14, 0, 0, -halfX, halfZ, bonusLeft);
                spawnObject(objIndex++, 14, 0, 0, halfX, -halfZ, bonusLeft);
                spawnObject(objIndex++, 14, 0, 0, halfX, halfZ, bonusLeft);
            }

        if (bannerSide == 0 || bannerSide == 2) {
            int type = UiRenderer.random.nextInt(3);
            int x = 0;
            int y = 0;
            int enemiesOnAttackMed = 0;
            int baseUnitsMin = 0;
            int enemiesOnAttackMax;

            if (localEnemies.formation.area != null && localEnemies.formation.area.count > 0) {
                x = (int) (localEnemies.formation.area.width * 2.0f);
                y = (int) (localEnemies.formation.area.depth * 2.0f);
                // Ring area around the formation: a 100 by 50 area doubles to 200 by 100, giving
                // 20000 - 5000 = 15000, so 15000 / 3600 = 4 objects plus 0 or 1.
                enemiesOnAttackMed = x * y - localEnemies.formation.area.width * localEnemies.formation.area.depth;
                enemiesOnAttackMax = enemiesOnAttackMed / 3600 + UiRenderer.random.nextInt(2);
                baseUnitsMin = (int) ((localEnemies.tuning.maxX - localEnemies.tuning.minX) / 2.0f);
                enemiesOnAttackMed = (int) ((localEnemies.tuning.maxZ - localEnemies.tuning.minZ) / 2.0f);
            } else {
                // Default layout
                if (UiRenderer.random.nextBoolean() == true)
                    enemiesOnAttackMax = 5;
                else
                    enemiesOnAttackMax = 0;

                x = (int) (localEnemies.tuning.radius * 0.55f);
                y = (int) (localEnemies.tuning.radius * 0.55f);
            }

            {
                // Special layout when both MissionBuilder counters are zero: fixed type and count,
                // and in the first case a footprint shrunk by 50.
                switch (MissionBuilder.getTotalCounts()) {
                    case 0:
                        if (MissionBuilder.getCurrentIndex() == 0) {
                            type = 0;
                            enemiesOnAttackMax = 3;
                            x -= 50;
                            y -= 50;
                        }
                        break;
                    case 2:
                        if (MissionBuilder.getCurrentIndex() == 0) {
                            type = 2;
                            enemiesOnAttackMax = 3;
                            x *= 1;
                            y *= 1;
                        }
                        break;
                }
            }

            b = 0;
            while (b < enemiesOnAttackMax) {
                spawnObject(objIndex++, type + 16, baseUnitsMin, enemiesOnAttackMed, x, y, bonusLeft);
                b++;
            }

            if (UiRenderer.random.nextBoolean()) {
                b = 0;
                while (b < enemiesOnAttackMax + 3) {
                    spawnObject(objIndex++, 19, baseUnitsMin, enemiesOnAttackMed, x + 15, y + 15, bonusLeft);
                    b++;
                }
            }

            if (localEnemies.formation.area != null && localEnemies.formation.area.count > 0) {
                int trashCount = UiRenderer.randomInt(3, 8, false);

                x = (int) (localEnemies.formation.area.width * 1.0f);
                y = (int) (localEnemies.formation.area.depth * 1.0f);
                b = 0;
                while (b < trashCount) {
                    spawnObject(objIndex++, 6, baseUnitsMin, enemiesOnAttackMed, x, y, bonusLeft);
                    b++;
                }
            }
        }

        int enemiesOnAttackMin = 0;
        if (localEnemies.formation.area != null)
            enemiesOnAttackMin = localEnemies.formation.area.count;

        if (localEnemies.formation.area != null && localEnemies.formation.area.count > 0) {
            int x = localEnemies.formation.area.width;
            int y = localEnemies.formation.area.depth;

            b = 0;
            // Kind 8 gets a quarter of the area count, rounded down, e.g. 10 gives 2.
            while (b < (int) ((float) enemiesOnAttackMin * 0.25f)) {
                spawnObject(objIndex++, 8, 0, 0, x, y, bonusLeft);
                b++;
            }
            b = 0;
            while (b < enemiesOnAttackMin) {
                spawnObject(objIndex++, 7, 0, 0, x, y, bonusLeft);
                b++;
            }
        }

        enemiesOnAttackMin = localEnemies.formation.trees.count;
        int baseUnitsMin = localEnemies.formation.trees.width;
        int baseUnitsMax = localEnemies.formation.trees.depth;

        int x = UiRenderer.random.nextInt(4);
        b = 0;
        while (b < enemiesOnAttackMin) {
            spawnObject(objIndex++, 1 + x, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        x = localEnemies.formation.rocks.count;
        // Kind 5 adds a quarter of the rock count, rounded down, after the full rock set of kind
        // 0.
        enemiesOnAttackMin = (int) (localEnemies.formation.rocks.count * 0.25f);
        baseUnitsMin = localEnemies.formation.rocks.width;
        baseUnitsMax = localEnemies.formation.rocks.depth;

        b = 0;
        while (b < x) {
            spawnObject(objIndex++, 0, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        b = 0;
        while (b < enemiesOnAttackMin) {
            spawnObject(objIndex++, 5, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        // Bonus count
        bonusCount = localEnemies.formation.bonuses.count;

        baseUnitsMin = (int) GameSettings.fovDegrees;
        baseUnitsMax = (int) GameSettings.fovDegrees;
        // Bonus spawns scale with the UI scale and are truncated, e.g. 5 * 1.5 = 7.
        int bonusSpawns = (int) ((float) bonusCount * GameSettings.getUiScale());

        b = 0;
        while (b < bonusSpawns) {
            spawnObject(objIndex++, 9, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        UiRenderer.random.setSeed(System.currentTimeMillis());

        // Launch Final
        Vehicle modl = new Vehicle(0, 512 | 65536);

        assignModel(slot, modl);

        // Fixed start pose for the same first-mission case; otherwise the vehicle faces the anchor
        // with a random offset of up to 25 degrees.
        if (MissionBuilder.getTotalCounts() == 0 && MissionBuilder.getCurrentIndex() == 0) {
            headX = 110.0f;
            headY = 88.0f;
            modl.setRotation(225, 0, 0);
        } else {
            modl.setRotation(GeometryUtil.angleBetween(headX, headY, anchor.x, anchor.z) + UiRenderer.randomInt(0, 25, true), 0, 0);
        }

        modl.setPosition(headX, 0, headY);
        modl.setState(2);
        modl.setHeading((float) UiRenderer.randomInt(0, 360, false));
        // Inserting at 0 is what the index arithmetic above relies on; appending instead would
        // break every backIds and childIndices lookup.
        objects.add(0, modl);

        // The player was inserted at index 0 after all other objects, so every mission object
        // shifted up by one; backIds are rebased by baseIndex here, and they are rebased in place,
        // so the same CellLayout must not pass through this loop twice.
        for (int i = 0; i < gridCells.length; i++)
            if (gridCells[i].backIds != null)
                for (int c = 0; c < gridCells[i].backIds.length; c++) {
                    gridCells[i].backIds[c] += baseIndex;
                    // Throws IndexOutOfBoundsException if a rebased id lands past objects.size();
                    // mission data must keep ids within the spawned range.
                    objects.get(gridCells[i].backIds[c]).addFlag();
                }

        // Unlike backIds, childIndices are used as stored with no baseIndex offset, so mission
        // data must already count the player at index 0.
        for (int i = 0; i < gridCells.length; i++)
            if (gridCells[i].childIndices != null)
                for (int c = 0; c < gridCells[i].childIndices.length; c++)
                    objects.get(gridCells[i].childIndices[c]).addFlag();

        return modl;
    }

}
