package com.vellelia.game7;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Arrays;

public final class BattleDirector {

    public static int mode;
    public static boolean canRevive;
    public static int missionId;
    public static int phase;
    public static Camera2 cursor;
    public static HeightmapTerrain terrain;
    public static DecalEffect inputHandler;

    public static int detailLevel = 1;

    public static float fogNear = 1000.0f;
    public static float fogFar  = 1000.0f;
    public static int depthLevel = 0;
    public static Vector3[] lightPositions = null;
    public static int enemiesOnLevel = 0;
    public static int bonusA = 0;
    public static int bonusB = 0;
    public static int bonusC = 0;
    public static int bonusD = 0;
    public static int bonusE = 0;
    public static int bonusF = 0;
    public static int bonusLeft = 0;
    public static int bonusMid = 0;
    public static int bonusRight = 0;
    public static int baseUnits = 0;
    public static Vector3 anchor = new Vector3(0, 0, 0);
    public static CellLayout[] gridCells = null;

    public static final ArrayList<Ship> objects = new ArrayList<>();
    public static final ArrayList<Projectile> projectiles = new ArrayList<>();
    public static final Pool<Projectile> effectPool = new Pool<Projectile>() {
        @Override
        protected Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> bulletPool = new Pool<Projectile>() {
        @Override
        protected Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> dustPool = new Pool<Projectile>() {
        @Override
        protected Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> poolSpark = new Pool<Projectile>() {
        @Override
        protected Projectile newObject() {
            return new Projectile();
        }
    };
    public static final Pool<Projectile> poolGlow = new Pool<Projectile>() {
        @Override
        protected Projectile newObject() {
            return new Projectile();
        }
    };

    public static int adsShownA = 0;
    public static int adsShownB = 0;
    public static float accumulator = 0f;
    public static int baseScore = 0;
    public static int accuracyBonus = 0;
    public static int braveBonus = 0;
    public static float braveFactor = 0f;
    public static float rateA = 0;
    public static float rateB = 0;


    public static float animTime = 0;

    public static MessageQueue activeScene = null;
    public static MessageQueue effectsLayer = null;
    static UiRenderer.SignalLatch beginUpdateTask = null;
    static UiRenderer.SignalLatch endUpdateTask = null;

    static volatile float loadProgress = 0f;
    static volatile Renderer loadListener = null;


    public static void update(float delta, Renderer renderer){

        // Below mode 4 the world is frozen: every timer, projectile and object below advances by
        // zero time.
        delta = mode<4 ? 0 : delta;

        if(mode==5) {
            animTime = animTime + delta;
            if(animTime > 5.0f) {
                // After five seconds of this stage the mode switches to the value held in
                // missionId; 6 takes the win branch and any other value the loss branch.
                mode = missionId;
                animTime = 0;

                Gdx.input.setCursorCatched(false);
                GameSettings.startBonusStage(false, false, false);

                accuracyBonus = 0;
                braveBonus = 0;
                int totalShot = GameState.hitCountA + GameState.hitCountB;
                int totalBang = GameState.shotCountA + GameState.shotCountB;
                if (totalBang > 0) {
                    // Hits are capped at shots so accuracy never goes above 100 percent; with no
                    // shots accuracy is 0 rather than a division by zero.
                    if (totalShot > totalBang)
                        totalShot = totalBang;
                    // Example: 19 hits out of 20 shots gives 95.0, which earns the top 10 percent
                    // accuracy factor.
                    accumulator = 100.0f * ((float) totalShot) / (float) totalBang;
                } else
                    accumulator = 0f;

                if (mode == 6) { // ADS or CRYSTALS (WIN)
                    // bonusLeft is used as a 1-based index here, so it must be at least 1 when a
                    // win is reached.
                    GameState.usedWorldIds[bonusLeft - 1]++;
                    GameState.flushLog();
                    new StringBuilder("USED WORLD_ID STATS: ").append(Arrays.toString(GameState.usedWorldIds));
                    GameState.flushLog();
                    GameState.flushLog();
                    baseScore = MissionBuilder.getLimit(true);
                    float a3 = 0f;
                    if (accumulator >= 95.0f)
                        a3 = 0.10f;
                    else if (accumulator >= 89.0f)
                        a3 = 0.06f;
                    else if (accumulator >= 82.0f)
                        a3 = 0.03f;
                    // Example: a limit of 1000 with accuracy 90 gives factor 0.06 and a bonus of
                    // 60; below 82 the bonus is 0.
                    accuracyBonus = (int) (((float) MissionBuilder.getLimit(true)) * a3);
                    float brave = braveFactor;
                    if (brave > 0f) {
                        // The brave factor is clamped to 0.10, and the clamped value stays in
                        // braveFactor for later rounds; zero or negative leaves the bonus at 0.
                        if (brave > 0.10f) {
                            new StringBuilder("FINAL : Normalize (too hight)=").append(braveFactor);
                            GameState.flushLog();
                            braveFactor = 0.10f;
                        }
                        braveBonus = (int) (braveFactor * (float) MissionBuilder.getLimit(true));
                    }
                    new StringBuilder("FINAL : Accuracy Factor=").append(a3).append(", Accuracy Bonus=").append(accuracyBonus);
                    GameState.flushLog();
                    new StringBuilder("FINAL : Brave Factor=").append(braveFactor).append(", Brave Bonus=").append(braveBonus);
                    GameState.flushLog();
                    int uint1 = GameState.adsShownA + GameState.adsShownB;
                    int uint2 = GameState.adsFailedA + GameState.adsFailedB;
                    new StringBuilder("ADS CHECKER(win): internet status=").append(GameState.internetStatus).append(", ads shown/failed==")
                            .append(uint1).append("/").append(uint2).append(", LastResultInt=").append(GameState.lastResult);
                    GameState.flushLog();

                    // Without purchases and with lastResult equal to 0, both win bonuses are
                    // zeroed before they are stored.
                    if (!Sku.hasPurchases()) {
                        if (GameState.lastResult == 0) {
                            GameState.flushLog();
                            accuracyBonus = baseScore - baseScore;
                            braveBonus = baseScore - baseScore;
                        }
                    }
                    MissionBuilder.setProgress(accuracyBonus, braveBonus);
                    int v9 = UiRenderer.random.nextInt(25);
                    // With a nonzero total count, a roll of 5, 10 or 11 out of 25 picks text 489,
                    // 490 or 491 and any other roll but 3 picks 492; a roll of 3 or a zero total
                    // picks 488.
                    String strg = MissionBuilder.getTotalCounts() != 0 && v9 != 3 ? v9 == 5 ? LocalizedStrings.getText(489) : v9 == 10 ? LocalizedStrings.getText(490) : v9 == 11 ? LocalizedStrings.getText(491) : LocalizedStrings.getText(492) : LocalizedStrings.getText(488);
                    GameState.showMessage(strg, true);
                    GameAssets.playComplete();
                } else {
                    baseScore = MissionBuilder.getLimit(false);
                    int uint1 = GameState.adsShownA + GameState.adsShownB;
                    int uint2 = GameState.adsFailedA + GameState.adsFailedB;
                    new StringBuilder("ADS CHECKER(loose): internet status=").append(GameState.internetStatus).append(", ads shown/failed==")
                            .append(uint1).append("/").append(uint2).append(", LastResultInt=").append(GameState.lastResult);
                    GameState.flushLog();
                    if (!Sku.hasPurchases()) {
                        if (GameState.lastResult == 0) {
                            // On a loss without purchases and with lastResult equal to 0, the
                            // score drops to 42.5 percent. Example: 1000 becomes 425.
                            int current = (int) (((float) baseScore) * 0.425f);
                            new StringBuilder("ADS CHECKER(loose) : result = NO ADS, NO BONUS. Regular price=").append(baseScore)
                                    .append(", current=").append(current);
                            GameState.flushLog();
                            baseScore = current;
                        }
                    }
                    GameAssets.playBum();
                }
                com.badlogic.gdx.graphics.Pixmap.Format formatting = com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888;
                // The three result-screen textures are loaded once and kept; later rounds reuse
                // them and only reset the filter.
                if (GameAssets.spareTexture == null) {
                    GameAssets.spareTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/facebook.png"), formatting, true);
                }
                com.badlogic.gdx.graphics.Texture turtle;
                {
                    if ((turtle = GameAssets.spareTexture) != null) {
                        com.badlogic.gdx.graphics.Texture.TextureFilter min2 = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, mag2 = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
                        turtle.setFilter(min2, mag2);
                    }
                }
                if (GameAssets.fallbackTexture == null) {
                    GameAssets.fallbackTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/twitter.png"), formatting, true);
                }
                com.badlogic.gdx.graphics.Texture tremolo;
                {
                    if ((tremolo = GameAssets.fallbackTexture) != null) {
                        com.badlogic.gdx.graphics.Texture.TextureFilter min = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, mag = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
                        tremolo.setFilter(min, mag);
                    }
                }
                if (GameAssets.glowTexture == null) {
                    GameAssets.glowTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/share.png"), formatting, true);
                }
                Texture m3 = GameAssets.glowTexture;
                {
                    if (m3 != null) {
                        Texture.TextureFilter min = Texture.TextureFilter.Linear, mag = Texture.TextureFilter.Linear;
                        m3.setFilter(min, mag);
                    }
                }
                // Button rectangles are reused when they already exist, then scaled to the screen
                // height. handleStateInput reads them for any mode above 5, so this block has to
                // run first.
                if (leftRect == null) {
                    leftRect = new Rectangle(100, 50, 140, 140);
                } else {
                    leftRect.set(100, 50, 140, 140);
                }
                if (midRect2 == null) {
                    midRect2 = new Rectangle(290, 50, 140, 140);
                } else {
                    midRect2.set(290, 50, 140, 140);
                }
                if (rectK == null) {
                    rectK = new Rectangle(1690, 50, 140, 140);
                } else {
                    rectK.set(1690, 50, 140, 140);
                }
                UiRenderer.scaleHeight(leftRect);
                UiRenderer.scaleHeight(midRect2);
                UiRenderer.scaleHeight(rectK);
            }
        }

        // These counters keep running in every mode, but below mode 4 delta is zero, so they do
        // not move.
        rateA = rateA + delta;
        rateB = rateB + delta;


        if(!GameSettings.tiltEnabled) {

            terrain.updateVisibility(GameState.worldCamera, GameState.worldCamera.position.x, GameState.worldCamera.position.z);
            int endNow1 = projectiles.size();
            // Walks by index with a live end bound: after a removal the bound and index are both
            // stepped back, so the element that slid into this slot is visited next and none is
            // skipped.
            for (int q3=0; q3 < endNow1; q3++) {
                Projectile p = projectiles.get(q3);
                // Projectile.update returning false means the projectile is done and is taken out
                // of the list.
                if(!p.update(delta, renderer)) {
                    projectiles.remove(q3);
                    --endNow1;
                    --q3;
                    // A finished projectile goes back to the pool named by the first set flag bit,
                    // tested in this order; if none of these bits is set it is only dropped from
                    // the list and left to the garbage collector.
                    if(((p.flags & 65536))!=0) { // 0x010000
                        effectPool.free(p);
                    } else if((p.flags & 0x020000)!=0) { // 0x020000
                        bulletPool.free(p);
                    } else if((p.flags & 0x040000)!=0) { // 0x040000
                        dustPool.free(p);
                    } else if((p.flags & 0x080000)!=0) { // 0x080000
                        poolSpark.free(p);
                    } else if((p.flags & 0x100000)!=0) { // 0x100000
                        poolGlow.free(p);
                    }
                }
            }

            activeScene.update(delta);
            effectsLayer.update(delta);

            // objects 1..end (skip 0)
            for(int q2=1; q2 < objects.size(); q2++) {
                Ship sx = objects.get(q2);
                sx.step(delta, renderer);
            }

            // While the effect reports itself active it is drawn and kept 15 units in front of or
            // behind the camera along z; otherwise it is set up again at a random x up to 40 units
            // behind the camera.
            if (inputHandler.update(delta)) {
                renderer.add2(inputHandler.decal);
                if (inputHandler.position.z > GameState.worldCamera.position.z) {
                    inputHandler.position.z = GameState.worldCamera.position.z + 15f;
                } else
                    inputHandler.position.z = GameState.worldCamera.position.z - 15f;
            } else {
                inputHandler.configure(9, 10.0f);
                float px = GameState.worldCamera.position.x - UiRenderer.randomFloat(0f, 40f, false);
                float pz = GameState.worldCamera.position.z;
                if (GameState.worldCamera.direction.z > 0)
                    pz = pz + 15f;
                else
                    pz = pz - 15f;

                // The effect is placed on the terrain surface, raised by 65 percent of its height.
                float py =  HeightmapTerrain.heightAt(px, pz) + inputHandler.height * 0.65f;
                inputHandler.setPosition(px, py, pz);

            }

            toggleFlag();



        } else {
            // Threaded path: delta and renderer are posted for the worker before it is signalled,
            // terrain visibility is updated on this thread meanwhile, and the call blocks until
            // the worker signals that it is done.
            loadProgress = delta;
            loadListener = renderer;
            Gdx.app.log("Game7", "World : notify object's thread");
            beginUpdateTask.signal();

            terrain.updateVisibility(GameState.worldCamera, GameState.worldCamera.position.x, GameState.worldCamera.position.z);

            endUpdateTask.await();
            Gdx.app.log("Game7", "World : Update complete");
            Gdx.app.log("", "");
        }
        // Mission time and spawn groups advance only in mode 4, after the world update above.
        if(mode==4){
            MissionBuilder.addTime(delta);
            updateSpawnGroups(delta);
        }

    }
    /**
     * Returns 2 when mode 3 moves into play, returns 1 when a result screen is left, and returns 0
     * otherwise. Touches count only after a delay: 3.5 s on the intro and 3 s on the results.
     */
    public static int handleStateInput(float dt, boolean forcedState){
        animTime = animTime + dt;
        if(GameState.touchDown || forcedState){
            if(mode==3 && animTime > 3.5f){
                GameAssets.playMenuTick();
                mode = 4;
                missionId = 0;
                animTime = 0;
                GameSettings.restoreStage();
                // Every move from mode 3 into play raises bestLevel by one.
                GameSettings.bestLevel = GameSettings.bestLevel + 1;
                return 2;
            } else {
                if(mode > 5){
                    GameAssets.playMenuTick();
                    // On result screens a tap always plays the tick and checks the three buttons;
                    // the screen closes only after 3 s, whether or not a button was hit.
                    GameState.camera.unproject(GameState.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                    if(GeometryUtil.isPointInside(leftRect, GameState.touchPoint.x, GameState.touchPoint.y)){
                        GameState.onLeftButton();
                    } else if(GeometryUtil.isPointInside(midRect2, GameState.touchPoint.x, GameState.touchPoint.y)) {
                        GameState.onMidButton();
                    } else if(GeometryUtil.isPointInside(rectK, GameState.touchPoint.x, GameState.touchPoint.y)) {
                        GameState.onRightButton();
                    }
                    if(animTime > 3.0f) {
                        animTime = 0;
                        if(mode==6)
                            MissionBuilder.setState(1);
                        else
                        if(mode==7)
                            MissionBuilder.setState(2);
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
    public static Rectangle leftChoiceBounds = null;
    public static Rectangle midRect = null;
    public static Rectangle menuButton = null;
    public static Rectangle farRightRect = null;
    public static Rectangle continueButton = null;
    public static int selectedIndex = -1;
    /**
     * Returns 2 only when continue is tapped after a control option is chosen; the chosen mode
     * comes from phase.
     */
    public static int handleStartButtons(float dt){
        animTime = animTime + dt;

        // The touch point is cleared every frame, so a stale tap cannot be read as a hit when
        // nothing is pressed.
        GameState.touchPoint.x = 0f;
        GameState.touchPoint.y = 0f;

        if(GameState.touchDown){
            GameState.camera.unproject(GameState.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if(leftChoiceBounds != null && GeometryUtil.isPointInside(leftChoiceBounds, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                // While the touch is held, the two first options store control types 4 and 5
                // instead of 0 and 1.
                if(!GameState.isTouchHeld()) {
                    GameSettings.controlType = 0;
                } else {
                    GameSettings.controlType = 4;
                }
                selectedIndex = 0;
                animTime = 0;
            } else if(midRect != null && GeometryUtil.isPointInside(midRect, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                if(!GameState.isTouchHeld()) {
                    GameSettings.controlType = 1;
                }  else {
                    GameSettings.controlType = 5;
                }
                selectedIndex = 1;
                animTime = 0;
            } else if(menuButton != null && GeometryUtil.isPointInside(menuButton, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                GameSettings.controlType = 2;
                selectedIndex = 2;
                animTime = 0;
            } else if(farRightRect != null && GeometryUtil.isPointInside(farRightRect, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                GameSettings.controlType = 3;
                selectedIndex = 3;
                animTime = 0;
            } else if(continueButton != null && selectedIndex != -1 && GeometryUtil.isPointInside(continueButton, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                animTime = 0;
                mode = phase;
                missionId = 0;
                return 2;
            }
        }
        return 0;
    }
    public static Rectangle exitIconBounds = null;
    public static Rectangle backButtonBounds = null;
    private static Rectangle leftRect = null;
    private static Rectangle midRect2 = null;
    private static Rectangle rectK = null;
    public static int pageIndex = 0;
    /**
     * Help pages run 0 to 3. Continue on the last page either switches to mode 1 or starts play in
     * mode 4 with a return of 2. Exit always starts play.
     */
    public static int handleReviveButtons(float dt){
        animTime = animTime + dt;
        int msg = 0;
        GameState.touchPoint.x = 0f;
        GameState.touchPoint.y = 0f;
        if(GameState.touchDown){
            GameState.camera.unproject(GameState.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if(continueButton != null && GeometryUtil.isPointInside(continueButton, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                if(pageIndex < 3) {
                    // go to next page
                    pageIndex++;
                    GameState.showPage(pageIndex);
                }
                else {
                    if(canRevive) {
                        mode = 1;
                        loadHelpAssets();
                    } else {
                        pageIndex = 0;
                        animTime = animTime = 0;
                        mode = 4;
                        missionId = 0;
                        animTime = 0;
                        msg = 2;
                        for (int touch = 0; touch < 3; touch++) {
                            if (Gdx.input.isTouched(touch)) {
                                GameState.touchPoint.set(Gdx.input.getX(touch), Gdx.input.getY(touch), 0);
                            }
                        }
                    }
                }
                animTime = 0;
            } else if(pageIndex != 0 && backButtonBounds != null && GeometryUtil.isPointInside(backButtonBounds, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                // go to previous page
                pageIndex--;
                GameState.showPage(pageIndex);
                animTime = 0;
            } else if(exitIconBounds != null && GeometryUtil.isPointInside(exitIconBounds, GameState.touchPoint.x, GameState.touchPoint.y)){
                GameAssets.playMenuTick();
                pageIndex = 0;
                animTime = animTime = 0;
                mode = 4;
                missionId = 0;
                animTime = 0;
                msg = 2;
            }
        }
        // The touch point is cleared on the way out so that no caller sees the position of this
        // tap.
        GameState.touchPoint.x = 0f;
        GameState.touchPoint.y = 0f;
        return msg;
    }
}
