/*
 * Runs the libGDX application lifecycle for the game and acts as a static hub that screens, menus
 * and the battle call into. create() and resize() turn the window size into camera settings and
 * scale factors. render() advances the active screen by a clamped, smoothed frame time, and swaps
 * in a queued screen after an optional overlap. pause() and resume() save progress and move two
 * alternating countdowns forward by the time spent away. Purchases, ads, sharing, sign-in and
 * analytics all go out through the TextLogSink given to the constructor, either as numbered codes
 * through setLimit/putAt or as named events with key/value arguments. Nearly all state is static,
 * so the constructor must run before create(), and create() before the first render().
 */
package com.vellelia.game7;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.WindowedMean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * One listener instance drives the lifecycle, but every field and helper is static so other
 * classes reach them as Game2.x. The constructor stores the sink and player and builds both
 * cameras, and create() dereferences those cameras, so the two must run in that order.
 */
public final class Game2 extends com.badlogic.gdx.ApplicationAdapter {
    /**
     * Total RAM and three GL strings, passed once to the platform sink from create(); the fields
     * are public and mutable so the receiver reads them directly.
     */
    public static final class DeviceInfo {
        public int ramMb;
        public String version;
        public String vendor;
        public String renderer;

        /**
         * Leaves ramMb at 0 and all three strings null, unlike the four-argument form.
         */
        DeviceInfo() {
        }

        /**
         * Any null GL string is stored as "empty", so a sink that reads the object built here does
         * not see null strings.
         */
        DeviceInfo(int ramMb, String version, String vendor, String renderer) {
            this.ramMb = ramMb;
            this.version = (version != null ? version : "empty");
            this.vendor = (vendor != null ? vendor : "empty");
            this.renderer = (renderer != null ? renderer : "empty");
        }
    }

    /**
     * Sleeps away the rest of a fixed frame budget so an idle screen does not spin the CPU;
     * render() calls it only when the screen's update() returns false and idleSleep is set.
     */
    public static final class FrameLimiter {
        private int targetFps = 30;
        private long lastTickMs = System.currentTimeMillis();
        private long elapsedMs;

        /**
         * With the default 30 fps the budget is 1000 / 30 = 33 ms in integer division; if 12 ms
         * have passed since the last tick it sleeps 21 ms, and if 40 ms have passed it does not
         * sleep. A targetFps of 0 or less turns the limiter off and returns 0.
         */
        public final float waitForFrame() {
            if (targetFps > 0) {
                elapsedMs = System.currentTimeMillis() - lastTickMs;
                long remainingMs = 1000 / targetFps - elapsedMs;
                float slept = 0.0f;
                if (remainingMs > 0L) {
                    // The returned value is derived from the planned sleep length, not from a
                    // measured one, and render() adds it to the next frame's delta.
                    slept = remainingMs * 0.0001f;
                    try {
                        java.lang.Thread.sleep(remainingMs);
                    } catch (java.lang.InterruptedException e) {
                    }
                }
                // The stamp is taken after sleeping, so the next call measures only the work done
                // since this wake-up and not the sleep itself.
                lastTickMs = System.currentTimeMillis();
                return slept;
            }
            return 0.0f;
        }
    }

    /**
     * Indexed by platform (0, 1, 2); openShare() fits these tags into the share text only when
     * there is room left.
     */
    public static final String[] hashtags = {
            "#androidgames",
            "#iosgames",
            "#windowsgame"
    };
    /**
     * Second, platform-specific tag that openShare() adds after " #games", also indexed by
     * platform.
     */
    public static final String[] platformTags = {
            "#android",
            "#ios",
            "#winpc"
    };
    /**
     * Share link indexed by platform; its length counts against the 140-character budget in
     * openShare().
     */
    public static final String[] gameLinks = {
            "https://link.developer.example/game7",
            "https://itunes.apple.com/app/apple-store/idAPP_STORE_ID?pt=PROVIDER_TOKEN&ct=share&mt=8"
    };
    /**
     * Entry 0 is handed to the sink by openMoreGames() on every platform except 1.
     */
    public static final String[] publisherLinks = {
            "market://search?q=pub:Sample+Developer",
            "https://apps.apple.com/developer/idDEVELOPER_ID"
    };
    /**
     * One landing page per platform index, opened by openWebsite().
     */
    public static final String[] websiteLinks = {
            "https://www.developer.example/?utm_source=inapp-android&utm_medium=main-screen&utm_campaign=game7",
            "https://www.developer.example/?utm_source=inapp-ios&utm_medium=main-screen&utm_campaign=game7",
            "https://www.developer.example/?utm_source=inapp-windows&utm_medium=main-screen&utm_campaign=game7"
    };
    /**
     * Store page per platform index; openGameUpdate() and openRateApp() read it, the first one
     * treating text that starts with a digit as a numeric app id.
     */
    public static final String[] updateLinks = {
            "market://details?id=APP_PACKAGE_ID",
            "https://apps.apple.com/app/apple-store/idAPP_STORE_ID"
    };
    /**
     * Set from outside; values 1 and 2 make startPlayer() a no-op, and 1 alone is what
     * isLoginPending() reports.
     */
    public static volatile int signinState = 0;
    /**
     * Written by selectProfile(); nothing else here reads it.
     */
    public static volatile int loginMode = 2;
    public static int spareCountC = 0;
    /**
     * Reference value that gateActual is compared with through equalsValue(); when the two match,
     * ad requests are allowed even after purchases and the interstitial gap shrinks from 60 to 40
     * seconds.
     */
    public static final GameSettings.MaskedInt gateExpected = new GameSettings.MaskedInt(69);
    /**
     * Starts different from gateExpected, so until another class changes it, canShowAd() and the
     * ad checks depend only on whether any purchase exists.
     */
    public static GameSettings.MaskedInt gateActual = new GameSettings.MaskedInt(0);
    public static boolean spareFlagC = false;
    public static boolean spareFlagD = false;
    /**
     * Sent with code 107 whenever an interstitial or a video is requested, and requestAdSlot()
     * needs it above 0 before it uses mask 7.
     */
    public static int interLimit = 2;
    /**
     * 1920 / 1200; the world camera's height is scaled by this over the real aspect ratio.
     */
    public static float referenceAspect = 1.6f;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Width over height of the window, refreshed by create() and resize().
     */
    public static float aspect = 1.0f;
    /**
     * referenceAspect / aspect; a 1920x1080 window gives 1.6 / 1.778 = 0.9, so the world viewport
     * becomes 1920 x 1080 units.
     */
    public static float worldScaleY = 1.0f;
    /**
     * aspect / referenceAspect, the inverse of worldScaleY; 1.111 for a 1920x1080 window.
     */
    public static float aspectInverse = 1.0f;
    /**
     * Pixels per UI unit on the fixed 1920x1200 UI camera; 1.0 and 0.9 on a 1920x1080 window.
     */
    public static float uiScaleX = 1.0f;
    public static float uiScaleY = 1.0f;
    public static volatile int spareM = -1;
    public static volatile int spareN = -1;
    /**
     * Both cameras are created in the constructor and configured in create() and resize(); the UI
     * camera's size is set only in create() and never changes afterwards.
     */
    public static PerspectiveCamera worldCamera;
    public static OrthographicCamera uiCamera;
    /**
     * Created in create() and disposed in dispose(); shared by any screen that draws 2D.
     */
    public static SpriteBatch batch;
    /**
     * Last touch position in UI camera units (0..1920 by 0..1200), written by touchListener.
     */
    public static Vector3 touchPoint;

    /**
     * Set on each touch-down and cleared at the end of every render(), so screens see a touch
     * during exactly one frame.
     */
    public static volatile boolean touchPending;

    /**
     * Time of the last interstitial in ms. It starts at 1 rather than 0, so the first eligible
     * check measures from near the epoch and passes the interval test at once.
     */
    private static long lastAdShowMs = 1;

    /**
     * The screen being updated and drawn; render() does nothing while it is null.
     */
    private static BaseScreen activeScreen;
    /**
     * Screen queued by setScreen(); render() swaps it in once transitionLeft runs out.
     */
    private static BaseScreen pendingScreen;
    /**
     * Screen kept alive for popStacked(); render() skips disposing it when it is the one being
     * replaced.
     */
    private static BaseScreen stackedScreen;

    /**
     * Seconds of overlap left during which both the old and the queued screen are drawn.
     */
    private static float transitionLeft;

    /**
     * Set by the constructor; every analytics, purchase, ad and share request in this class goes
     * through it.
     */
    private static TextLogSink services;
    private static StreamPlayer player;

    private static com.badlogic.gdx.InputMultiplexer inputMux;
    /**
     * Always the first processor in the multiplexer. It converts the touch into UI camera
     * coordinates and returns the default result, false, so processors added later still receive
     * the same event.
     */
    private static com.badlogic.gdx.InputAdapter touchListener = new com.badlogic.gdx.InputAdapter() {

        @Override
        public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
            touchPending = true;
            uiCamera.unproject(touchPoint.set(screenX, screenY, 0.0f));
            return super.touchDown(screenX, screenY, pointer, button);
        }
    };
    /**
     * Guards inputMux, because attachInput(), addInput() and removeInput() may be called while
     * create() or dispose() is rebuilding or clearing it.
     */
    private static final Object inputLock = new Object();

    public static int sessionIndex = 1;
    public static int totalRamMb = 0;
    /**
     * Set in create() from the GL renderer and vendor strings; other classes read it to choose
     * lighter settings.
     */
    public static boolean weakGpu = false;
    /**
     * Lets render() hand idle frames to frameLimiter; toggled through setTouchLocked().
     */
    public static boolean idleSleep = true;
    private static final FrameLimiter frameLimiter = new FrameLimiter();
    /**
     * -1 until the constructor sets it to 0; isAndroid(), isIos() and isWindows() test it for 0, 1
     * and 2, and the link arrays are indexed by it.
     */
    public static int platform = -1;
    /**
     * The last 20 clamped frame times; its mean is the delta every screen and timer receives.
     */
    private static WindowedMean frameMean = new WindowedMean(20);

    /**
     * Held while reading colorSet and colorIndex in requestAdSlot(), so any writer that swaps the
     * array under the same lock cannot leave a half-updated pair.
     */
    public static final Object tierLock = new Object();

    /**
     * Stamped by init() at the end of initGame().
     */
    public static long sessionStartMs = 0;
    /**
     * Two countdowns in seconds that take turns: tickTimers() runs stageTimer down, then
     * bonusTimer, then reloads each from its reserve. The reserves hold the next length, which
     * resetStageTimer() and resetBonusTimer() draw at random.
     */
    static GameSettings.MaskedFloat stageTimer = new GameSettings.MaskedFloat(60.0f);
    static GameSettings.MaskedFloat bonusTimer = new GameSettings.MaskedFloat(60.0f);
    static GameSettings.MaskedFloat stageTimerReserve = new GameSettings.MaskedFloat(60.0f);
    static GameSettings.MaskedFloat bonusTimerReserve = new GameSettings.MaskedFloat(60.0f);
    /**
     * Wall-clock time of the last pause(); -1 means resume() has nothing to catch up.
     */
    static long pauseStartMs = -1;
    /**
     * Unclamped frame time summed over the run, turned into hours, minutes and seconds by
     * logPlayTime() and logInnerStats().
     */
    static float playSeconds = 0.0f;
    /**
     * Shot and hit counts for the two weapons; primaryAccuracy() and secondaryAccuracy() turn them
     * into whole percentages for the mission reports.
     */
    public static int primaryShots = 0;
    public static int primaryHits = 0;
    public static int secondaryShots = 0;
    public static int secondaryHits = 0;
    public static GeometryUtil.RunningAverage sampleA = new GeometryUtil.RunningAverage();
    public static GeometryUtil.RunningAverage sampleB = new GeometryUtil.RunningAverage();
    public static GeometryUtil.RunningAverage fpsAverage = new GeometryUtil.RunningAverage();
    public static GeometryUtil.RunningAverage frameAverage = new GeometryUtil.RunningAverage();
    /**
     * Lifetime and per-session ad request counters, compared with the shown and failed counters in
     * logAdStats().
     */
    public static volatile int interTry = 0;
    public static volatile int interVideoTry = 0;
    public static volatile int interAllTry = 0;
    public static volatile int hintCount = 0;
    public static volatile int sessionBannerTry = 0;
    public static volatile int sessionInterTry = 0;
    public static volatile int sessionInterVideoTry = 0;
    public static volatile int sessionInterAllTry = 0;


    public static volatile int spareH = 0;
    /**
     * Currency and spend credited by purchase callbacks in this run, printed by logInnerStats().
     */
    static int moneyBought = 0;
    static int goldBought = 0;
    static float moneyBoughtCost = 0.0f;
    static float goldBoughtCost = 0.0f;


    public static volatile int bannerShown = 0;
    public static volatile int interShown = 0;
    public static volatile int interVideoShown = 0;


    public static volatile int spareR = 0;
    public static volatile int bannerFailed = 0;
    public static volatile int interFailed = 0;
    public static volatile int interVideoFailed = 0;
    public static volatile int spareV = 0;


    public static volatile int sessionBannerShown = 0;
    public static volatile int sessionInterShown = 0;
    public static volatile int sessionInterVideoShown = 0;
    public static volatile int spareZ = 0;
    public static volatile int sessionBannerFailed = 0;
    public static volatile int sessionInterFailed = 0;
    public static volatile int sessionInterVideoFailed = 0;


    public static volatile int spareAd = 0;
    /**
     * Allows only one store purchase at a time. The buy methods set it; the purchase callbacks
     * leave it set, and clearBuyInFlight() is the reset.
     */
    public static volatile boolean buyInFlight = false;
    /**
     * attemptCount counts buy requests, completeCount successful callbacks, and cancelCount
     * failures that arrive while a purchase is in flight.
     */
    public static volatile int attemptCount = 0;
    public static volatile int completeCount = 0;
    public static volatile int cancelCount = 0;


    public static volatile boolean iapTapLogged = false;
    public static volatile int lastIndexA = -1;
    public static volatile int lastIndexB = -1;

    /**
     * Picks the Russian or English share texts and dialog captions; set by the constructor.
     */
    public static volatile boolean russianUi = true;
    /**
     * Set by pause(), cleared by resume() and create(); render() skips all work while it is set.
     */
    public static volatile boolean paused = false;
    public static volatile boolean spareFlag = true;

    /**
     * Reported with every failed purchase; -100 until something else sets it.
     */
    public static volatile int connectionCheck = -100;

    public static volatile int spareCount1 = 1;
    public static volatile int spareCount2 = 1;

    /**
     * The purchase callbacks test it for all bits of 0x23b being set before raising the
     * bought-currency flags.
     */
    public static volatile int featureMask = 13208;
    public static volatile int spareMaskA = 255;
    public static volatile int spareMaskB = 255;

    public static volatile int spareCount3 = 5;
    public static volatile int spareCount4 = 1;
    public static volatile int spareMask2 = 4145;
    public static volatile int spareInt5 = 0;
    public static volatile int spareInt6 = 0;

    /**
     * Used by openRateApp() in place of the store page when it is longer than 4 characters.
     */
    public static volatile java.lang.String customRateUrl = "";

    public static int spareCountA = 0;
    public static int spareCountB = 0;
    public static volatile boolean spareC = false;
    public static volatile boolean spareD = false;
    public static volatile boolean spareE = false;
    public static volatile long spareTime = 0L;


    /**
     * isAdActive() needs adStage non-zero and adCountdown below 0; onAdDismissed() puts adStage
     * back to 0.
     */
    public static volatile int adStage = 0;
    public static volatile boolean adRequested = false;
    /**
     * Seconds, reduced by the smoothed frame time in render() and reloaded by advanceAdCycle();
     * adCycle counts reloads and picks the next length, adKind picks the schedule.
     */
    public static volatile float adCountdown = 0.0f;
    public static volatile int adCycle = 0;
    public static volatile int adKind = 0;
    public static volatile java.lang.String deviceId = "";
    /**
     * Two counters whose sum enables ad mask 7 in requestAdSlot() and, from 4 upward, a
     * cross-promo interstitial in tryShowInterstitial(), which then sets both back to 0.
     */
    public static int[] adPairCounts = {0, 0};
    public static boolean spareFlagA = false;
    public static boolean spareFlagB = false;
    public static boolean spareFlagE = false;
    public static boolean spareFlagF = false;
    public static boolean boughtGoldFlag = false;
    public static boolean boughtMoneyFlag = false;
    /**
     * Planned frame-limiter sleep, added to the next frame's delta and then cleared.
     */
    static float pendingFrameDt = 0.0f;


    public static volatile int colorIndex = 0;
    /**
     * When present, colorSet[colorIndex] is ORed into the ad mask; the index is not range-checked
     * here, so the writer must keep it within the array.
     */
    public static volatile int[] colorSet = null;
    public static volatile int spareColorCount = 0;
    public static volatile int[] colorSetB = null;

    /**
     * Filled by findGamepad() and reported with each mission start.
     */
    private static boolean gamepadConnected = false;
    private static String gamepadName = "none";

    /**
     * Twelve counters printed by logInnerStats(); this class reads them but never changes them.
     */
    public static final int[] worldIdStats = {
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };

    // create
    @Override
    public final void create() {
        // create(). Sets up the cameras from the current window size, probes the GPU, and installs
        // input. It must run before render(), because render() uses activeScreen and the cameras.
        // A new activity in a process that is still alive starts unpaused.
        paused = false;
        // The fps and frame averages start fresh for a new activity even if the process, and these
        // statics, survived.
        fpsAverage.reset();
        frameAverage.reset();
        // The UI camera always shows a 1920x1200 area with its origin at the lower-left corner,
        // whatever the window size; only the scale factors follow the window.
        uiCamera.viewportWidth = 1920.0f;
        uiCamera.viewportHeight = 1200.0f;
        uiCamera.position.set(960.0f, 600.0f, 0.0f);
        uiCamera.update();
        new StringBuilder("Screen width = ").append(com.badlogic.gdx.Gdx.app.getGraphics().getWidth()).append("  height = ")
                .append(com.badlogic.gdx.Gdx.app.getGraphics().getHeight());
        screenWidth = com.badlogic.gdx.Gdx.app.getGraphics().getWidth();
        int height = com.badlogic.gdx.Gdx.app.getGraphics().getHeight();
        screenHeight = height;
        int width = screenWidth;
        // Same derivation as in resize(). A 2400x1080 window gives ratio 2.222, worldScaleY 0.72
        // and a world viewport 1920 wide by 864 high, so a wider window shows less height.
        float ratio = (float) width / height;
        aspect = ratio;
        float reference = referenceAspect;
        worldScaleY = reference / ratio;
        aspectInverse = ratio / reference;
        // scaleX and scaleY mirror worldScaleY and aspectInverse for classes that size UI shapes.
        scaleX = worldScaleY;
        scaleY = aspectInverse;
        uiScaleX = width / 1920.0f;
        uiScaleY = height / 1200.0f;
        // The 3D camera sits at the origin looking down +z with +y up; objects must lie between
        // 0.1 and 2000 units away to be drawn.
        worldCamera.fieldOfView = 55.0f;
        worldCamera.viewportWidth = 1920.0f;
        worldCamera.viewportHeight = worldScaleY * 1200.0f;
        worldCamera.near = 0.1f;
        worldCamera.far = 2000.0f;
        worldCamera.position.set(0.0f, 0.0f, 0.0f);
        worldCamera.lookAt(0.0f, 0.0f, 1.0f);
        worldCamera.up.x = 0.0f;
        worldCamera.up.y = 1.0f;
        worldCamera.up.z = 0.0f;
        worldCamera.update();
        // RAM is probed everywhere except platform 1, where totalRamMb stays 0 unless set
        // elsewhere.
        if (platform != 1) {
            totalRamMb = UiRenderer.getMemoryUsageTotal();
            new StringBuilder("readTotalRam() =").append(totalRamMb);
        }
        // glGetString can return null, so both strings are checked; any exception leaves weakGpu
        // false.
        try {
            String renderer = com.badlogic.gdx.Gdx.gl.glGetString(GL20.GL_RENDERER);
            String vendor = com.badlogic.gdx.Gdx.gl.glGetString(GL20.GL_VENDOR);
            weakGpu = false;
            // Matches by substring after upper-casing, so "gc1000" or "Vivante" in either field
            // also count.
            if (renderer != null && vendor != null
                    && (renderer.toUpperCase().contains("GC1000") || vendor.toUpperCase().contains("VIVANTE"))) {
                weakGpu = true;
            }
        } catch (Exception e) {
        }
        // Built from fresh GL queries; null results become "empty" in the DeviceInfo constructor.
        DeviceInfo info = new DeviceInfo(totalRamMb, com.badlogic.gdx.Gdx.gl20.glGetString(GL20.GL_VERSION),
                com.badlogic.gdx.Gdx.gl20.glGetString(GL20.GL_VENDOR), com.badlogic.gdx.Gdx.gl20.glGetString(GL20.GL_RENDERER));
        // Handed to the sink under code 138 along with the DeviceInfo object.
        services.putAt(138, 0, info);
        batch = new SpriteBatch();
        touchPoint = new Vector3();
        // The multiplexer is rebuilt on every create(), with touchListener as its only processor,
        // and installed as the global input processor under inputLock.
        synchronized (inputLock) {
            (inputMux = new com.badlogic.gdx.InputMultiplexer()).addProcessor(touchListener);
            com.badlogic.gdx.Gdx.input.setInputProcessor(inputMux);
        }
        // Assigned directly rather than through setScreen(), so no transition runs and frameMean
        // is not cleared here.
        activeScreen = new LoadingScreen();
        ExternalFile.ensureDownloaded("https://www.developer.example/android/rank/droidsansfallback.ttf");
        // Each entry of the bundled crosspromo.json must have type, url, url_int and url_banner;
        // each one becomes one CrossPromo record.
        for (com.badlogic.gdx.utils.JsonValue promo : new com.badlogic.gdx.utils.JsonReader().parse(com.badlogic.gdx.Gdx.files.internal("crosspromo.json"))) {
            CrossPromo.add(promo.getInt("type"), promo.getString("url"), promo.getString("url_int"), promo.getString("url_banner"));
        }
    }

    /**
     * Seeds the shared random generator from the clock and then initializes the game tables in
     * this fixed order. Game2.init() runs last and stamps sessionStartMs.
     */
    public static void initGame() {
        UiRenderer.random.setSeed(System.currentTimeMillis());
        GameSettings.init();
        Assets.init();
        LevelData.init();
        TankTable.initTanks();
        UnitTable.init();
        MissionBuilder.init();
        Game2.init();
    }

    // dispose
    @Override
    public final void dispose() {
        // Only the active and pending screens are disposed here, then the shared UI, promos, atlas
        // regions and assets. Input is cleared under its lock before the batch goes.
        BaseScreen active = activeScreen;
        if (active != null) {
            active.dispose();
        }
        BaseScreen pending = pendingScreen;
        if (pending != null) {
            pending.dispose();
        }
        activeScreen = null;
        pendingScreen = null;
        MenuTop.release();
        HudLayout.dispose();
        CrossPromo.disposeAll();
        UiRenderer.releaseAtlasRegions();
        Assets.dispose5();
        synchronized (inputLock) {
            inputMux.clear();
        }
        batch.dispose();
        // Runs last and reads only counters and settings, none of the objects released above.
        logInnerStats();
    }

    // resize
    @Override
    public final void resize(int w, int h) {
        // Ignores the w and h arguments and reads the size from Gdx graphics again, then repeats
        // create()'s derivation so every scale field and the world camera follow the new size.
        new StringBuilder("Screen width = ").append(com.badlogic.gdx.Gdx.app.getGraphics().getWidth()).append("  height = ")
                .append(com.badlogic.gdx.Gdx.app.getGraphics().getHeight());
        screenWidth = com.badlogic.gdx.Gdx.app.getGraphics().getWidth();
        int height = com.badlogic.gdx.Gdx.app.getGraphics().getHeight();
        screenHeight = height;
        int width = screenWidth;
        float ratio = (float) width / height;
        aspect = ratio;
        float reference = referenceAspect;
        worldScaleY = reference / ratio;
        aspectInverse = ratio / reference;
        scaleX = worldScaleY;
        scaleY = aspectInverse;
        uiScaleX = width / 1920.0f;
        uiScaleY = height / 1200.0f;
        worldCamera.fieldOfView = 55.0f;
        worldCamera.viewportWidth = 1920.0f;
        worldCamera.viewportHeight = worldScaleY * 1200.0f;
        worldCamera.near = 0.1f;
        worldCamera.far = 2000.0f;
        worldCamera.position.set(0.0f, 0.0f, 0.0f);
        worldCamera.lookAt(0.0f, 0.0f, 1.0f);
        worldCamera.up.x = 0.0f;
        worldCamera.up.y = 1.0f;
        worldCamera.up.z = 0.0f;
        worldCamera.update();
        // Rebuilds the HUD layout only while MenuTop is active; other screens must read the new
        // scale values themselves.
        if (MenuTop.isActive()) {
            HudLayout.relayout();
        }
    }

    // render
    @Override
    public final void render() {
        // Nothing runs while paused or before a screen exists; touchPending is still cleared at
        // the end, so a touch made in that state is dropped.
        if (!paused && activeScreen != null) {
            // Adds the sleep carried from the last frame before clearing it; playSeconds receives
            // this unclamped sum.
            float delta = com.badlogic.gdx.Gdx.graphics.getDeltaTime() + pendingFrameDt;
            playSeconds += delta;
            pendingFrameDt = 0.0f;
            // A single frame counts as at most 0.1 s, and screens receive the mean of the last 20
            // values. A 0.5 s stall therefore enters as 0.1 and moves the mean by (0.1 minus the
            // dropped value) / 20. libGDX's WindowedMean reports 0 until all 20 slots are filled
            // after a clear.
            float clamped = delta > 0.1f ? 0.1f : delta;
            frameMean.addValue(clamped);
            float mean = frameMean.getMean();
            // The ad countdown and both session timers run on the smoothed time, so they keep
            // counting on every screen.
            adCountdown -= mean;
            tickTimers(mean);
            if (pendingScreen == null) {
                // update() returning false, with idleSleep on, lets the limiter sleep; a true
                // result skips the sleep for this frame.
                if (!activeScreen.update(mean) && idleSleep) {
                    pendingFrameDt = frameLimiter.waitForFrame();
                }
                // update() may have queued a new screen. With a positive duration the new screen
                // is drawn at once over the old one; with 0 only the old one is drawn, and the
                // swap happens in the next frame's branch below.
                BaseScreen pending = pendingScreen;
                if (pending == null) {
                    activeScreen.render(mean, true);
                } else if (transitionLeft > 0.0f) {
                    activeScreen.render(mean, true);
                    pendingScreen.render(mean, false);
                } else {
                    activeScreen.render(mean, true);
                }
            } else {
                // During the overlap only the queued screen is updated while both are drawn, so
                // the outgoing screen shows a frozen frame.
                float left = transitionLeft;
                if (left > 0.0f) {
                    transitionLeft = left - mean;
                    activeScreen.render(mean, true);
                    pendingScreen.update(mean);
                    pendingScreen.render(mean, false);
                } else {
                    // Overlap used up, or a duration of 0: the old screen is suspended and
                    // disposed unless it is the remembered one. The new screen gets one update
                    // before its first render so it does not draw uninitialized state.
                    activeScreen.suspend();
                    BaseScreen current = activeScreen;
                    // the remembered screen is kept alive for popStacked()
                    if (current != stackedScreen) {
                        current.dispose();
                        activeScreen = null;
                    }
                    BaseScreen next = activeScreen = pendingScreen;
                    pendingScreen = null;
                    next.update(mean);
                    activeScreen.render(mean, true);
                }
            }
        }
        // Cleared on every call, including paused frames, which limits a touch to the frame after
        // its event.
        touchPending = false;
    }

    // pause
    @Override
    public final void pause() {
        System.out.println("Game7.pause() - set game paused");
        // Repeated pause calls do nothing until resume() clears paused, so pauseStartMs keeps the
        // first pause time.
        if (!paused) {
            paused = true;
            pauseStartMs = System.currentTimeMillis();
            Assets.pauseMusic();
            BaseScreen active = activeScreen;
            if (active != null) {
                active.suspend();
            }
            // Without continuous rendering libGDX only renders on request or input, and render()
            // returns early anyway while paused.
            com.badlogic.gdx.Gdx.graphics.setContinuousRendering(false);
            BaseScreen current = activeScreen;
            // Progress is saved on pause except while loading or on the shooting screen.
            if (!(current instanceof LoadingScreen) && !(current instanceof ShootScreen)) {
                System.out.println("Save game on pause");
                GameSettings.save();
                if (GameSettings.pushEnabled) {
                    // During the stage phase the sink gets the seconds left on stageTimer.
                    // Otherwise it gets the bonus time left plus the next stage length; 30 s of
                    // bonus with a 21600 s reserve sends 21630.
                    if (stageTimer.getFloat() > 0.0f) {
                        onEvent125((int) stageTimer.getFloat());
                    } else {
                        onEvent125((int) (bonusTimer.getFloat() + stageTimerReserve.getFloat()));
                    }
                }
                System.out.println("Game7.pause() - end");
            }
        }
    }

    // resume
    @Override
    public final void resume() {
        System.out.println("Game7.resume() - set game resume");
        // Only undoes a real pause; a resume() with no pause before it is ignored.
        if (paused) {
            paused = false;
            // The time away is replayed through advanceClock(), so the countdowns and MenuTop's
            // timers jump forward rather than stall while the app is in the background.
            if (pauseStartMs > 0L) {
                float elapsedMs = System.currentTimeMillis() - pauseStartMs;
                advanceClock(elapsedMs);
                MenuTop.addPausedTime(elapsedMs);
            }
            BaseScreen active = activeScreen;
            if (active != null) {
                // The active screen's hide() is called on resume, not on pause.
                active.hide();
            }
            com.badlogic.gdx.Gdx.graphics.setContinuousRendering(true);
            Assets.resumeMusic();
        }
    }

    /**
     * Takes milliseconds and passes seconds on: 90000 ms becomes 90 s for MenuTop's two timers and
     * for tickTimers().
     */
    public static void advanceClock(float ms) {
        float seconds = ms * 0.001f;
        new StringBuilder("sleeping ").append(seconds).append(" sec");
        MenuTop.applyElapsed(seconds);
        MenuTop.tickTimeRemaining(seconds);
        tickTimers(seconds);
    }

    /**
     * Subtracts |delta| from whichever countdown is live, and carries any overshoot into the next
     * one. If addAndGetFloat returns the new value, stageTimer at 2 with a step of 5 gives -3. The
     * bonus timer is reloaded, and the next pass takes the remaining 3 s off it. The loop ends
     * once a subtraction leaves a value of 0 or more, so one long absence can run through several
     * stage/bonus cycles.
     */
    private static void tickTimers(float delta) {
        do {
            if (stageTimer.getFloat() >= 0.0f) {
                if (delta < 0.0f) {
                    delta = -delta;
                }
                delta = stageTimer.addAndGetFloat(-delta);
                if (delta < 0.0f) {
                    // The stage phase just ended: the bonus countdown reloads from its reserve and
                    // a fresh reserve is drawn before the overshoot is spent on it.
                    rolloverBonus();
                    MissionBuilder.updateTimeReward();
                }
            } else {
                if (delta < 0.0f) {
                    delta = -delta;
                }
                delta = bonusTimer.addAndGetFloat(-delta);
                if (delta < 0.0f) {
                    rolloverStage();
                }
            }
        } while (delta < 0.0f);
    }

    /**
     * Starts a new stage phase from the reserve drawn earlier, then draws the following one, so
     * the value reported by pause() and showHud() always has a next length to add.
     */
    public static void rolloverStage() {
        stageTimer.copyFrom(stageTimerReserve);
        resetStageTimer();
        MissionBuilder.updateTimeReward();
    }

    private static void rolloverBonus() {
        bonusTimer.copyFrom(bonusTimerReserve);
        resetBonusTimer();
    }

    /**
     * Calendar field 11 is HOUR_OF_DAY. The length is 60 × (60 + r1) × (k + r2) seconds, where k
     * is 6 for hours 1–15, 13 for hour 0 and hours 20–23, and 19 for hours 16–19. With both random
     * terms 0 that is 21600 s, 46800 s or 68400 s.
     */
    private static void resetStageTimer() {
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            int hour = calendar.get(11);
            if (hour > 0 && hour < 16) {
                stageTimerReserve.setFloat(60.0f);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, false) + 6);
            } else if (hour <= 15 || hour >= 20) {
                stageTimerReserve.setFloat(60.0f);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 13);
            } else {
                stageTimerReserve.setFloat(60.0f);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 19);
            }
        } else {
            stageTimerReserve.setFloat(60.0f);
            stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
            stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 8);
        }
    }

    /**
     * 60 × (50 + r1) × (5 + r2) seconds; with both random terms 0 the bonus phase lasts 15000 s.
     */
    private static void resetBonusTimer() {
        bonusTimerReserve.setFloat(60.0f);
        bonusTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 50);
        bonusTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 5);
    }

    /**
     * Draws new reserves only; the running countdowns keep their current values.
     */
    public static void resetAllTimers() {
        resetStageTimer();
        resetBonusTimer();
    }

    public static void hideActive() {
        BaseScreen active = activeScreen;
        if (active != null) {
            active.hide();
        }
    }

    public static boolean isShootScreen() {
        return activeScreen instanceof ShootScreen;
    }

    /**
     * The current screen is remembered so popStacked() can return to it instead of rebuilding it.
     */
    public static void openTankList(int mode) {
        pushScreen(new TankShopScreen(mode), activeScreen);
    }

    /**
     * A duration of 0 means no overlap: the swap happens on the next render().
     */
    public static void openMission() {
        setScreen(new MissionScreen(), 0.0f);
    }

    /**
     * The remembered screen is resized before it is queued again. After the swap the screen being
     * left is disposed, because stackedScreen is already null by then.
     */
    public static boolean popStacked() {
        BaseScreen stacked = stackedScreen;
        if (stacked != null) {
            stacked.resize();
            setScreen(stackedScreen, 0.0f);
            stackedScreen = null;
            return true;
        }
        return false;
    }

    /**
     * Only one screen is remembered at a time, so any earlier one is disposed first. The new one
     * has resume() called on it before it is stored.
     */
    public static void pushScreen(BaseScreen next, BaseScreen remembered) {
        BaseScreen previous = stackedScreen;
        if (previous != null) {
            previous.dispose();
            stackedScreen = null;
        }
        stackedScreen = remembered;
        if (remembered != null) {
            remembered.resume();
        }
        setScreen(next, 0.0f);
    }

    /**
     * With a screen already active, the next one is queued and render() performs the swap. With
     * none active it becomes active at once, and the frame average restarts.
     */
    public static void setScreen(BaseScreen next, float duration) {
        if (activeScreen != null) {
            transitionLeft = duration;
            pendingScreen = next;
        } else {
            activeScreen = next;
            transitionLeft = 0.0f;
            frameMean.clear();
        }
    }

    /**
     * Any exception, including a null activeScreen, is swallowed so callers need no checks.
     */
    public static void pauseActive() {
        try {
            activeScreen.pause();
        } catch (Exception ignore) {
        }
    }

    public static void onEvent131() {
        services.setLimit(131);
    }

    public static void onEvent124() {
        services.setLimit(124);
    }

    private static void onEvent125(int value) {
        services.putAt(125, value, null);
    }

    /**
     * Skipped while signinState is 1 or 2; useLocalProfile() and prepareProfileList() both start
     * sign-in through here.
     */
    public static void startPlayer() {
        if (signinState != 1 && signinState != 2) {
            player.start();
        }
    }

    public static boolean isPlayerReady() {
        return player.isReady();
    }

    public static void stopPlayer() {
        player.stop();
    }

    public static void seekPlayer(int position) {
        player.seekTo(position);
    }

    public static void pausePlayer() {
        player.pause();
    }

    public static void setPlayerRate(int mode) {
        player.setRate(mode);
    }

    public static void clearBuyInFlight() {
        buyInFlight = false;
    }

    /**
     * Ignored while another purchase is in flight or when itemId is not below the gold item count.
     * Otherwise the purchase is sent to the sink as code 120 and the tap is logged with the item
     * price.
     */
    public static void buyGoldItem(int itemId) {
        if (!buyInFlight &&
                itemId < Sku.getItemCount(0)) {
            buyInFlight = true;
            services.putAt(120, itemId, null);
            logIapTap(0, itemId, Sku.getItem(0, itemId).getPrice());
            attemptCount++;
        }
    }

    /**
     * Called by the platform when a gold purchase succeeds. The amount, plus the item's reward
     * when its flag-one bit is set, is added to the run total goldBought. The spend goes into
     * goldBoughtCost, and before keeps the earlier total so the difference is this purchase.
     */
    public static void onGoldPurchased(int itemId, String payload, String signature) {
        Sku.SkuItem item = Sku.getItem(0, itemId);
        int before = goldBought;
        goldBought = item.amount.getValue() + before;
        goldBoughtCost = (float) ((double) goldBoughtCost + item.getPrice());
        boolean bonus = false;
        if (Sku.isFlagOneBitSet(itemId)) {
            goldBought += item.getReward(0);
            bonus = true;
            new StringBuilder("buy gold id[").append(itemId).append("]. ")
                    .append(item.amount.getValue()).append(" Gold, +")
                    .append(item.getReward(0)).append(" Bonus for ")
                    .append(item.getPrice()).append("usd");
            if ((featureMask & 0x23b) == 571) {
                boughtGoldFlag = true;
            }
        } else {
            new StringBuilder("buy gold id[").append(itemId).append("]. ")
                    .append(item.amount.getValue()).append(" Gold for ")
                    .append(item.getPrice()).append("usd");
        }


        new StringBuilder("Total missions played : ").append(GameSettings.totalHits());
        // Logged before completeCount is incremented below, so the first completion of a run
        // reports a count of 0.
        logIapComplete(0, itemId, item.getPrice(), payload, signature, bonus);
        Sku.resetSlot(0, itemId, (float) item.getPrice());
        // purchases not started in this session are credited here
        if (!buyInFlight) {
            // With no purchase in flight, the gold is credited here and before is moved up, so
            // MenuTop gets a zero amount. An item of 100 with a bonus of 20 credits 120 here. With
            // a purchase in flight it instead reaches setRewardRange as 120 XOR intMask.
            GameSettings.gold.addValue(goldBought - before);
            before = goldBought;
        }
        if (MenuTop.isActive()) {
            // The amount is passed XORed with GameSettings.intMask.
            MenuTop.setRewardRange(0, (goldBought - before) ^ GameSettings.intMask);
        }
        completeCount++;
    }

    /**
     * Always logged; a MenuTop reward is claimed and a cancel counted only when the failure
     * belongs to a purchase started in this session.
     */
    public static void onGoldPurchaseFailed(int itemId, int reward, String reason) {
        logIapFailed(0, itemId, Sku.getItem(0, itemId).getPrice(), reason);
        if (buyInFlight) {
            MenuTop.claimReward(reward);
            cancelCount++;
        }
    }

    /**
     * Same guard and flow as buyGoldItem(), with category 1 and sink code 121.
     */
    public static void buyMoneyItem(int itemId) {
        if (!buyInFlight && itemId < Sku.getItemCount(1)) {
            buyInFlight = true;
            services.putAt(121, itemId, null);
            logIapTap(1, itemId, Sku.getItem(1, itemId).getPrice());
            attemptCount++;
        }
    }

    /**
     * Money counterpart of onGoldPurchased(). It uses category 1 and flag-two bonuses, and credits
     * money directly when no purchase is in flight.
     */
    public static void onMoneyPurchased(int itemId, String payload, String signature) {
        Sku.SkuItem item = Sku.getItem(1, itemId);
        int before = moneyBought;
        moneyBought = item.amount.getValue() + before;
        moneyBoughtCost = (float) ((double) moneyBoughtCost + item.getPrice());
        boolean bonus = false;
        if (Sku.isFlagTwoBitSet(itemId)) {
            moneyBought += item.getReward(1);
            bonus = true;
            new StringBuilder("buy money id[").append(itemId).append("]. ")
                    .append(item.amount.getValue()).append(" Money, +")
                    .append(item.getReward(1)).append(" Bonus for ")
                    .append(item.getPrice()).append("usd");
            if ((featureMask & 0x23b) == 571) {
                boughtMoneyFlag = true;
            }
        } else {
            new StringBuilder("buy money id[").append(itemId).append("]. ")
                    .append(item.amount.getValue()).append(" Money for ")
                    .append(item.getPrice()).append("usd");
        }
        new StringBuilder("Total missions played : ").append(GameSettings.totalHits());
        logIapComplete(1, itemId, item.getPrice(), payload, signature, bonus);
        Sku.resetSlot(1, itemId, (float) item.getPrice());
        if (!buyInFlight) {
            GameSettings.money.addValue(moneyBought - before);
            before = moneyBought;
        }
        if (MenuTop.isActive()) {
            MenuTop.setRewardRange(1, (moneyBought - before) ^ GameSettings.intMask);
        }
        completeCount++;
    }

    public static void onMoneyPurchaseFailed(int itemId, int reward, String reason) {
        logIapFailed(1, itemId, Sku.getItem(1, itemId).getPrice(), reason);
        if (buyInFlight) {
            MenuTop.claimReward(reward);
            cancelCount++;
        }
    }

    /**
     * Same guard and flow with category 2 and sink code 122.
     */
    public static void buyPremiumItem(int itemId) {
        if (!buyInFlight && itemId < Sku.getItemCount(2)) {
            buyInFlight = true;
            services.putAt(122, itemId, null);
            logIapTap(2, itemId, Sku.getItem(2, itemId).getPrice());
            attemptCount++;
        }
    }

    /**
     * No currency is credited here. While MenuTop is active, item 0 sets energy to 7 + 5 = 12.
     * Item 2 sets it to 15 - 5 = 10 when Sku.getOwned(0) is 0, and to 15 - 3 = 12 otherwise. Other
     * items only update the reward range.
     */
    public static void onPremiumPurchased(int itemId, String payload, String signature) {
        Sku.SkuItem item = Sku.getItem(2, itemId);
        new StringBuilder("buy premium id[").append(itemId).append("]. ")
                .append(item.amount.getValue()).append(" for ")
                .append(item.getPrice()).append("usd");
        new StringBuilder("Total missions played : ").append(GameSettings.totalHits());
        logIapComplete(2, itemId, item.getPrice(), payload, signature, false);
        Sku.resetSlot(2, itemId, (float) item.getPrice());
        if (MenuTop.isActive()) {
            MenuTop.setRewardRange(2, item.amount.getRawValue());
            if (itemId == 0) {
                GameSettings.pendingAction.setValue(7);
                GameSettings.pendingAction.addValue(5);
                GameSettings.energy.copyFrom(GameSettings.pendingAction);
                MenuTop.recalcBarWidth();
            } else if (itemId == 2) {
                GameSettings.pendingAction.setValue(15);
                if (Sku.getOwned(0) == 0) {
                    GameSettings.pendingAction.addValue(-5);
                } else {
                    GameSettings.pendingAction.addValue(-3);
                }
                GameSettings.energy.copyFrom(GameSettings.pendingAction);
                MenuTop.recalcBarWidth();
            }
        }
        completeCount++;
    }

    public static void onPremiumPurchaseFailed(int itemId, int reward, String reason) {
        logIapFailed(2, itemId, Sku.getItem(2, itemId).getPrice(), reason);
        if (buyInFlight) {
            MenuTop.claimReward(reward);
            cancelCount++;
        }
    }

    /**
     * Marks a purchase as in flight and sends code 123, whether or not one was already in flight.
     */
    public static void beginPurchase() {
        if (!buyInFlight) {
            buyInFlight = true;
        }
        services.setLimit(123);
    }

    public static void commitEvents() {
        services.commit();
    }

    public static void reportShaderError(String shaderName, String source, String error, String warnings) {
        services.putFormattedArgs("error_shader", new String[]{"name", "log", "vertex", "fragment"}, new Object[]{shaderName, source, error, warnings});
    }

    public static void onEvent137() {
        services.setLimit(137);
    }

    public static void onEvent132() {
        services.setLimit(132);
    }

    public static void setNoGold(boolean noGold) {
        services.putFormatted("no_gold", "val", Boolean.valueOf(noGold));
    }

    public static void setNoMoney(boolean noMoney) {
        services.putFormatted("no_money", "val", Boolean.valueOf(noMoney));
    }

    public static void setPremiumHint(boolean toggle) {
        services.putFormatted("hint:premium50", "val", Boolean.valueOf(toggle));
    }

    public static void setPushEnabled(boolean enabled) {
        services.putFormatted("push:enabled", "val", Boolean.valueOf(enabled));
    }

    public static void onMultiuserResolve() {
        services.putFormattedArgs("multiuser:resolve", new String[]{"signin", "plist", "hasGP", "hasLP"}, new Object[]{Integer.valueOf(signinState), GameSettings.saveSlots.plist(), Integer.valueOf(GameSettings.saveSlots.hasGooglePlay), Integer.valueOf(GameSettings.saveSlots.hasLocalProfile)});
    }

    public static void onSigninSuccess() {
        services.putFormattedArgs("signin:success", new String[]{"profile", "plist", "hasGP", "hasLP"}, new Object[]{GameSettings.saveSlots.profile(), GameSettings.saveSlots.plist(), Integer.valueOf(GameSettings.saveSlots.hasGooglePlay), Integer.valueOf(GameSettings.saveSlots.hasLocalProfile)});
    }

    public static void onSigninFailed() {
        services.putFormattedArgs("signin:failed", new String[]{"profile", "plist", "hasGP", "hasLP"}, new Object[]{GameSettings.saveSlots.profile(), GameSettings.saveSlots.plist(), Integer.valueOf(GameSettings.saveSlots.hasGooglePlay), Integer.valueOf(GameSettings.saveSlots.hasLocalProfile)});
    }

    public static void logIntroHelp(int index) {
        services.selectEntry(new StringBuilder("intro:help#").append(index).toString());
    }

    public static void logJfyiShow() {
        services.selectEntry("newuser:jfyi:show");
    }

    public static void logJfyiButton(int index) {
        services.putFormatted("newuser:jfyi:btn", "id", Integer.valueOf(index));
    }

    public static void logRewardShow() {
        services.selectEntry("newuser:reward:show");
    }

    /**
     * The trace is built as the exception text followed by one stack frame per line, then sent
     * under "crash" with the caller's context string.
     */
    public static void logCrash(String context, Exception e) {
        String stack = e.toString() + "\n";
        StackTraceElement[] lines = e.getStackTrace();
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                stack = stack + lines[i] + "\n";
            }
        }
        e.printStackTrace();
        services.putFormattedArgs("crash", new String[]{"place", "stack"}, new Object[]{context, stack});
    }

    public static void logIapRefund(int money, int gold, String premium) {
        services.putFormattedArgs("iap:refund", new String[]{"money", "gold", "premium"}, new Object[]{Integer.valueOf(money), Integer.valueOf(gold), premium});
    }

    public static void logDownloadSpeed(String file, double seconds, double mbPerSec) {
        services.putFormattedArgs("download_speed", new String[]{"file", "timeSec", "speedMbSec"}, new Object[]{file, Double.valueOf(seconds), Double.valueOf(mbPerSec)});
    }

    public static void logGfxDown(int level, String setting, double from, double to) {
        services.putFormattedArgs("gfx_down", new String[]{"fps", "what", "was", "new"}, new Object[]{Integer.valueOf(level), setting, Double.valueOf(from), Double.valueOf(to)});
    }

    public static void logEvent(String name) {
        services.selectEntry(name);
    }

    public static void logLoadCloud() {
        services.selectEntry("load_cloud");
    }

    public static void logFix(String place) {
        services.putFormatted("fix", "place", place);
    }

    public static void logEnergyZero() {
        services.selectEntry("energy:zero");
    }

    public static void logEnergyWatch() {
        services.selectEntry("energy:watch_video");
    }

    public static void logEnergyBuy() {
        services.selectEntry("energy:buy_for_gold");
    }

    public static void logEarnWatch() {
        services.selectEntry("earn:gold_for_watch");
    }

    /**
     * Formats the price with two decimals into the shared UiRenderer.formatBuffer and clears it
     * before returning, so the buffer is empty for the next user. Category 0 is gold, 1 money,
     * anything else premium.
     */
    private static void logIapTap(int category, int id, double price) {
        iapTapLogged = false;
        UiRenderer.format("%.02f", Double.valueOf(price));
        String categoryName;
        if (category == 0) {
            new StringBuilder("gold:").append(UiRenderer.formatBuffer.toString());
            categoryName = "gold";
        } else if (category == 1) {
            new StringBuilder("bucks:").append(UiRenderer.formatBuffer.toString());
            categoryName = "money";
        } else {
            new StringBuilder("premium:").append(UiRenderer.formatBuffer.toString());
            categoryName = "premium";
        }

        UiRenderer.formatBuffer.setLength(0);
        services.putFormattedArgs("iap:tap", new String[]{"category", "id", "price"}, new Object[]{categoryName, id, price});
    }

    /**
     * Commits queued events first. Gold and money completions also send codes 127 and 128 with the
     * item id; premium sends neither.
     */
    private static void logIapComplete(int category, int id, double price, String payload, String signature, boolean flag) {
        commitEvents();
        String categoryName;
        UiRenderer.format("%.02f", Double.valueOf(price));
        if (category == 0) {
            new StringBuilder("gold:").append(UiRenderer.formatBuffer.toString());
            services.putAt(127, id, null);
            categoryName = "gold";
        } else if (category == 1) {
            new StringBuilder("bucks:").append(UiRenderer.formatBuffer.toString());
            services.putAt(128, id, null);
            categoryName = "money";
        } else {
            new StringBuilder("premium:").append(UiRenderer.formatBuffer.toString());
            categoryName = "premium";
        }

        UiRenderer.formatBuffer.setLength(0);
        services.putFormattedArgs("iap:complete", new String[]{"category", "id", "price", "count", "json", "signature", "bonus"}, new Object[]{categoryName, id, price, completeCount, payload, signature, Boolean.valueOf(flag)});
    }

    /**
     * Adds the connection check value and MenuTop's request state to the failure event.
     */
    private static void logIapFailed(int category, int id, double price, String reason) {
        String categoryName;

        UiRenderer.format("%.02f", Double.valueOf(price));
        if (category == 0) {
            new StringBuilder("gold:").append(UiRenderer.formatBuffer.toString());
            categoryName = "gold";
        } else if (category == 1) {
            new StringBuilder("bucks:").append(UiRenderer.formatBuffer.toString());
            categoryName = "money";
        } else {
            new StringBuilder("premium:").append(UiRenderer.formatBuffer.toString());
            categoryName = "premium";
        }

        UiRenderer.formatBuffer.setLength(0);
        services.putFormattedArgs("iap:failed", new String[]{"category", "id", "price", "reason", "connection.chk", "connection.rank"}, new Object[]{categoryName, id, price, reason, Integer.valueOf(connectionCheck), Integer.valueOf(MenuTop.getRequestState())});
    }

    /**
     * Commits queued events first, then sends both the named event and code 126 with the tank id.
     */
    public static void logBuyTank(int id) {
        commitEvents();
        services.putFormatted("buy_tank", "tank_id", Integer.valueOf(id));
        services.putAt(126, id, null);
    }

    /**
     * Maps (category, type) to names: category 0 takes types 0–3, 1 takes 4–8, 2 takes 9–12.
     * Category 1 with type 5 sends "weapon_1"/"damage". A type outside its category's set still
     * sends the event, with an empty param name. Other categories log only type 13 (skin) or 14
     * (color) as their own events.
     */
    public static void logBuyUpgrade(int category, int type, int value) {
        String categoryName = "";
        String typeName = "rate";
        boolean valid = true;
        if (category == 0) {
            categoryName = "general";
            if (type == 0) {
                typeName = "speed";
            } else if (type == 1) {
                typeName = "shield";
            } else if (type == 2) {
                typeName = "recharge";
            } else if (type == 3) {
                typeName = "rotation";
            } else {
                typeName = "";
            }
        } else if (category == 1) {
            categoryName = "weapon_1";
            if (type == 4) {
                typeName = "capacity";
            } else if (type == 5) {
                typeName = "damage";
            } else if (type == 6) {
                typeName = "rate";
            } else if (type == 7) {
                typeName = "cooling";
            } else if (type == 8) {
                typeName = "reloading";
            } else {
                typeName = "";
            }
        } else if (category == 2) {
            categoryName = "weapon_2";
            if (type == 9) {
                typeName = "capacity";
            } else if (type == 10) {
                typeName = "damage";
            } else if (type == 11) {
                typeName = "rate";
            } else if (type == 12) {
                typeName = "homing";
            } else {
                typeName = "";
            }
        } else if (type == 13) {
            valid = false;
            logSkin(value);
        } else if (type == 14) {
            valid = false;
            logBuyColor(value);
        } else {
            valid = false;
            typeName = "";
        }

        if (valid) {
            services.putFormattedArgs("buy_upgrade", new String[]{"category", "param", "level"}, new Object[]{categoryName, typeName, Integer.valueOf(value)});
        }
    }

    public static void logBuyColor(int colorId) {
        services.putFormatted("buy_color", "color_id", Integer.valueOf(colorId));
    }

    public static void logSkin(int skinId) {
        services.putFormatted("buy_skin", "skin_id", Integer.valueOf(skinId));
    }

    /**
     * A level-up commits queued events, reports the level under its name and code 129, asks for
     * the ad gate, then sends code 139.
     */
    public static void logLevelUp(int level) {
        commitEvents();
        services.putFormatted("level up", "lvl", Integer.valueOf(level));
        services.putAt(129, level, null);
        requestAdGate();
        services.setLimit(139);
    }

    public static void logStageUp(int stage) {
        commitEvents();
        services.putFormatted("stage up", "stg", Integer.valueOf(stage));
        services.putAt(130, stage, null);
    }

    public static void logPlayerDead() {
        String type = MissionBuilder.getModeName();
        int num = MissionBuilder.getCurrent() + 1;
        int failStep = MissionBuilder.getTimeLeft();
        double failStepFloat = MissionBuilder.getRatio();
        double failStepReal = MissionBuilder.getQuality();
        services.putFormattedArgs("player_dead", new String[]{"type", "num", "mb:diff.Int", "mb:diff.Flt", "mb:diff.Step"}, new Object[]{type, Integer.valueOf(num), Integer.valueOf(failStep), Double.valueOf(failStepFloat), Double.valueOf(failStepReal)});
    }

    public static void logRewardDaily(int day) {
        services.putFormatted("reward_daily_play", "day", Integer.valueOf(day));
    }

    public static void logAchievement(int id) {
        services.putFormatted("claim_achievement", "id", Integer.valueOf(id));
    }

    public static void logDontLike() {
        services.selectEntry("dont_like");
    }

    public static void logLike() {
        services.selectEntry("like");
    }

    /**
     * Resets the fps average so the fps reported by logSuccess(), logFail() and logAbort() covers
     * this mission only. Mission numbers are sent 1-based.
     */
    public static void logStart() {
        fpsAverage.reset();
        commitEvents();
        onEvent131();


        String type = MissionBuilder.getModeName();
        int num = MissionBuilder.getCurrent() + 1;
        int numTotal = MissionBuilder.getTotalCounts() + 1;
        int world = MissionBuilder.getSlotA();
        int terrain = MissionBuilder.getSlotB();
        int mbIntTime = MissionBuilder.getTimeLeft();
        double mbFltTime = MissionBuilder.getRatio();
        double mbFltReal = MissionBuilder.getQuality();
        double mbAnf = MissionBuilder.getRange();
        int mbAmin = MissionBuilder.getDifficulty();
        int mbAmed = MissionBuilder.getGroup();
        int mbAmax = MissionBuilder.getKind();
        int energy = GameSettings.energy.getValue();
        int reward = MissionBuilder.getLimit(true);

        services.putFormattedArgs("start", new String[]{"type", "num", "world", "num_total", "terrain", "mb:diff.Int", "mb:diff.Flt", "mb:diff.Step", "mb:anf", "mb:amin", "mb:amed", "mb:amax", "energy", "reward", "gamepad", "gamepad.name"}, new Object[]{type, Integer.valueOf(num), Integer.valueOf(world), Integer.valueOf(numTotal), Integer.valueOf(terrain), Integer.valueOf(mbIntTime), Double.valueOf(mbFltTime), Double.valueOf(mbFltReal), Double.valueOf(mbAnf), Integer.valueOf(mbAmin), Integer.valueOf(mbAmed), Integer.valueOf(mbAmax), Integer.valueOf(energy), Integer.valueOf(reward), Boolean.valueOf(gamepadConnected), gamepadNameOrEmpty()});
        services.setLimit(141);
    }

    public static void logSuccess() {
        commitEvents();


        String type = MissionBuilder.getModeName();
        // Reports getCurrent() and getTotalCounts() without the +1 that logStart(), logFail() and
        // logAbort() add.
        int num = MissionBuilder.getCurrent() + 1 - 1;
        int numTotal = MissionBuilder.getTotalCounts();
        int world = MissionBuilder.getSlotA();
        int mbIntTime = MissionBuilder.getTimeLeft();
        double mbFltTime = MissionBuilder.getRatio();
        double mbFltReal = MissionBuilder.getQuality();

        int energy = GameSettings.energy.getValue();
        int dkill = MenuTop.getScoreValue();
        int kill = MissionBuilder.getTotalCount();
        int shot1Count = primaryShots;
        int shot1Accuracy = primaryAccuracy();
        int shot2Count = secondaryShots;
        int shot2Accuracy = secondaryAccuracy();
        int fps = fpsAverage.getRoundedValue();
        int placement = BattleDirector.iterations;

        services.putFormattedArgs("success", new String[]{"type", "num", "world", "num_total", "mb:diff.Int", "mb:diff.Flt", "mb:diff.Step", "energy", "dkill", "kill", "shot1.count", "shot1.accuracy", "shot2.count", "shot2.accuracy", "fps", "placement"}, new Object[]{type, Integer.valueOf(num), Integer.valueOf(world), Integer.valueOf(numTotal), Integer.valueOf(mbIntTime), Double.valueOf(mbFltTime), Double.valueOf(mbFltReal), Integer.valueOf(energy), Integer.valueOf(dkill), Integer.valueOf(kill), Integer.valueOf(shot1Count), Integer.valueOf(shot1Accuracy), Integer.valueOf(shot2Count), Integer.valueOf(shot2Accuracy), Integer.valueOf(fps), Integer.valueOf(placement)});
        services.setLimit(140);
    }

    public static void logFail() {
        commitEvents();
        String type = MissionBuilder.getModeName();
        int num = MissionBuilder.getCurrent() + 1;
        int numTotal = MissionBuilder.getTotalCounts() + 1;
        int world = MissionBuilder.getSlotA();
        int failInt = MissionBuilder.getTimeLeft();
        double failStepFloat = MissionBuilder.getRatio();
        double failStepReal = MissionBuilder.getQuality();

        int energy = GameSettings.energy.getValue();
        int kill = MissionBuilder.getTotalCount();
        int shot1Count = primaryShots;
        int shot1Accuracy = primaryAccuracy();
        int shot2Count = secondaryShots;
        int shot2Accuracy = secondaryAccuracy();
        int fps = fpsAverage.getRoundedValue();
        int placement = BattleDirector.iterations;

        services.putFormattedArgs("fail", new String[]{"type", "num", "world", "num_total", "mb:diff.Int", "mb:diff.Flt", "mb:diff.Step", "energy", "kill", "shot1.count", "shot1.accuracy", "shot2.count", "shot2.accuracy", "fps", "placement"}, new Object[]{type, Integer.valueOf(num), Integer.valueOf(world), Integer.valueOf(numTotal), Integer.valueOf(failInt), Double.valueOf(failStepFloat), Double.valueOf(failStepReal), Integer.valueOf(energy), Integer.valueOf(kill), Integer.valueOf(shot1Count), Integer.valueOf(shot1Accuracy), Integer.valueOf(shot2Count), Integer.valueOf(shot2Accuracy), Integer.valueOf(fps), Integer.valueOf(placement)});
    }

    public static void logAbort() {
        commitEvents();
        String type = MissionBuilder.getModeName();
        int num = MissionBuilder.getCurrent() + 1;
        int numTotal = MissionBuilder.getTotalCounts() + 1;
        int world = MissionBuilder.getSlotA();
        int failInt = MissionBuilder.getTimeLeft();
        double failStepFloat = MissionBuilder.getRatio();
        double failStepReal = MissionBuilder.getQuality();

        int energy = GameSettings.energy.getValue();
        int kill = MissionBuilder.getTotalCount();
        int shot1Count = primaryShots;
        int shot1Accuracy = primaryAccuracy();
        int shot2Count = secondaryShots;
        int shot2Accuracy = secondaryAccuracy();
        int fps = fpsAverage.getRoundedValue();
        int placement = BattleDirector.iterations;

        services.putFormattedArgs("abort", new String[]{"type", "num", "world", "num_total", "mb:diff.Int", "mb:diff.Flt", "mb:diff.Step", "energy", "kill", "shot1.count", "shot1.accuracy", "shot2.count", "shot2.accuracy", "fps", "placement"}, new Object[]{type, Integer.valueOf(num), Integer.valueOf(world), Integer.valueOf(numTotal), Integer.valueOf(failInt), Double.valueOf(failStepFloat), Double.valueOf(failStepReal), Integer.valueOf(energy), Integer.valueOf(kill), Integer.valueOf(shot1Count), Integer.valueOf(shot1Accuracy), Integer.valueOf(shot2Count), Integer.valueOf(shot2Accuracy), Integer.valueOf(fps), Integer.valueOf(placement)});
    }

    public static void logScreenBuy(int slot, boolean isTank, int rank) {
        services.putFormattedArgs("screen_buy", new String[]{"id", "is_empty", "special"}, new Object[]{Integer.valueOf(slot), Boolean.valueOf(isTank), Integer.valueOf(rank)});
    }

    public static void logHelpScreen(int screen) {
        services.selectEntry(new StringBuilder("help_screen#").append(screen).toString());
    }

    public static void logPush(int id, int type) {
        services.putFormattedArgs("push", new String[]{"id", "text_id"}, new Object[]{Integer.valueOf(id), Integer.valueOf(type)});
    }

    public static void logCamera(int id) {
        services.putFormatted("camera", "id", Integer.valueOf(id));
    }

    public static void logCrossPromoScreen(String id) {
        services.setLimit(102);
        services.putFormatted("cross_promo_screen", "url", id);
    }

    public static void logNewGameScreen(String id) {
        services.setLimit(102);
        services.putFormatted("new_game_screen", "url", id);
    }

    /**
     * On platform 0 the id goes to the sink as text. Elsewhere an id starting with a digit is
     * parsed as a numeric app id and sent as code 22, and anything else is opened as a URI. Off
     * platform 0 the id must be non-empty, since its first character is read.
     */
    public static void onCrossPromoClick(String id) {
        services.putAt(103, 0, id);
        if (platform == 0) {
            services.appendText(id);
        } else if (Character.isDigit(id.charAt(0))) {
            Long appId = Long.valueOf(Long.parseLong(id));
            services.putAt(22, 0, appId);
        } else {
            com.badlogic.gdx.Gdx.net.openURI(id);
        }
        services.putFormatted("cross_promo_button", "url", id);
    }

    /**
     * Same routing as onCrossPromoClick(), but it sends code 101 first instead of code 103.
     */
    public static void onNewGameClick(String id) {
        services.setLimit(101);
        if (platform == 0) {
            services.appendText(id);
        } else if (Character.isDigit(id.charAt(0))) {
            Long appId = Long.valueOf(Long.parseLong(id));
            services.putAt(22, 0, appId);
        } else {
            com.badlogic.gdx.Gdx.net.openURI(id);
        }
        services.putFormatted("new_game_button", "url", id);
    }

    public static void openWebsite() {
        com.badlogic.gdx.Gdx.net.openURI(websiteLinks[platform]);
        services.selectEntry("www_button");
    }

    /**
     * Adds an "_android" or "_ios" suffix to the tracking parameter for platforms 0 and 1, and
     * none for 2 or any other value.
     */
    public static void openPrivacy() {
        String suffix = "";
        if (platform == 0) {
            suffix = "_android";
        } else if (platform == 1) {
            suffix = "_ios";
        } else if (platform == 2) {
            suffix = "";
        }
        com.badlogic.gdx.Gdx.net.openURI(new StringBuilder("https://www.developer.example/privacy.php?utm_source=game7").append(suffix).toString());
    }

    public static void openFeedback() {
        // Only platform 1 opens a web form. Its query carries the screen size, deviceId, version,
        // and is_ru set to 1 when graphicsLevel is 1. Other platforms send code 111.
        if (platform != 1) {
            services.setLimit(111);
        } else {
            com.badlogic.gdx.Gdx.net.openURI(new StringBuilder("https://www.developer.example/android/feedback.php?scr_width=").append(screenWidth).append("&scr_height=").append(screenHeight).append("&gid=7&devid=").append(deviceId).append("&platform=2&vers=").append("v1.8.13" + ".build:" + "439").append("&is_landscape=1&is_ru=").append(GameSettings.graphicsLevel == 1 ? 1 : 0).toString());
        }
    }

    public static void openMoreGames() {
        // Platform 1 sends a fixed numeric app id as code 22; every other platform hands the first
        // publisher link to the sink.
        if (platform != 1) {
            services.appendText(publisherLinks[0]);
        } else {
            Long appId = Long.valueOf(974683094L);
            services.putAt(22, 0, appId);
        }
        services.selectEntry("moregames_button");
    }

    public static void openGameUpdate() {
        if (platform == 0) {
            com.badlogic.gdx.Gdx.net.openURI(updateLinks[platform]);
        } else if (Character.isDigit(updateLinks[platform].charAt(0))) {
            Long appId = Long.valueOf(Long.parseLong(updateLinks[platform]));
            services.putAt(22, 0, appId);
        } else {
            com.badlogic.gdx.Gdx.net.openURI(updateLinks[platform]);
        }
        services.selectEntry("game_update_button");
    }

    public static void openRateApp() {
        services.selectEntry("rate_button");
        // A custom URL of 4 characters or fewer counts as absent. Then platform 0 opens its store
        // page, platform 1 sends code 21, and other platforms open nothing.
        if (customRateUrl == null || customRateUrl.length() <= 4) {
            if (platform == 0) {
                com.badlogic.gdx.Gdx.net.openURI(updateLinks[platform]);
            } else if (platform == 1) {
                services.putAt(21, 0, null);
            }
        } else {
            com.badlogic.gdx.Gdx.net.openURI(customRateUrl);
        }
    }

    public static void openTwitter() {
        com.badlogic.gdx.Gdx.net.openURI("https://twitter.com/sample_developer");
        services.selectEntry("follow_twitter_button");
    }

    public static void openFacebook() {
        services.openFacebookPage();
        services.selectEntry("follow_facebook_button");
    }

    public static void shareGame() {
        services.selectEntry("share_button");
        // One of five fixed messages is chosen at random, in English or Russian depending on
        // russianUi.
        if (!russianUi) {
            String[] shareMessages = {
                    "I am having fun playing this game, why don't you join me?",
                    "I just played this game. You should check it out!",
                    "I am playing this game, are you?",
                    "I am playing this game. It's really fun! Try it!",
                    "I've just played this game. Nice shooter!"
            };
            String textToSend = shareMessages[UiRenderer.random.nextInt(5)];
            openShare(textToSend);
        } else {
            String[] shareMessages = {
                    "Классная игрушка, рекомендую.",
                    "Играю в эту игрушку. Всем советую ее попробовать",
                    "Играю в эту игру. А вы ее еще не пробовали?",
                    "Крутая игрушка, цепляет. Советую попробовать",
                    "Отличная стрелялка, рекомендую попробовать!"
            };
            String textToSend = shareMessages[UiRenderer.random.nextInt(5)];
            openShare(textToSend);
        }
    }

    public static void shareTank(int id) {
        services.selectEntry("share_tank_button");
        if (!russianUi) {
            // Appends to the shared UiRenderer.textBuilder, so the builder must be empty on entry.
            // It is cleared after the text is sent. Tank specs are looked up with id + 1.
            UiRenderer.textBuilder.append("I just bought a new tank '");
            UiRenderer.textBuilder.append(TankTable.getTankSpec(id + 1).displayName);
            UiRenderer.textBuilder.append("' in the game '");
            UiRenderer.textBuilder.append("Tank Combat : Future Battles");
            UiRenderer.textBuilder.append("'. I like and recommend this game.");
        } else {
            UiRenderer.textBuilder.append("Я только что купил новый танк '");
            UiRenderer.textBuilder.append(TankTable.getTankSpec(id + 1).displayName);
            UiRenderer.textBuilder.append("' в игре '");
            UiRenderer.textBuilder.append("Tank Combat : Future Battles");
            UiRenderer.textBuilder.append("'. Рекомендую попробовать эту игру.");
        }
        openShare(UiRenderer.textBuilder.toString());
        UiRenderer.textBuilder.setLength(0);
    }

    /**
     * Budgets the message, the link, 5 spare characters and the tags into 140 characters. A
     * 50-character message with a 36-character link leaves 140 - 91 = 49. That fits
     * "#androidgames" (offset 105), " #games" (112), " #android" (121), and with 19 > 14 the final
     * tag too.
     */
    private static void openShare(String message) {
        // hashtags are appended only while the text stays within 140 characters
        int charCountsLimit = 140;
        int currentOffset = 0;
        String textToSendHashTag = "";
        currentOffset += message.length();
        currentOffset += gameLinks[platform].length();

        currentOffset += 5;

        if ((charCountsLimit - currentOffset) > hashtags[platform].length()) {
            textToSendHashTag += hashtags[platform];
            currentOffset += hashtags[platform].length() + 1;
            if ((charCountsLimit - currentOffset) > 6) {
                textToSendHashTag += " #games";
                currentOffset += 7;
                if ((charCountsLimit - currentOffset) > platformTags[platform].length()) {
                    textToSendHashTag += " " + platformTags[platform];
                    currentOffset += platformTags[platform].length() + 1;
                    if ((charCountsLimit - currentOffset) > 14) {
                        textToSendHashTag += " #sampledeveloper";
                    }
                }
            }
        } else if ((charCountsLimit - currentOffset) > 6) {
            textToSendHashTag += hashtags[platform];
            currentOffset += hashtags[platform].length() + 1;
        }

        String caption;
        if (!russianUi) {
            caption = "Select app to share the game";
        } else {
            caption = "Выберите, где Вы хотите рассказать об игре";
        }

        services.putFour(caption, message, gameLinks[platform], textToSendHashTag);
    }

    public static void sendBoolA(boolean value) {
        services.setFlag(Boolean.valueOf(value));
    }

    public static void sendBoolB(boolean value) {
        services.setEnabled(value);
    }

    public static void onEvent104() {
        services.setLimit(104);
    }

    /**
     * Sets the next ad countdown in seconds from adKind and adCycle. Kind 156 always waits 3 s.
     * For kind 710 with r = 0.5, cycle 2 gives 10 + 1.5 + 15 = 26.5 s and cycle 1 gives -5.5 + 15
     * = 9.5 s. A countdown already overdue by more than 60 × (2.5 + r) s resets to 8 s and cycle
     * 0.
     */
    public static void advanceAdCycle() {
        adRequested = true;
        adCycle++;
        if (adKind == 156) {
            adCountdown = 3.0f;
        } else if (adKind == 710) {
            float r = UiRenderer.random.nextFloat();
            if (adCountdown > -60.0f * (2.5f + r)) {
                if (adCycle <= 1) {
                    adCountdown = -(5.0f + r);
                } else if (adCycle == 2) {
                    adCountdown = 10.0f + r * 3.0f;
                } else if (adCycle == 3) {
                    adCountdown = 35.0f + r * 5.0f;
                } else if (adCycle == 4) {
                    adCountdown = 60.0f + r * 10.0f;
                } else {
                    adCountdown = 105.0f + r * 15.0f;
                }
                adCountdown += 15.0f;
            } else {
                adCountdown = 8.0f;
                adCycle = 0;
            }
        } else if (adKind == 516) {
            if (adCountdown > -120.0f) {
                if (adCycle <= 1) {
                    adCountdown = -5.0f;
                } else if (adCycle == 2) {
                    adCountdown = 10.0f;
                } else if (adCycle == 3) {
                    adCountdown = 35.0f;
                } else if (adCycle >= 4) {
                    adCountdown = 60.0f;
                }
                adCountdown += 15.0f;
            } else {
                adCountdown = 8.0f;
                adCycle = 0;
            }
        } else if (adKind == 177) {
            if (adCountdown > -91.5f) {
                if (adCycle == 1) {
                    adCountdown = -3.0f;
                } else if (adCycle == 2) {
                    adCountdown = 15.0f;
                } else if (adCycle == 3) {
                    adCountdown = 35.0f;
                } else if (adCycle > 4) {
                    adCountdown = 55.0f;
                }
                adCountdown += 10.0f;
            } else {
                adCountdown = 4.5f;
                adCycle = 0;
            }
        } else if (adCountdown > -61.5f) {
            if (adCycle == 1) {
                adCountdown = -1.0f;
            } else if (adCycle == 2) {
                adCountdown = 12.0f;
            } else if (adCycle == 3) {
                adCountdown = 23.0f;
            } else if (adCycle > 4) {
                adCountdown = 45.0f;
            }
            adCountdown += 11.0f;
        } else {
            adCountdown = 8.5f;
        }
    }

    public static boolean isAdActive() {
        return adStage != 0 && adCountdown < 0.0f;
    }

    /**
     * Closing the ad clears the stage and request and sets battleDone for the screen that asked
     * for the video. It also stops music 3, sends code 105 and counts a hint.
     */
    public static void onAdDismissed() {
        adStage = 0;
        battleDone = true;
        Assets.stopMusic(3);
        adRequested = false;
        services.setLimit(105);
        hintCount++;
    }

    /**
     * Sends code 133 only for players without purchases, or when the gate values match.
     */
    public static void requestAdGate() {
        if (!Sku.hasPurchases() || gateActual.equalsValue(gateExpected)) {
            services.setLimit(133);
        }
    }

    /**
     * Nothing is sent before the first mission counts or when the gate blocks ads. Hiding sends
     * mask 0. Showing sends 7 when ad pairs exist and interLimit is positive, and after more than
     * 4 missions 4 OR the colorSet entry: an entry of 2 gives 6, and no set gives 5. Otherwise it
     * sends 4.
     */
    public static void requestAdSlot(boolean show) {
        if (MissionBuilder.getTotalCounts() > 0
                && (!Sku.hasPurchases() || gateActual.equalsValue(gateExpected))) {
            if (show) {
                sessionBannerTry++;
                int mask = 0;
                if (adPairCounts[0] + adPairCounts[1] > 0 && interLimit > 0) {
                    mask = 7;
                } else if (MissionBuilder.getTotalCounts() > 4) {
                    synchronized (Game2.tierLock) {
                        if (colorSet != null) {
                            mask = 0x4 | colorSet[colorIndex];
                        } else {
                            mask = 5;
                        }
                    }
                } else {
                    mask = 4;
                }
                services.setFlagAt(Boolean.valueOf(show), mask);
            } else {
                services.setFlagAt(Boolean.valueOf(show), 0);
            }
        }
    }

    /**
     * Same test as tryShowInterstitial() but without side effects: player level above 1, ads
     * allowed, and more than 40 or 60 whole seconds since the last show.
     */
    public static boolean isInterstitialDue() {
        if (lastAdShowMs != 0 && GameSettings.playerLevel.getValue() > 1) {
            long interval = (System.currentTimeMillis() - lastAdShowMs) / 1000;
            if ((!Sku.hasPurchases() || gateActual.equalsValue(gateExpected))
                    && interval > (gateActual.equalsValue(gateExpected) ? 40 : 60)) {
                return true;
            }
        }
        return false;
    }

    public static void tryShowInterstitial() {
        long nowMs;
        long interval;

        // A zero timestamp is only turned into 1 here; the actual interval test runs from the next
        // call.
        if (lastAdShowMs == 0) {
            lastAdShowMs = 1;
        } else if (GameSettings.playerLevel.getValue() > 1) {
            nowMs = System.currentTimeMillis();
            interval = (nowMs - lastAdShowMs) / 1000;
            if (!Sku.hasPurchases() || gateActual.equalsValue(gateExpected)) {
                if (interval > (gateActual.equalsValue(gateExpected) ? 40 : 60)) {
                    Assets.stopMusic(3);
                    lastAdShowMs = nowMs;
                    // After four or more ad pairs, and with type-4 cross promos available, a cross
                    // promo replaces the interstitial. MenuTop is handed the promo only when its
                    // image texture is loaded, and the pair counters restart.
                    if (adPairCounts[0] + adPairCounts[1] >= 4 && CrossPromo.countOfType4() != 0) {
                        CrossPromo.Promo crossPromo = CrossPromo.getRandomPromo(4);
                        if (crossPromo != null && crossPromo.interstitialImage.texture != null) {
                            MenuTop.clearRewardListener(crossPromo);
                        }
                        adPairCounts[0] = 0;
                        adPairCounts[1] = 0;
                    } else {
                        services.putAt(107, interLimit, null);
                        new StringBuilder("<<<<< ADS : Show Interstitial. Interval=").append(interval).append(" >>>>>");
                        interTry++;
                        sessionInterTry++;
                    }
                } else {
                    new StringBuilder("<<<<< ADS : Interstitial. Too often. Interval=").append(interval).append(". Skip show >>>>>");
                }
            }
        }
    }

    /**
     * Totals add the three interstitial kinds for tries and the two kinds for shown and failed;
     * the lifetime banner try count is written as -1.
     */
    public static void logAdStats() {
        int totalInter = interTry + interVideoTry + interAllTry;
        int totalSessionInter = sessionInterTry + sessionInterVideoTry + sessionInterAllTry;
        int shownTotal = interShown + interVideoShown;
        int shownSession = sessionInterShown + sessionInterVideoShown;
        int failTotal = interFailed + interVideoFailed;
        int failSession = sessionInterFailed + sessionInterVideoFailed;
        new StringBuilder("<<<<< ADS CHECKER,   Internet connected : ").append(connectionCheck).append(" >>>>>");
        new StringBuilder("<<<<< ADS CHECKER,   Real buy count : ").append(Sku.getTotalOwned()).append(" (items), Bucks : ").append(Sku.getTotalPrice()).append(" (usd) >>>>>");
        new StringBuilder("<<<<< ADS CHECKER,   TOTAL INTER : ").append(totalInter).append("/").append(shownTotal).append("/").append(failTotal).append(" (try/shown/failed) >>>>>");
        new StringBuilder("<<<<< ADS CHECKER, SESSION INTER : ").append(totalSessionInter).append("/").append(shownSession).append("/").append(failSession).append(" (try/shown/failed) >>>>>");
        new StringBuilder("<<<<< ADS CHECKER,   TOTAL BANNER : ").append(-1).append("/").append(bannerShown).append("/").append(bannerFailed).append(" (try/shown/failed) >>>>>");
        new StringBuilder("<<<<< ADS CHECKER, SESSION BANNER : ").append(sessionBannerTry).append("/").append(sessionBannerShown).append("/").append(sessionBannerFailed).append(" (try/shown/failed) >>>>>");
    }

    /**
     * Cloud state 1 marks a load in progress; the player is resumed to carry it out.
     */
    public static void requestCloudLoad() {
        GameSettings.cloudState = 1;
        player.resume();
    }

    public static void cloudLoadFailed() {
        GameSettings.cloudState = 3;
        GameSettings.reloadPending = true;
    }

    public static void saveToCloud(byte[] data) {
        GameSettings.saveRequested = true;
        player.write(data);
    }

    /**
     * Null or empty data counts as a failed load. A load that throws also sets state 3 and
     * reloadPending, and only a clean load sets state 2.
     */
    public static void loadFromCloud(byte[] data) {
        if (data == null || data.length == 0) {
            GameSettings.cloudState = 3;
            GameSettings.reloadPending = true;
            return;
        }
        try {
            GameSettings.load(data);
            GameSettings.cloudState = 2;
        } catch (Exception e) {
            GameSettings.cloudState = 3;
            GameSettings.reloadPending = true;
            com.badlogic.gdx.Gdx.app.debug("SAMPLE TAG7", "Game.LoadGame : exception in Settings.LoadFromCloudBytes");
            e.printStackTrace();
        }
    }

    /**
     * With graphicsLevel 0 the sink gets English. Otherwise it gets the first installed locale
     * whose country is RU; if none exists, no locale is sent.
     */
    public static void applyLocale() {
        if (GameSettings.graphicsLevel == 0) {
            services.setLocale(Locale.ENGLISH);
        } else {
            for (Locale locale : Locale.getAvailableLocales()) {
                if ("RU".equals(locale.getCountry())) {
                    services.setLocale(locale);
                    return;
                }
            }
        }
    }

    public static void logIfEnabled(String activity, boolean flagEnabled) {
        // Java's && binds tighter than ||, so this reads (vibrateFlag and languageId 1) or
        // (languageId 2 and flagEnabled).
        if (GameSettings.vibrateFlag && GameSettings.languageId == 1
                || GameSettings.languageId == 2 && flagEnabled) {
            services.removeEntry(activity);
        }
    }

    public static boolean isAndroid() {
        return platform == 0;
    }

    public static boolean isIos() {
        return platform == 1;
    }

    public static boolean isWindows() {
        return platform == 2;
    }

    /**
     * Drops every other processor and leaves only the touch listener, so screens must re-add their
     * own listeners afterwards.
     */
    public static void attachInput() {
        synchronized (inputLock) {
            inputMux.clear();
            inputMux.addProcessor(touchListener);
        }
    }

    /**
     * Removing before adding prevents duplicates and moves the listener to the end. The
     * multiplexer offers events in order, so it is asked after the touch listener and any earlier
     * listeners.
     */
    public static void addInput(com.badlogic.gdx.InputAdapter listener) {
        synchronized (inputLock) {
            if (listener != null) {
                inputMux.removeProcessor(listener);
                inputMux.addProcessor(listener);
            }
        }
    }

    public static void removeInput(com.badlogic.gdx.InputAdapter listener) {
        synchronized (inputLock) {
            if (listener != null) {
                inputMux.removeProcessor(listener);
            }
        }
    }

    public static boolean isGamepadReady() {
        return gamepadConnected;
    }

    public static java.lang.String gamepadNameOrEmpty() {
        if (gamepadName == null || gamepadName.isEmpty()) {
            return "empty";
        }
        return gamepadName;
    }

    /**
     * Names are lower-cased and those containing "uinput-fpc", "uinput fpc" or "mouse" are
     * skipped. The first remaining controller is stored and returned. No match, or any exception,
     * leaves gamepadConnected false and returns null.
     */
    public static Controller findGamepad() {
        try {
            for (int i = 0; i < Controllers.getControllers().size; i++) {
                Controller c = (Controller) Controllers.getControllers().get(i);
                new StringBuilder("GamePad[").append(i).append("]=").append(c.getName());
                String n = c.getName().toLowerCase();
                if (n.contains("uinput-fpc") || n.contains("uinput fpc") || n.contains("mouse"))
                    continue;
                gamepadName = c.getName();
                gamepadConnected = true;
                return c;
            }
        } catch (Exception ignore) {
        }
        gamepadConnected = false;
        return null;
    }

    /**
     * Whole-percent accuracy rounded down: 7 hits from 9 shots gives 77. With no shots it returns
     * -1.
     */
    public static int primaryAccuracy() {
        if (primaryShots > 0) {
            return (primaryHits * 100) / primaryShots;
        }
        return -1;
    }

    public static int secondaryAccuracy() {
        if (secondaryShots > 0) {
            return (secondaryHits * 100) / secondaryShots;
        }
        return -1;
    }

    /**
     * Runs before create(): it stores the sink and player, creates both cameras, fixes platform to
     * 0 and sets the default locale to US English for every later formatting call. It then draws
     * the first stage length with the same hour rules as resetStageTimer(), but into stageTimer
     * itself.
     */
    public Game2(TextLogSink services, StreamPlayer player, boolean russian) {
        Game2.services = services;
        Game2.player = player;
        uiCamera = new OrthographicCamera();
        worldCamera = new PerspectiveCamera();
        platform = 0;
        russianUi = russian;
        System.out.println("Default locale:" + Locale.getDefault().toString());
        System.out.println("\nSetting default locale to US");
        Locale.setDefault(new Locale("en", "US"));
        System.out.println("New default locale:" + Locale.getDefault().toString());
        Sku.init();
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            int hour = calendar.get(11);
            if (hour > 0 && hour < 16) {
                stageTimer.setFloat(60.0f);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 2, false) + 6);
            } else if (hour <= 15 || hour >= 20) {
                stageTimer.setFloat(60.0f);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 13);
            } else {
                stageTimer.setFloat(60.0f);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
                stageTimer.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 19);
            }
        } else {
            stageTimerReserve.setFloat(60.0f);
            stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 10, true) + 60);
            stageTimerReserve.multiplyFloat(UiRenderer.randomInt(0, 2, true) + 8);
        }
    }

    public static void logTrace() {
        logCaller();
    }

    public static void reserved2() {
    }

    /**
     * Splits playSeconds into whole seconds first: 3725 s gives 1 h, (3725 - 3600) / 60 = 2 min
     * and 3725 - 120 - 3600 = 5 s. Any exception is reported through logCrash() with the partial
     * values.
     */
    public static void logPlayTime() {
        int hours = -1;
        int minutes = -1;
        int seconds = -1;
        try {
            double[] parts = GeometryUtil.splitIntFraction(playSeconds);
            hours = ((int) parts[0]) / 3600;
            minutes = ((int) parts[0] - hours * 3600) / 60;
            seconds = ((int) parts[0] - minutes * 60 - hours * 3600);
            UiRenderer.format("GAME PLAY TIME : %02d:%02d:%02d",
                    new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } catch (Exception e) {
            logCrash("logPlayTime:" + playSeconds + ":" + hours + ":" + minutes + ":" + seconds, e);
        }
        UiRenderer.formatBuffer.setLength(0);
    }

    /**
     * Same clock split as logPlayTime(), followed by stage, level, currency and ad summaries. The
     * shared format buffer is cleared even when an exception was logged.
     */
    public static void logInnerStats() {
        int hours = -1;
        int minutes = -1;
        int seconds = -1;
        try {
            double[] parts = GeometryUtil.splitIntFraction(playSeconds);
            hours = ((int) parts[0]) / 3600;
            minutes = ((int) parts[0] - hours * 3600) / 60;
            seconds = ((int) parts[0] - minutes * 60 - hours * 3600);
            UiRenderer.format("GAME PLAY TIME : %02d:%02d:%02d",
                    new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
            new StringBuilder("STAGE : ").append(MissionBuilder.stage.getValue()).append("; PLAYER LEVEL : ").append(GameSettings.playerLevel.getValue())
                    .append("; ").append(UiRenderer.formatBuffer.toString());
            new StringBuilder("Total missions played : ").append(GameSettings.totalHits())
                    .append("; Current Player Tank : ").append(GameSettings.tankInUse.getValue());
            new StringBuilder("MONEY : Debet = ").append(GameSettings.totalMoneyBucks)
                    .append("; Credit = ").append(GameSettings.totalCashBucks)
                    .append("; Balance = ").append((GameSettings.totalMoneyBucks - GameSettings.totalCashBucks));
            new StringBuilder("MONEY : BOUGHT = ").append(moneyBought).append("; BOUGHT COST = ").append(moneyBoughtCost).append(" usd");
            new StringBuilder("GOLD  : Debet = ").append(GameSettings.totalGoldGold)
                    .append(";  Credit = ").append(GameSettings.totalCashGold)
                    .append("; Balance = ").append((GameSettings.totalGoldGold - GameSettings.totalCashGold));
            new StringBuilder("GOLD  : BOUGHT = ").append(goldBought).append("; BOUGHT COST = ").append(goldBoughtCost).append(" usd");
            new StringBuilder("ADS INTERSTITIAL : Inter = ").append(interTry)
                    .append("; Inter Video = ").append(interVideoTry)
                    .append("; Inter All = ").append(interAllTry);
            new StringBuilder("USED WORLD_ID STATS: ").append(Arrays.toString(worldIdStats));
        } catch (Exception e) {
            logCrash("logInnerStats:" + playSeconds + ":" + hours + ":" + minutes + ":" + seconds, e);
        }
        UiRenderer.formatBuffer.setLength(0);
    }

    // Members the screens, menus and the battle use.

    /** Set from the platform: the sign-in result (2 signed in, 3 not signed in) and cloud save. */
    public static volatile int loginResult = 0;
    /**
     * Set from the platform: whether cloud saves are on and the signed-in player's id.
     */
    public static volatile boolean cloudEnabled = false;
    public static volatile String playerId = "";
    /** Push opened: its id and text id, -1 when none; applied once on the main menu. */
    public static volatile int pushId = -1;
    public static volatile int pushTextId = 0;
    /**
     * Cleared by clearDaily(); rewardsPending is set from outside.
     */
    public static volatile boolean dailyFlag = false;
    public static volatile boolean rewardsPending = false;
    public static volatile boolean writeStoragePermission = false;
    /** Regions where the premium reward bonus is not given, and the player's region. */
    public static final java.util.Set<String> adItem = new java.util.HashSet<String>();
    public static volatile String adRegion = "";
    /** Result of the last rewarded video: 0 none watched. */
    public static volatile int lastResult = 0;
    /** Display cutout: its width in UI units and whether it is on the right. */
    public static volatile int layoutOffset = 0;
    public static volatile boolean layoutFlipped = false;
    /**
     * Returned by isMirrored().
     */
    public static volatile boolean mirrored = false;
    /** How far graphics are lowered when the measured fps is low, 0 (never) to 4. */
    public static volatile int grassTier = 0;
    /** Mission counts at which the premium hint and the first shop offer open. */
    public static volatile int rewardStage = -1;
    public static volatile int stageCheckpoint = -1;
    public static volatile int rewardPhase = 0;
    /** Progress of the first start (analytics stage), read by the platform. */
    public static volatile int gameStage = 0;
    /** 0 when the rate dialog follows a "like", else the store page opens at once. */
    public static int stageIndex = 0;
    public static int musicTrack = 0;
    /** UI scale: widths and heights that keep shapes undistorted on the 1920x1200 camera. */
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    /** Set when the video asked for by beginTrial() or beginMission() has closed. */
    public static volatile boolean battleDone = false;
    /**
     * Flags and counters for the battle and menu screens; nothing in this class changes them after
     * start-up.
     */
    public static boolean deployReady = false;
    public static boolean reloadNeeded = false;
    public static boolean premiumLocked = false;
    public static boolean bonusReady = false;
    public static int killCount = 0;
    public static int killBonusCount = 0;
    public static int killTargetA = 0;
    public static int killTargetB = 0;
    public static int retryCount = 0;
    public static int skipCount = 0;
    public static int hitCount = 0;
    public static int missCount = 0;
    public static int debugCountA = 0;
    public static int debugCountB = 0;
    public static int debugCountC = 0;
    public static int debugCountD = 0;

    /**
     * Last step of initGame(): the texts, the weapon table and the session clock.
     */
    public static void init() {
        Strings.init();
        WeaponTable.init();
        sessionStartMs = System.currentTimeMillis();
    }

    /**
     * Trace points whose messages were lost: each logs where it was called from.
     */
    private static void logCaller() {
        // Frame 3 of the current thread's trace is the method that called the public trace point,
        // one level above logCaller().
        com.badlogic.gdx.Gdx.app.debug("Game7", Thread.currentThread().getStackTrace()[3].toString());
    }

    public static void flushLog() {
        logCaller();
    }

    public static void debugLog() {
        logCaller();
    }

    public static void refresh() {
        logCaller();
    }

    public static void updateDisplay() {
        logCaller();
    }

    public static void halt() {
        logCaller();
    }

    public static void refreshLayout() {
        logCaller();
    }

    public static void flushChanges() {
        logCaller();
    }

    public static void clearMenu() {
        logCaller();
    }

    public static void notifyAchievements() {
        logCaller();
    }

    public static void prepareSoundReload() {
        logCaller();
    }

    public static void onSelectionAdvanced() {
        logCaller();
    }

    public static void onFirstSlotPicked() {
        logCaller();
    }

    // Profiles and sign-in, driven by IntroScreen.
    public static boolean isLoginPending() {
        return signinState == 1;
    }

    /** The signed-in user's profile (SaveSlot.local): starts the sign-in, whose result the platform sets in loginResult. */
    public static void useLocalProfile() {
        startPlayer();
    }

    public static void selectProfile(int mode) {
        loginMode = mode;
    }

    public static void prepareProfileList() {
        startPlayer();
    }

    public static boolean isSignedIn() {
        return loginResult == 2;
    }

    public static void setStage(int stage) {
        gameStage = stage;
    }

    public static void clearDaily() {
        dailyFlag = false;
    }

    public static void persist() {
        GameSettings.save();
    }

    /**
     * Lets the frame limiter sleep while the main menu is idle.
     */
    public static void setTouchLocked(boolean locked) {
        // True lets render() sleep on frames whose update() returns false; false keeps frames
        // running at full rate.
        idleSleep = locked;
    }

    /**
     * True from setScreen() until render() completes the swap.
     */
    public static boolean isTransitioning() {
        return pendingScreen != null;
    }

    public static boolean isMirrored() {
        return mirrored;
    }

    /**
     * This build is for Google Play.
     */
    public static boolean isAmazonBuild() {
        return false;
    }

    // Energy panel and the video offers of GameMenuScreen.
    public static boolean canLaunch() {
        // Same rule as isAdActive(): an ad stage is set and its countdown has gone below zero.
        return isAdActive();
    }

    /**
     * Each use moves the ad schedule on one cycle and reloads the countdown.
     */
    public static void consumeEnergy() {
        advanceAdCycle();
    }

    public static void beginTrial() {
        logEnergyWatch();
        showVideo();
    }

    public static void beginMission() {
        logEarnWatch();
        showVideo();
    }

    /**
     * Clears battleDone before the request so the caller can wait for onAdDismissed() to set it
     * again; counts the video try and sends code 107 with interLimit.
     */
    private static void showVideo() {
        battleDone = false;
        interVideoTry++;
        sessionInterVideoTry++;
        services.putAt(107, interLimit, null);
    }

    public static boolean canShowAd() {
        return !Sku.hasPurchases() || gateActual.equalsValue(gateExpected);
    }

    /**
     * The out-of-gold and out-of-money offers: a yes opens the shop on that currency.
     */
    public static void setLeftOption(boolean accepted) {
        // The answer is always logged; only a yes opens the store, on page 0 for gold and page 1
        // for money.
        setNoGold(accepted);
        if (accepted) {
            MenuTop.openStore(0);
        }
    }

    public static void setRightOption(boolean accepted) {
        setNoMoney(accepted);
        if (accepted) {
            MenuTop.openStore(1);
        }
    }

    /**
     * Yes on the close-the-game dialog.
     */
    public static void returnToMenu() {
        // Ends the whole application through libGDX, not just the current screen.
        com.badlogic.gdx.Gdx.app.exit();
    }

    /**
     * "Notify me": the platform is told the seconds until the special mission, as on pause().
     */
    public static void showHud() {
        // Sends code 125 with the same seconds pause() reports: the stage time left, or the bonus
        // time left plus the next stage length.
        if (stageTimer.getFloat() > 0.0f) {
            onEvent125((int) stageTimer.getFloat());
        } else {
            onEvent125((int) (bonusTimer.getFloat() + stageTimerReserve.getFloat()));
        }
    }

    // Google Play achievements and leaderboard: requests to the platform, events 112 to 115.
    public static void showAchievements() {
        services.setLimit(112);
    }

    public static void showLeaderboard() {
        services.setLimit(113);
    }

    public static void setAchievementPoints(int points) {
        services.putAt(114, points, null);
    }

    public static void showAchievementUnlocked(int index) {
        services.putAt(115, index, null);
    }

    public static void refreshAchievementUi() {
        // Only marks MenuTop for redraw; nothing is sent to the platform.
        MenuTop.markDirty();
    }
}
