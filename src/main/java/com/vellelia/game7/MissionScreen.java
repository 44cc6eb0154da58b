/*
 * Runs the mission selection screen. A panel on the right shows the chosen mode's title, cost,
 * objectives and reward. A grid of mode slots on the left changes the selection when tapped, and a
 * decorative radar with random blips and tracking codes animates behind it. The constructor lays
 * out every rectangle, decides whether the slots grow in one by one, and may open menus, a support
 * or tutorial mode, or queue an interstitial. Each frame, update advances the static phase and
 * routes touches by the static popupMode, and render draws from the same fields. selectedIndex
 * indexes slotRects and every per-mode MissionBuilder query, and refreshThreats must run after it
 * changes.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class MissionScreen extends BaseScreen {

    // -----------------------------------------------------------------
    //  Core game fields
    // -----------------------------------------------------------------

    private static boolean paused = false;
    private float repeatDelay;
    private float repeatRate;
    private float holdTime;
    /**
     * Which modal is open: 0 none, 1 the active-objectives popup, 2 the completed-objectives
     * popup, 3 the controller popup. It is static, so it outlives instances, and the constructor
     * resets it to 0.
     */
    private static int popupMode = 0;
    /**
     * Screen phase: 0 normal, 1 fading out before the mission, 2 a 0.7 s delay before the
     * interstitial is requested, 3 waiting until 1500 ms after adStartTime. It is static, so the
     * constructor resets it.
     */
    private static int phase = 0;

    /**
     * Created only by startMission when lastTimeMs is 1. During phase 1, render repositions it and
     * update hit-tests it.
     */
    Rectangle skipButton;
    /**
     * Created lazily the first time popup 3 is needed; popupYes and popupNo share its y and split
     * its 1400 px width into two 700 px halves.
     */
    private Rectangle popupArea;
    private Rectangle popupYes;
    private Rectangle popupNo;

    /**
     * Counts slots whose grow-in animation has finished. The reveal loop in update runs only while
     * this is below slotDelays.length, and the selected-slot frame and the tutorial arrow wait
     * until it reaches that length.
     */
    private int revealedCount = 0;
    /**
     * Index into slotRects and into every per-mode MissionBuilder query; the last index is the
     * wide featured slot that has the timer and the toggle.
     */
    private int selectedIndex = 0;
    /**
     * Vertical gap between objective rows; row pitch is actionBar.height plus this, used both for
     * drawing and for the touch areas in update.
     */
    private float rowGap = 5.0F;

    // Selection pulse animation
    private int scrollIndex = -1;
    /**
     * Starts far below -2.5 so that on the first call drawSelectionPulse finds no target, hits its
     * reset branch, and begins pulsing slot 0 at once.
     */
    private float blinkTimer = -10.0F;
    /**
     * Number of completed 0.8 s blinks on the current pulse target; after two, the pulse moves to
     * the next slot.
     */
    private int blinkCount = 0;

    // Screen state
    private boolean screenGame = false;
    /**
     * True while an interstitial is pending; render then draws only the wait screen, and phase 3
     * clears it.
     */
    private boolean loading = false;
    private boolean showHelpPanel = false;
    /**
     * Wall-clock milliseconds taken when the interstitial was queued in the constructor; phase 3
     * holds update until 1500 ms have passed since then.
     */
    private long adStartTime = 0L;
    /**
     * Shared timer: phase 1 counts it up to 1 for the fade, phase 2 uses it for the 0.7 s delay,
     * and render uses it for the stage-change animation.
     */
    private float fadeTimer = 0.0F;
    /**
     * Seconds since construction; drives the arrow pulses and limits the strength-label blinking
     * to the first 3 seconds.
     */
    private float animTime = 0.0F;
    /**
     * Runs from 0 to 0.15 s after each slot tap; render divides it by 0.15 so objective rows slide
     * apart from a single stack to their full spacing.
     */
    private float flashTimer = 0.0F;

    // Scanner / radar
    private float scanX = 0.0F;
    /**
     * Scanner line position on the map area; the velocities are in pixels per second, and update
     * flips their sign at the edges.
     */
    private float scanY = 0.0F;
    private float scanVelX = 100.0F;
    private float scanVelY = 50.0F;
    /**
     * Each blip stores map x and y plus z, its remaining life in seconds. It is drawn only while 0
     * < z <= 2, it pushes a new tracking line when z crosses 1, and it respawns once z drops below
     * 0.
     */
    private Vector3[] blips = null;
    /**
     * Tracking lines, newest at index 0; update shifts them down one place, dropping the last,
     * each time a blip's life crosses 1.
     */
    private String[] blipCodes = null;
    private String[] blipTypes = null;

    /**
     * Pool from which each tracking line's type text is picked at random.
     */
    private String[] threatNames = {
        "unknown activities", "hidden movements", "direct aggression",
        "assault", "friendly forces", "unknown object",
        "civilian transport", "possible problem", "enemy objects",
        "friendly convoy", "enemy convoy", "friendly base",
        "enemy base", "s.o.s signal", "request for reinforcement",
        "request for support", "request for protect"
    };

    /**
     * While non-null, update and render delegate entirely to this dialog; update closes it and
     * starts the mission when it returns 2.
     */
    private GamePadMappingDialog subPopup = null;

    // Threat display data
    public static final class ThreatSlot {
        /**
         * Filled by MissionBuilder through refreshThreats. active decides whether openThreatDetail
         * treats the entry as primary, type -1 marks an unused slot, and flags are OR-ed together
         * per group.
         */
        boolean active = false;
        String label = "";
        String value = "";
        int type = -1;
        int flags = 0;
    }

    /**
     * Fixed at five entries, so at most five objective rows are described and drawn however many
     * MissionBuilder reports.
     */
    private ThreatSlot[] threats = {new ThreatSlot(), new ThreatSlot(), new ThreatSlot(), new ThreatSlot(), new ThreatSlot()};

    // Texture regions
    private TextureAtlas.AtlasRegion regionGold;
    private TextureAtlas.AtlasRegion regionMoney;
    private TextureAtlas.AtlasRegion regionEnergy;
    private TextureAtlas.AtlasRegion regionMenuButton;
    private TextureAtlas.AtlasRegion regionWhiteSquare;
    private TextureAtlas.AtlasRegion regionMap;
    private TextureAtlas.AtlasRegion regionMap1;
    private TextureAtlas.AtlasRegion regionMapSkull;
    private TextureAtlas.AtlasRegion regionMapFist;
    private TextureAtlas.AtlasRegion regionMapBang;
    private TextureAtlas.AtlasRegion regionMapProtect;
    private TextureAtlas.AtlasRegion regionMapSupport;
    private TextureAtlas.AtlasRegion regionFlare1;
    private TextureAtlas.AtlasRegion regionFlare2;
    private TextureAtlas.AtlasRegion regionWhiteCircle;
    private TextureAtlas.AtlasRegion regionWhiteRing;
    private TextureAtlas.AtlasRegion regionChecked;
    private TextureAtlas.AtlasRegion regionArrow;

    // Nine-patches
    private NinePatch patchButton;
    private NinePatch patchWhiteQuad;
    private NinePatch patchWhiteRounded;
    private NinePatch patchWhiteRoundedThin;
    private NinePatch patchGradientLeft;
    private NinePatch patchGradientRight;
    private NinePatch patchGradientUp;
    private NinePatch patchGradientDown;

    // Layout rectangles
    private Rectangle panelMain;
    private Rectangle statusPanel;
    private Rectangle secondaryPanel;
    private Rectangle actionBar;
    private Rectangle bottomPanel;
    private Rectangle toggleArea;
    private Rectangle[] slotRects;
    /**
     * Final rectangle for each slot while it grows in; it is filled only on the animated path, so
     * the reveal loop must not run on the instant path.
     */
    private Rectangle[] slotHome;
    /**
     * Seconds until each slot starts growing; -10 marks a finished or instant slot, and render
     * skips a slot while its value is still at or above -0.2.
     */
    private float[] slotDelays;
    /**
     * One sound per slot, created only on the animated path and released in dispose.
     */
    private Sound[] slotSounds;
    private Rectangle popupBox;
    private Rectangle popupLeft;
    private Rectangle popupRight;

    // -----------------------------------------------------------------
    //  Constructor
    // -----------------------------------------------------------------

    public MissionScreen() {
        repeatDelay = 0.05F;
        repeatRate = 0.05F;
        holdTime = 0.1F;

        // Both initialisers run before any lookup from Assets.menuAtlas or UiRenderer regions
        // below; libGDX findRegion returns null for a name that is not in the atlas.
        Assets.init();
        // MenuTop.enterLevel(4) is called again in hide and resize, so the top menu returns to
        // this screen's state after any overlay.
        MenuTop.enterLevel(4);
        UiRenderer.loadAtlasRegions();
        // The screen opens on whatever mode MissionBuilder currently holds, so returning from a
        // mission keeps the earlier choice.
        selectedIndex = MissionBuilder.getCurrentIndex();

        // Cache region handles
        regionGold = Assets.menuAtlas.findRegion("gold");
        regionMoney = Assets.menuAtlas.findRegion("money");
        regionEnergy = Assets.menuAtlas.findRegion("energy");
        regionMenuButton = Assets.menuAtlas.findRegion("menu-btn");
        regionWhiteSquare = Assets.menuAtlas.findRegion("white-squre");
        regionMap = Assets.menuAtlas.findRegion("map");
        regionMap1 = Assets.menuAtlas.findRegion("map1");
        regionMapSkull = Assets.menuAtlas.findRegion("map-scull");
        regionMapFist = Assets.menuAtlas.findRegion("map-fist");
        regionMapBang = Assets.menuAtlas.findRegion("map-bang");
        regionMapProtect = Assets.menuAtlas.findRegion("map-protect");
        regionMapSupport = Assets.menuAtlas.findRegion("map-support");
        regionFlare1 = Assets.menuAtlas.findRegion("flare-1");
        regionFlare2 = Assets.menuAtlas.findRegion("flare-2");
        regionWhiteCircle = Assets.menuAtlas.findRegion("white-circle-small");
        regionWhiteRing = Assets.menuAtlas.findRegion("white-ring-small");
        regionChecked = Assets.menuAtlas.findRegion("checked");
        regionArrow = Assets.menuAtlas.findRegion("arrow-01");

        // Nine-patches
        patchButton = Assets.menuAtlas.createPatch("btn-rounded-1");
        patchWhiteQuad = Assets.menuAtlas.createPatch("white-quad");
        patchWhiteRounded = Assets.menuAtlas.createPatch("white-rounded-1");
        patchWhiteRoundedThin = Assets.menuAtlas.createPatch("white-rounded-thin");
        patchGradientLeft = Assets.menuAtlas.createPatch("menu-gradient-left");
        patchGradientRight = Assets.menuAtlas.createPatch("menu-gradient-right");
        patchGradientUp = Assets.menuAtlas.createPatch("menu-gradient-up");
        patchGradientDown = Assets.menuAtlas.createPatch("menu-gradient-down");

        // Main panel
        float panelTop = 1200f;
        float panelBot = 0f;
        float panelX = 1073.2f;
        float panelW = 844.8f;
        panelMain = new Rectangle(panelX, panelBot, panelW, panelTop - (panelBot + MenuTop.topBarHeight) - panelBot);

        // Status panel
        statusPanel = new Rectangle(
            panelMain.x + 30.0F,
            panelMain.y + (UiRenderer.getScaleYAtMostOne() * 30.0F),
            panelMain.width - 60.0F,
            120.0F
        );
        UiRenderer.scaleHeightIfSmall(statusPanel);

        // Secondary panel
        secondaryPanel = new Rectangle(
            statusPanel.x,
            statusPanel.y + statusPanel.height + statusPanel.y + 4.0F,
            statusPanel.width,
            120.0F
        );
        UiRenderer.scaleHeightIfSmall(secondaryPanel);

        // Action bar
        actionBar = new Rectangle(
            panelMain.x + 2.0F,
            secondaryPanel.y + secondaryPanel.height + statusPanel.y,
            panelMain.width - 4.0F,
            50.0F
        );
        // The display cutout (layoutOffset) widens or narrows the objective rows by half its
        // width, depending on its side.
        if (Game2.layoutOffset != 0) {
            if (!Game2.layoutFlipped) {
                actionBar.width -= Game2.layoutOffset / 2;
            } else {
                actionBar.width += Game2.layoutOffset / 2;
            }
        }
        UiRenderer.scaleHeightIfSmall(actionBar);

        // Bottom panel
        bottomPanel = new Rectangle(
            panelMain.x + 2.0F,
            panelMain.y + panelMain.height - 400.0F,
            panelMain.width - 4.0F,
            85.0F
        );

        // Toggle area
        toggleArea = new Rectangle(
            panelMain.x + 2.0F,
            panelMain.y + panelMain.height - 530.0F,
            panelMain.width - 4.0F,
            60.0F
        );
        UiRenderer.scaleHeight(toggleArea);

        // --- Slot grid layout ---
        float buttonSize = (1920.0F - panelMain.width - 360.0F - 90.0F) / 2.0F;
        float startX = 182.0F;
        float startY = panelMain.y + panelMain.height - buttonSize - 120.0F;
        slotRects = new Rectangle[MissionBuilder.getModeCount()];
        for (int i = 0; i < slotRects.length; i++) {
            slotRects[i] = new Rectangle(startX, startY, buttonSize, buttonSize);
            UiRenderer.centerScaleYIfSmall(slotRects[i]);
            startX += 90.0F + buttonSize;
            if (startX > panelMain.x - buttonSize) {
                startY -= 90.0F + buttonSize;
                startX = 182.0F;
            }
        }

        MissionBuilder.getDefaultLevel();

        // Featured (last) button gets special layout
        float featuredCenterX = slotRects[1].x + slotRects[1].width * 0.5F;
        slotRects[slotRects.length - 1].set(
            featuredCenterX - 280.0F, 20.0F, 560.0F, 186.0F
        );
        UiRenderer.scaleHeightIfSmall(slotRects[slotRects.length - 1]);

        // Slot animation setup
        slotHome = new Rectangle[slotRects.length];
        slotDelays = new float[slotRects.length];
        revealedCount = 0;
        slotSounds = new Sound[slotRects.length];

        // The flag is consumed here, so only the first screen built after it was set animates.
        // Each slot collapses to a 1 x 1 rect at its centre and starts growing i * 0.45 s later,
        // so slot 3 waits 1.35 s.
        if (GameSettings.vibrationOn) {
            GameSettings.vibrationOn = false;
            for (int i = 0; i < slotRects.length; i++) {
                slotHome[i] = new Rectangle(slotRects[i]);
                slotRects[i].set(
                    slotRects[i].x + slotRects[i].width * 0.5F,
                    slotRects[i].y + slotRects[i].height * 0.5F,
                    1.0F, 1.0F
                );
                slotDelays[i] = i * 0.45F;
                slotSounds[i] = Gdx.audio.newSound(Gdx.files.internal("sounds/sink04.mp3"));
            }
        } else {
            // Instant reveal
            revealedCount = 10;
            for (int i = 0; i < slotRects.length; i++) {
                slotDelays[i] = -10.0F;
            }
        }

        fadeTimer = 0.0F;
        // The scanner and blips are placed only left of the panel, in the map area whose width is
        // panelMain.x.
        scanX = UiRenderer.randomFloat(20.0F, panelMain.x - 20.0F, false);
        scanY = UiRenderer.randomFloat(20.0F, panelMain.height - 20.0F, false);

        // Initialize radar blips
        blips = new Vector3[10];
        for (int i = 0; i < blips.length; i++) {
            blips[i] = new Vector3(
                UiRenderer.randomFloat(70.0F, panelMain.x - 70.0F, false),
                UiRenderer.randomFloat(70.0F, panelMain.height - 70.0F, false),
                UiRenderer.randomFloat(0.1F, 6.0F, false)
            );
        }
        // Each code is three random four-digit groups joined by dashes, and each type is a random
        // entry from threatNames.
        blipCodes = new String[blips.length];
        for (int i = 0; i < blips.length; i++) {
            blipCodes[i] = UiRenderer.randomInt(1000, 9999, false) + "-"
                + UiRenderer.randomInt(1000, 9999, false) + "-"
                + UiRenderer.randomInt(1000, 9999, false);
        }
        blipTypes = new String[blips.length];
        for (int i = 0; i < blips.length; i++) {
            blipTypes[i] = threatNames[UiRenderer.random.nextInt(threatNames.length)];
        }

        // Popup geometry
        popupBox = new Rectangle(460.0F, 300.0F, 1000.0F, 460.0F);
        UiRenderer.scaleHeightKeepTop(popupBox);
        popupLeft = new Rectangle(popupBox.x, popupBox.y, popupBox.width * 0.5F, 160.0F);
        popupRight = new Rectangle(popupBox.x + popupLeft.width, popupBox.y, popupBox.width * 0.5F, 160.0F);
        UiRenderer.scaleHeight(popupLeft);
        UiRenderer.scaleHeight(popupRight);

        // Reset state
        phase = 0;
        paused = false;
        popupMode = 0;
        // Fills threats for the initial selectedIndex before the first update or render reads it.
        refreshThreats();

        // Sum of two pending values; several paths below (reward panel, single reward,
        // interstitial) only run while it is below 1.
        float rewardMax = GameSettings.turnRate.get() + MenuTop.pendingFloat.get();

        if (MissionBuilder.isBattle() && MissionBuilder.repeatCount > 1) {
            // Without owned item 1, after the first play day and while not signed in, the cloud
            // sign-in offer opens once; bonusReady prevents it from opening again.
            if (Sku.getOwned(1) == 0 && GameSettings.playDays > 1 && !Game2.isSignedIn()) {
                if (!Game2.bonusReady) {
                    Game2.bonusReady = true;
                    MenuTop.openMissions();
                }
            } else if (GameSettings.aimMode == 0) {
                // fireMode acts as a countdown across visits: with fireMode 2, the next two
                // constructions only decrement it, and the third may hide the rewards panel if
                // nothing else is pending.
                if (GameSettings.fireMode > 0) {
                    GameSettings.fireMode--;
                } else if (rewardMax < 1.0F && !MissionBuilder.m_isStageChanged && !MenuTop.isPopupVisible()) {
                    MenuTop.hideRewardsPanel();
                }
            } else if (GameSettings.aimMode == 1 && !GameSettings.autoFire) {
                // Same countdown as the aimMode 0 branch, but at 0 it grants one reward instead of
                // hiding the panel.
                if (GameSettings.fireMode > 0) {
                    GameSettings.fireMode--;
                } else if (rewardMax < 1.0F && !MissionBuilder.m_isStageChanged && !MenuTop.isPopupVisible()) {
                    MenuTop.grantOneReward();
                }
            }
        }

        // Ad logic
        Game2.requestAdGate();
        loading = false;
        // When an ad is due, phase 2 waits 0.7 s and then requests it and enters phase 3, which
        // holds update until 1500 ms after this moment, about 0.8 s after the request.
        if (Game2.isShootScreen()
            && !MissionBuilder.isMissionResultUnknow()
            && rewardMax < 1.0F
            && !MissionBuilder.m_isStageChanged
            && !MenuTop.isPopupVisible()
            && !Achievements.isChanged()) {
            loading = Game2.isInterstitialDue();
            if (loading) {
                adStartTime = System.currentTimeMillis();
                phase = 2;
            }
        } else {
            Game2.logTrace();
            (new StringBuilder("<<<<< ADS : Game7.isScreenGame()=")).append(Game2.isShootScreen());
            Game2.logTrace();
            (new StringBuilder("<<<<< ADS : MissionBuilder.isMissionResultUnknow()=")).append(MissionBuilder.isMissionResultUnknow());
            Game2.logTrace();
            Game2.logTrace();
            (new StringBuilder("<<<<< ADS : MissionBuilder.m_isStageChanged=")).append(MissionBuilder.m_isStageChanged);
            Game2.logTrace();
            (new StringBuilder("<<<<< ADS : MenuTop.isPopupVisible()=")).append(MenuTop.isPopupVisible());
            Game2.logTrace();
            (new StringBuilder("<<<<< ADS : Achievement.isHasNewAchievement()=")).append(Achievements.isChanged());
            Game2.logTrace();
        }

        // Support mode opens when the battle total equals Game2.rewardStage, ads can be shown, no
        // popup is visible and rewardPhase is not 2.
        if (Game2.canShowAd()
            && Game2.isShootScreen()
            && MissionBuilder.getTotalCounts() == Game2.rewardStage
            && MissionBuilder.isBattle()
            && !MenuTop.isPopupVisible()
            && Game2.rewardPhase != 2) {
            MenuTop.startSupportMode();
        }

        // Cached once per screen; render reads it to decide whether the strength label blinks.
        screenGame = Game2.isShootScreen();

        if (!GameSettings.tutorialShown && MissionBuilder.getTotalCounts() > 3
            && (Sku.isFlagOneActive() || Sku.isFlagTwoActive())) {
            MenuTop.markDirty();
        }

        // The tutorial opens only on an early play day at the checkpoint count. It picks deploy
        // when flag one is active, assault when only flag two is, and basic otherwise.
        if (!GameSettings.tutorialShown
            && GameSettings.getPlayDays() < 2
            && MissionBuilder.getTotalCounts() == Game2.stageCheckpoint
            && screenGame
            && !MenuTop.isPopupVisible()) {
            if (Sku.isFlagOneActive()) {
                MenuTop.startDeployMode(false);
            } else if (Sku.isFlagTwoActive()) {
                MenuTop.startAssaultMode(false);
            } else {
                MenuTop.startBasicMode();
            }
        }

        // A player with no finished counts and lastTimeMs below 2 gets the game stage set to 4
        // before the screen is used.
        if (GameSettings.lastTimeMs < 2 && MissionBuilder.getTotalCounts() == 0) {
            Game2.setStage(4);
        }

    }

    // -----------------------------------------------------------------
    //  Utility methods
    // -----------------------------------------------------------------

    private void refreshThreats() {
        // Objectives are refreshed first, then all five slot types are reset to -1, so slots
        // without a matching entry stay empty.
        MissionBuilder.refreshAllObjectives();
        int j;
        for (j = 0; j < threats.length; j++) {
            threats[j].type = -1;
        }
        // Active entries take the first slots and completed entries continue after them, capped at
        // five in total. For example, 2 active and 4 completed fill slots 0 and 1 with active
        // entries and slots 2 to 4 with the first three completed; the fourth is not shown.
        for (j = 0; j < threats.length && j < MissionBuilder.getActiveCount(selectedIndex); j++) {
            MissionBuilder.describeCompleted(selectedIndex, j, threats[j]);
        }
        for (int k = 0; k + j < threats.length && k < MissionBuilder.getCompletedCount(selectedIndex); k++) {
            MissionBuilder.describeFailed(selectedIndex, k, threats[k + j]);
        }
    }

    /**
     * Builds the detail screen's arguments from the current threats. The first active slot's type
     * becomes primary, and all active flags are OR-ed together. Among inactive slots, only types
     * below 4 count toward the secondary type and flags. For example, active types 2 (flags 1) and
     * 5 (flags 4) plus inactive type 1 (flags 2) give primary 2, primary flags 5 and secondary
     * flags 2. If no slot is active, the secondary type is passed, which may still be -1.
     */
    private void openThreatDetail() {
        int primaryType = -1;
        int secondaryType = -1;
        int primaryFlags = 0;
        int secondaryFlags = 0;
        for (int i = 0; i < threats.length; i++) {
            if (threats[i].type != -1) {
                if (threats[i].active) {
                    if (primaryType == -1) {
                        primaryType = threats[i].type;
                    }
                    primaryFlags |= threats[i].flags;
                } else if (threats[i].type < 4) {
                    if (secondaryType == -1) {
                        secondaryType = threats[i].type;
                    }
                    secondaryFlags |= threats[i].flags;
                }
            }
        }
        if (primaryType != -1) {
            Game2.pushScreen(new UpgradeScreen(primaryType, primaryFlags, secondaryFlags, selectedIndex), this);
        } else {
            Game2.pushScreen(new UpgradeScreen(secondaryType, primaryFlags, secondaryFlags, selectedIndex), this);
        }
    }

    /**
     * The pulse walks across the slots: each target blinks twice, since blinkTimer falls 1.25 per
     * second from 0.5 to -0.5, giving 0.8 s per blink and 1.6 s per target. Slots costing more
     * than the current energy are skipped. After the last slot, the status panel pulses when
     * reinforcement is needed. Once no target is left, the timer keeps falling from 0.5 to -2.5, a
     * 2.4 s pause, before restarting at slot 0.
     */
    private void drawSelectionPulse(float dt) {
        blinkTimer -= dt * 1.25f;
        Rectangle target;
        // A scrollIndex equal to slotRects.length is the status-panel step; past it, or below 0,
        // the while loop does not run and the target stays null.
        if (scrollIndex != slotRects.length || !MissionBuilder.needsReinforcement(selectedIndex)) {
            target = null;
            boolean found = false;
            // Skip slots that cost more than is available
            while (scrollIndex >= 0 && scrollIndex < slotRects.length && !found) {
                if (MissionBuilder.abilityLow[scrollIndex].get() <= GameSettings.energy.get()) {
                    target = slotRects[scrollIndex];
                    found = true;
                } else {
                    scrollIndex++;
                }
            }
        } else {
            target = statusPanel;
        }

        if (target != null) {
            if (blinkTimer <= -0.5f) {
                blinkTimer = 0.5f;
                blinkCount++;
            }
            if (blinkCount > 1) {
                scrollIndex++;
                blinkCount = 0;
            }
            // Opacity is a triangle over each blink: blinkTimer 0.5 gives 0, 0 gives the peak of
            // 0.5, and -0.5 gives 0 again.
            float op = blinkTimer < 0.0f ? blinkTimer + 0.5f : 0.5f - blinkTimer;
            Game2.batch.setColor(0.78431374F, 0.78431374F, 1.0f, op);
            int cx = UiRenderer.radialGradientRegion.getRegionX();
            int cy = UiRenderer.radialGradientRegion.getRegionY();
            // Only the left 55 % of the radial gradient texture is stretched over the target, with
            // a bluish tint.
            int cw = (int) (UiRenderer.radialGradientRegion.getRegionWidth() * 0.55f);
            int ch = UiRenderer.radialGradientRegion.getRegionHeight();
            Game2.batch.draw(
                UiRenderer.radialGradientRegion.getTexture(),
                target.x, target.y + 2.0f,
                target.width - 4.0f, target.height,
                cx, cy, cw, ch, false, false
            );
        } else if (blinkTimer < -2.5f) {
            scrollIndex = 0;
            blinkTimer = 0.5f;
            blinkCount = 0;
        }
    }

    /**
     * Starting a mission does not switch screens itself: it sets phase 1 so update fades out and
     * later sets ShootScreen. When lastTimeMs is 1, the help panel must first be dismissed with
     * the skip button.
     */
    private void startMission() {
        (new StringBuilder("START MISSION TYPE = ")).append(selectedIndex);
        Game2.logTrace();
        MissionBuilder.startLevel(selectedIndex);
        phase = 1;
        fadeTimer = 0.0F;
        if (GameSettings.lastTimeMs == 1) {
            showHelpPanel = true;
            skipButton = new Rectangle(0.0F, 0.0F, 447.0F, 130.0F);
            UiRenderer.scaleHeightKeepTop(skipButton);
        }
    }

    // -----------------------------------------------------------------
    //  Update loop
    // -----------------------------------------------------------------

    @Override
    public final boolean update(float deltaTime) {
        // Returns true during phase 2 and during the phase-1 fade, false while phase 3 waits or
        // the sub-dialog is open, and otherwise whether a menu action or touch was handled this
        // frame.
        animTime += deltaTime;

        // Phase 2 returns early, so no touches, slot animation or scanner movement happen during
        // the 0.7 s before the ad.
        if (phase == 2) {
            fadeTimer += deltaTime;
            if (fadeTimer > 0.7F) {
                fadeTimer = 0.0F;
                phase = 3;
                Game2.tryShowInterstitial();
            }
            return true;
        }
        if (phase == 3) {
            // Phase 3 blocks everything until 1500 ms after adStartTime, then clears loading so
            // render shows the normal screen again.
            if (System.currentTimeMillis() - adStartTime < 1500L) {
                return false;
            }
            loading = false;
            phase = 0;
        }

        // Sub-popup handling
        if (subPopup != null) {
            // Any result other than 2 keeps the dialog open. On 2 it is released and the mission
            // starts, so choosing "no" on the controller popup still leads to a mission after the
            // mapping dialog.
            int subResult = subPopup.update(deltaTime, false);
            if (subResult == 2) {
                subPopup.dispose();
                subPopup = null;
                popupMode = 0;
                startMission();
            }
            return false;
        }

        // Fade to black before the mission starts
        if (phase == 1) {
            // The fade alpha clamps at 1 after one second; render uses the same value for the
            // overlay.
            fadeTimer += deltaTime;
            Assets.updateMusicVolume(deltaTime);
            if (fadeTimer > 1.0F) {
                fadeTimer = 1.0F;
            }
            if (!showHelpPanel) {
                // Once the flag timers report done, graphics options may be lowered according to
                // grassTier and the measured fps, and then the shooting screen is set.
                if (MenuTop.updateFlagTimers(deltaTime)) {
                    Assets.stopMusic(1);
                    if (Game2.grassTier != 0) {
                        int level = Game2.fpsAverage.getRoundedValue();
                        if (level > 0) {
                            // Branches are tried in order, so the first match wins. At 20 fps with
                            // tier 1 or higher, options are forced down and grass density steps to
                            // the next fixed level. At 25 fps with tier 2, density drops by 0.5
                            // (1.5 becomes 1.0). At 33 fps with tier 3 it drops by 0.2, and at 38
                            // fps with tier 4 by 0.1. At 25 fps with tier 1, nothing changes.
                            if (level < 21 && Game2.grassTier > 0) {
                                if (GameSettings.textureIndexLow > 0) GameSettings.textureIndexLow = 0;
                                if (GameSettings.textureIndexHigh > 1) GameSettings.textureIndexHigh = 1;
                                if (GameSettings.textureIndexMid > 1) GameSettings.textureIndexMid = 1;
                                if (GameSettings.extraOption > 0) GameSettings.extraOption = 0;
                                // Grass density steps down to the next level: above 2.3 becomes
                                // 2.3, above 1.8 becomes 1.8, above 1.1 becomes 1.1, and above 0.6
                                // becomes 0.6. Each change is reported through logGfxDown first.
                                if (GameSettings.uiScaleLarge > 2.3F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 2.3);
                                    GameSettings.uiScaleLarge = 2.3F;
                                } else if (GameSettings.uiScaleLarge > 1.8F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 1.8);
                                    GameSettings.uiScaleLarge = 1.8F;
                                } else if (GameSettings.uiScaleLarge > 1.1F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 1.1);
                                    GameSettings.uiScaleLarge = 1.1F;
                                } else if (GameSettings.uiScaleLarge > 0.6F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, 0.6);
                                    GameSettings.uiScaleLarge = 0.6F;
                                }
                            } else if (level < 30 && Game2.grassTier >= 2) {
                                // Texture indices are only lowered, never raised, and density is
                                // reduced only when it is at least 1.0, so it cannot go below 0.5
                                // through this branch.
                                if (GameSettings.textureIndexLow > 0) GameSettings.textureIndexLow = 0;
                                if (GameSettings.textureIndexHigh > 1) GameSettings.textureIndexHigh = 1;
                                if (GameSettings.textureIndexMid > 1) GameSettings.textureIndexMid = 1;
                                if (GameSettings.uiScaleLarge >= 1.0F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.5);
                                    GameSettings.uiScaleLarge -= 0.5F;
                                }
                            } else if (level < 36 && Game2.grassTier >= 3) {
                                if (GameSettings.uiScaleLarge >= 1.0F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.2);
                                    GameSettings.uiScaleLarge -= 0.2F;
                                }
                            } else if (level < 40 && Game2.grassTier >= 4) {
                                if (GameSettings.uiScaleLarge >= 1.0F) {
                                    Game2.logGfxDown(level, "grassDensity", GameSettings.uiScaleLarge, GameSettings.uiScaleLarge - 0.1);
                                    GameSettings.uiScaleLarge -= 0.1F;
                                }
                            }
                        }
                    }
                    Game2.setScreen(new ShootScreen(), 0.0F);
                }
                // Every frame of the fade without the help panel ends here, so touches and menus
                // are ignored. With the help panel shown, the code falls through so the skip
                // button can be tapped.
                return true;
            }
        }

        // Music management
        if (MenuTop.isMainMenu() && !MenuTop.isPopupVisible() && GameSettings.soundFlag && !Assets.isMusicPlaying2() && GameSettings.tankInUse.get() >= 0) {
            // Music restarts only on the main menu level with no popup, sound enabled, nothing
            // already playing and a non-negative tankInUse value.
            Assets.playNextMusic();
        }

        // Touch handling
        Game2.touchPoint.x = 0.0F;
        // The touch point is reset each frame and set by unproject below only when a touch is
        // pending.
        Game2.touchPoint.y = 0.0F;

        // The top menu is updated only with no popup open and outside phase 1. A result of 1 means
        // the menu consumed the input, and 2 returns to the main menu.
        int menuAction = 0;
        if (popupMode == 0 && phase != 1) {
            menuAction = MenuTop.updateMenu(deltaTime, backRequested);
        }

        boolean clicked = false;
        if (menuAction != 0) {
            if (menuAction == 1) {
                clicked = true;
            } else if (menuAction == 2) {
                Assets.playMenuTick();
                Game2.setScreen(new MainMenuScreen(), 0.0F);
                clicked = true;
            }
        } else if (Game2.touchPending || backRequested) {
            // A back request counts as a click, but it skips all hit-testing and goes straight to
            // the main menu in the else branch below.
            clicked = true;
            if (!backRequested) {
                // Screen pixels are unprojected into the UI camera's coordinates, the same space
                // every layout rectangle uses.
                Game2.uiCamera.unproject(
                    Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F)
                );
                if (popupMode == 0) {
                    // Active rows occupy the first (height + gap) * count above the action bar,
                    // and completed rows start right after. With a 50 px bar, a 5 px gap and 3
                    // active rows, the completed area begins 165 px up.
                    float actionBarTotalHeight = (actionBar.height + rowGap) * MissionBuilder.getActiveCount(selectedIndex);
                    float failureBarTotalHeight = (actionBar.height + rowGap) * MissionBuilder.getCompletedCount(selectedIndex);
                    boolean maxReinforced = MissionBuilder.needsReinforcement(selectedIndex);
                    // During the fade, only the skip button responds; hiding the help panel lets
                    // the flag timers run on the next frame.
                    if (phase == 1) {
                        if (GeometryUtil.isPointInside(skipButton, Game2.touchPoint.x, Game2.touchPoint.y)) {
                            showHelpPanel = false;
                        }
                    } else if (GeometryUtil.isPointInside(statusPanel, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        // The status panel acts as the start button only when reinforcement is
                        // needed. If the cost fits the energy, the mission starts directly, or the
                        // controller popup opens when a controller is ready. Active objectives
                        // open popup 1 first. If the cost exceeds the energy, rewards are
                        // refreshed instead.
                        if (maxReinforced) {
                            Assets.playMenuTick();
                            if (MissionBuilder.abilityLow[selectedIndex].get() <= GameSettings.energy.get()) {
                                int instructions = MissionBuilder.getActiveCount(selectedIndex);
                                if (instructions == 0) {
                                    if (!GameSettings.isControllerReady()) {
                                        startMission();
                                    } else {
                                        // Built once and reused on later openings; popupNo starts
                                        // at 960, where popupYes's 700 px width ends.
                                        if (popupArea == null) {
                                            popupArea = new Rectangle(260.0F, 340.0F, 1400.0F, 580.0F);
                                            popupYes = new Rectangle(popupArea.x, popupArea.y, 700.0F, 160.0F);
                                            popupNo = new Rectangle(960.0F, popupArea.y, 700.0F, 160.0F);
                                            UiRenderer.scaleHeight(popupYes);
                                            UiRenderer.scaleHeight(popupNo);
                                        }
                                        popupMode = 3;
                                    }
                                } else {
                                    popupMode = 1;
                                }
                            } else {
                                MenuTop.refreshRewards();
                            }
                        }
                    } else if (GameSettings.lastTimeMs <= 1 || !GeometryUtil.isPointInside(secondaryPanel, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        // This is reached for any touch outside the secondary panel, or for every
                        // touch when lastTimeMs is at most 1, because that panel is not drawn
                        // then. Hits are tested in order: active rows, completed rows, the
                        // featured toggle, then the slots.
                        if (maxReinforced && GeometryUtil.isPointInRect(actionBar.x, actionBar.y, actionBar.width, actionBarTotalHeight, Game2.touchPoint.x, Game2.touchPoint.y)) {
                            popupMode = 1;
                            Assets.playMenuTick();
                        } else if (maxReinforced && GeometryUtil.isPointInRect(actionBar.x, actionBar.y + actionBarTotalHeight, actionBar.width, failureBarTotalHeight, Game2.touchPoint.x, Game2.touchPoint.y)) {
                            popupMode = 2;
                            Assets.playMenuTick();
                        } else if (selectedIndex == slotRects.length - 1 && GeometryUtil.isPointInside(toggleArea, Game2.touchPoint.x, Game2.touchPoint.y)) {
                            // The new value of adsEnabled is stored and passed on in one step;
                            // turning it on also shows the HUD.
                            Game2.setPushEnabled(GameSettings.adsEnabled = !GameSettings.adsEnabled);
                            if (GameSettings.adsEnabled) {
                                Game2.showHud();
                            }
                        } else {
                            // Resetting flashTimer makes the objective rows slide apart again for
                            // the new selection, and refreshThreats reloads them for it.
                            for (int slotIdx = 0; slotIdx < slotRects.length; slotIdx++) {
                                if (GeometryUtil.isPointInside(slotRects[slotIdx], Game2.touchPoint.x, Game2.touchPoint.y)) {
                                    Assets.playMenuTick();
                                    flashTimer = 0.0F;
                                    selectedIndex = slotIdx;
                                    refreshThreats();
                                }
                            }
                        }
                    } else {
                        // A touch on the secondary panel, which is only drawn when lastTimeMs is
                        // above 1, opens the detail screen directly.
                        Assets.playMenuTick();
                        openThreatDetail();
                    }
                } else if (popupMode == 1 || popupMode == 2) {
                    // Popups 1 and 2 share the same buttons: the left one closes the popup, and
                    // the right one closes it and opens the detail screen.
                    if (GeometryUtil.isPointInside(popupLeft, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Assets.playMenuTick();
                        popupMode = 0;
                    } else if (GeometryUtil.isPointInside(popupRight, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Assets.playMenuTick();
                        popupMode = 0;
                        openThreatDetail();
                    }
                } else if (popupMode == 3) {
                    // "Yes" starts at once. "No" opens the mapping dialog while popupMode stays 3,
                    // and the dialog's completion path resets it and starts the mission.
                    if (GeometryUtil.isPointInside(popupYes, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Assets.playMenuTick();
                        popupMode = 0;
                        startMission();
                    } else if (GeometryUtil.isPointInside(popupNo, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Assets.playMenuTick();
                        subPopup = new GamePadMappingDialog(-1);
                    }
                }
            } else {
                // The flag is cleared before leaving so the back press is not handled twice.
                backRequested = false;
                Game2.setScreen(new MainMenuScreen(), 0.0F);
            }
        }

        // Slot reveal animation
        if (revealedCount < slotDelays.length) {
            // Once a slot's delay goes negative, it moves left and down by 1.5 times its home size
            // per second and grows by twice that, so it stays centred. Starting at its centre, it
            // reaches the home corner in 1/3 s and is snapped there. Render hides it until the
            // delay passes -0.2, so slot 2 (delay 0.9 s) appears at 1.1 s and lands at about 1.23
            // s.
            for (int i = 0; i < slotDelays.length; i++) {
                if (slotDelays[i] < 0.0F) {
                    // A width of exactly 1 is only true on the first growth frame, so each slot's
                    // sound plays once.
                    if (slotRects[i].width == 1.0F) {
                        Assets.playSound(slotSounds[i]);
                    }
                    float growX = slotHome[i].width * 1.5F;
                    float growY = slotHome[i].height * 1.5F;
                    if (slotRects[i].x > slotHome[i].x) {
                        slotRects[i].x -= growX * deltaTime;
                        slotRects[i].y -= growY * deltaTime;
                        slotRects[i].width += (growX + growX) * deltaTime;
                        slotRects[i].height += (growY + growY) * deltaTime;
                        if (slotRects[i].x <= slotHome[i].x) {
                            slotRects[i].set(slotHome[i]);
                            slotDelays[i] = -10.0F;
                            revealedCount++;
                            if (i == MissionBuilder.getModeCount() - 1) {
                                Assets.playMenuTick();
                            }
                        }
                    }
                }
                slotDelays[i] -= deltaTime;
            }
        }

        // Scanner sweep
        float swingX = scanX + scanVelX * deltaTime;
        scanX = swingX;
        scanY += scanVelY * deltaTime;
        if (swingX > panelMain.x - 10.0F || scanX < 10.0F) {
            scanVelX = -scanVelX;
        }
        if (scanY > panelMain.height || scanY < 10.0F) {
            scanVelY = -scanVelY;
        }
        // Lives count down in seconds. When a blip crosses 1, the tracking list shifts down one
        // place and a new random line goes to index 0. A blip below 0 respawns elsewhere with 5 to
        // 20 s of life.
        for (int b = 0; b < blips.length; b++) {
            boolean wasFading = blips[b].z > 1.0F;
            blips[b].z -= deltaTime;
            if (wasFading && blips[b].z <= 1.0F) {
                for (int s = blipCodes.length - 1; s > 0; s--) {
                    blipCodes[s] = blipCodes[s - 1];
                    blipTypes[s] = blipTypes[s - 1];
                }
                blipCodes[0] = UiRenderer.randomInt(1000, 9999, false) + "-"
                    + UiRenderer.randomInt(1000, 9999, false) + "-"
                    + UiRenderer.randomInt(1000, 9999, false);
                blipTypes[0] = threatNames[UiRenderer.random.nextInt(threatNames.length)];
            }
            if (blips[b].z < 0.0F) {
                blips[b] = new Vector3(
                    UiRenderer.randomFloat(70.0F, panelMain.x - 70.0F, false),
                    UiRenderer.randomFloat(70.0F, panelMain.height - 70.0F, false),
                    UiRenderer.randomFloat(5.0F, 20.0F, false)
                );
            }
        }

        // The timer clamps at 0.15 so flashRatio in render never exceeds 1.
        if (flashTimer < 0.15F) {
            flashTimer += deltaTime;
            if (flashTimer > 0.15F) flashTimer = 0.15F;
        }

        // Cleared at the end of every frame, so a back request set by pause is handled in exactly
        // one update.
        backRequested = false;
        return clicked;
    }

    // -----------------------------------------------------------------
    //  Render
    // -----------------------------------------------------------------

    @Override
    public final void render(float deltaTime, boolean justResumed) {
        // paused is static and is set by suspend and resume; nothing is drawn while it is set.
        if (paused) return;
        // After a resume, the viewport is applied again before drawing.
        if (justResumed) applyViewport();

        float ui;
        // While an interstitial is pending, only a dark full-screen quad and a centred wait text
        // are drawn, and the method returns before the normal screen. graphicsLevel 0 selects the
        // English text.
        if (loading) {
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            Game2.uiCamera.update();
            Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
            Game2.batch.begin();
            Game2.batch.setColor(0.1254902F, 0.1254902F, 0.14117648F, 1.0F);
            patchWhiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Assets.consolasFont.setColor(0.78431374F, 0.78431374F, 0.78431374F, 1.0F);
            Assets.consolasFont.getData().setScale(1.5F, UiRenderer.getScaleYAtMostOne() * 1.55F);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.draw(Game2.batch, "Please wait...", 960.0F, 650.0F, 0.0F, 1, false);
            } else {
                Assets.consolasFont.draw(Game2.batch, "Секундочку...", 960.0F, 650.0F, 0.0F, 1, false);
            }
            Game2.batch.end();
            return;
        }

        if (subPopup != null) {
            subPopup.render(true);
            return;
        }

        // The normal path begins the batch here and ends it only at the bottom of the method, so
        // every draw in between shares this projection and blending.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Game2.uiCamera.update();
        Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
        Game2.batch.begin();
        Game2.batch.enableBlending();

        // --- Main panel background ---
        UiRenderer.drawDarkPanel(panelMain);
        UiRenderer.drawDimOverlayRect(panelMain);

        // The header height scales with the vertical factor; for example, 115 at a factor of 0.8
        // becomes 92. The title, cap and energy icon are all centred on it.
        float headerHeight = 115.0F * UiRenderer.getScaleYAtMostOne();
        Game2.batch.setColor(0.85882354f, 0.85882354f, 0.8980392f, 0.2f);
        Game2.batch.draw(regionMenuButton,
            panelMain.x + 2.0F,
            panelMain.y + panelMain.height - headerHeight,
            panelMain.width - 4.0F,
            headerHeight
        );
        Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.65F);
        Game2.batch.draw(regionMenuButton,
            panelMain.x + 2.0F,
            panelMain.y + panelMain.height - headerHeight - 4.0F,
            panelMain.width - 4.0F,
            2.0F
        );

        // Title with stage type
        Assets.compactFont.setColor(0.78431374f, 0.85882354f, 0.3137255f, 0.9F);
        Assets.compactFont.getData().setScale(1.3F, UiRenderer.getScaleYAtMostOne() * 1.1F);
        // Measuring "X" gives a cap height used to centre the title vertically in the header. With
        // reinforcement needed, "#" and one more than the available count are appended, so 2
        // available shows "#3".
        UiRenderer.glyphLayout.setText(Assets.compactFont, "X");
        UiRenderer.textBuilder.append(Strings.getText(323 + selectedIndex));
        if (MissionBuilder.needsReinforcement(selectedIndex)) {
            UiRenderer.textBuilder.append("#");
            UiRenderer.textBuilder.append(MissionBuilder.getAvailable(selectedIndex) + 1);
        }
        Assets.compactFont.draw(Game2.batch,
            UiRenderer.textBuilder.toString(),
            panelMain.x + 30.0F,
            panelMain.y + panelMain.height - (headerHeight * 0.5F - UiRenderer.glyphLayout.height * 0.5F),
            0.0F, 8, false
        );
        UiRenderer.textBuilder.setLength(0);

        // Cap value (top-right)
        int capVal = MissionBuilder.getCap(selectedIndex);
        // The cap value is right-aligned (libGDX align 16) just left of the energy icon, which is
        // drawn 60 px wide at the right end of the header.
        Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 1.0F);
        Assets.consolasFont.getData().setScale(1.65F, 1.6F * UiRenderer.getScaleYAtMostOne());
        UiRenderer.glyphLayout.setText(Assets.consolasFont, "8");
        UiRenderer.textBuilder.append(capVal);
        Assets.consolasFont.draw(Game2.batch,
            UiRenderer.textBuilder.toString(),
            panelMain.x + panelMain.width - 60.0F - 30.0F,
            panelMain.y + panelMain.height - (headerHeight * 0.5F - UiRenderer.glyphLayout.height * 0.5F),
            0.0F, 16, false
        );
        UiRenderer.textBuilder.setLength(0);

        // Energy icon
        Game2.batch.setColor(0.95F, 0.95F, 1.0F, 1.0F);
        ui = 60.0F * UiRenderer.getScaleYAtMostOne();
        Game2.batch.draw(regionEnergy,
            panelMain.x + panelMain.width - 60.0F - 20.0F,
            panelMain.y + panelMain.height - (headerHeight * 0.5F + ui * 0.5F),
            60.0F, ui
        );

        // Type label
        if (selectedIndex != 4) {
            // Mode 4's label is drawn with a narrower horizontal scale than the others.
            Assets.consolasFont.getData().setScale(1.5F, UiRenderer.getScaleYAtMostOne() * 1.5F);
        } else {
            Assets.consolasFont.getData().setScale(1.16F, UiRenderer.getScaleYAtMostOne() * 1.5F);
        }
        Assets.consolasFont.setColor(0.9F, 0.9F, 0.9F, 0.85F);
        UiRenderer.textBuilder.append(MissionBuilder.getModeLabel(selectedIndex));
        Assets.consolasFont.draw(Game2.batch,
            UiRenderer.textBuilder.toString(),
            panelMain.x + 20.0F,
            panelMain.y + panelMain.height - headerHeight - 22.0F,
            0.0F, 8, false
        );
        UiRenderer.textBuilder.setLength(0);

        // Secondary panel button
        if (GameSettings.lastTimeMs > 1) {
            // Drawn only when lastTimeMs is above 1, matching the touch rule in update that makes
            // this panel tappable.
            UiRenderer.drawLightButton(Strings.getText(308), secondaryPanel);
        }

        // --- Threat list ---
        float rowY;
        // Objective rows are drawn only when reinforcement is needed and at least one active or
        // completed entry exists, in the same order refreshThreats fills the slots.
        if (MissionBuilder.needsReinforcement(selectedIndex)) {
            if (MissionBuilder.getActiveCount(selectedIndex) != 0 || MissionBuilder.getCompletedCount(selectedIndex) != 0) {
                Game2.batch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
                Assets.consolasFont.setColor(1.0F, 1.0F, 0.95F, 0.95F);
                if (GameSettings.graphicsLevel == 0) {
                    Assets.consolasFont.getData().setScale(1.21F, UiRenderer.getScaleYAtMostOne() * 1.25F);
                } else {
                    Assets.consolasFont.getData().setScale(1.01F, UiRenderer.getScaleYAtMostOne() * 1.25F);
                }
                UiRenderer.glyphLayout.setText(Assets.consolasFont, "Xg");

                // Row offsets scale with flashRatio: with a 50 px bar, a 5 px gap and a ratio of
                // 0.5, row 2 sits 55 px up instead of 110, and at ratio 0 all rows overlap the
                // action bar.
                float flashRatio = flashTimer / 0.15F;
                int activeCount = MissionBuilder.getActiveCount(selectedIndex);
                int slot;
                // Active rows use a red tint; the label is left-aligned and the value
                // right-aligned, both centred on the row using the "Xg" height measured above.
                for (slot = 0; slot < threats.length && slot < activeCount; slot++) {
                    rowY = slot * flashRatio * (actionBar.height + rowGap);
                    Game2.batch.draw(regionWhiteSquare, actionBar.x, actionBar.y + rowY, actionBar.width, actionBar.height);
                    UiRenderer.textBuilder.append(threats[slot].label);
                    Assets.consolasFont.draw(Game2.batch,
                        UiRenderer.textBuilder.toString(),
                        actionBar.x + 40.0F,
                        actionBar.y + rowY + actionBar.height * 0.5F + UiRenderer.glyphLayout.height * 0.5F,
                        0.0F, 8, false
                    );
                    UiRenderer.textBuilder.setLength(0);
                    UiRenderer.textBuilder.append(threats[slot].value);
                    Assets.consolasFont.draw(Game2.batch,
                        UiRenderer.textBuilder.toString(),
                        actionBar.x + actionBar.width - 40.0F,
                        actionBar.y + rowY + actionBar.height * 0.5F + UiRenderer.glyphLayout.height * 0.5F,
                        0.0F, 16, false
                    );
                    UiRenderer.textBuilder.setLength(0);
                }

                Assets.consolasFont.setColor(1.0F, 1.0F, 0.95F, 1.0F);
                int failedCount = MissionBuilder.getCompletedCount(selectedIndex);
                // Completed rows continue from where active rows stopped. Types 3 and 4 are tinted
                // green and the rest olive, and the label is placed 10 px below the row top
                // instead of centred.
                for (int failIdx = 0; slot + failIdx < threats.length && failIdx < failedCount; failIdx++) {
                    rowY = (slot + failIdx) * flashRatio * (actionBar.height + rowGap);
                    if (threats[slot + failIdx].type == 3 || threats[slot + failIdx].type == 4) {
                        Game2.batch.setColor(0.1254902F, 0.4627451F, 0.0f, 1.0F);
                    } else {
                        Game2.batch.setColor(0.6313726F, 0.5921569F, 0.14509805F, 1.0F);
                    }
                    Game2.batch.draw(regionWhiteSquare, actionBar.x, actionBar.y + rowY, actionBar.width, actionBar.height);
                    UiRenderer.textBuilder.append(threats[slot + failIdx].label);
                    Assets.consolasFont.draw(Game2.batch,
                        UiRenderer.textBuilder.toString(),
                        actionBar.x + 40.0F,
                        actionBar.y + rowY + actionBar.height - 10.0F,
                        0.0F, 8, false
                    );
                    UiRenderer.textBuilder.setLength(0);
                    UiRenderer.textBuilder.append(threats[slot + failIdx].value);
                    Assets.consolasFont.draw(Game2.batch,
                        UiRenderer.textBuilder.toString(),
                        actionBar.x + actionBar.width - 40.0F,
                        actionBar.y + rowY + actionBar.height * 0.5F + UiRenderer.glyphLayout.height * 0.5F,
                        0.0F, 16, false
                    );
                    UiRenderer.textBuilder.setLength(0);
                }
            }
        }

        // --- Bottom panel ---
        Game2.batch.setColor(0.07450981f, 0.07450981f, 0.11372549f, 0.5F);
        // A dim strip with a faint line on top and a brighter line at the bottom, followed by a
        // gradient bar along the panel's width.
        Game2.batch.draw(regionWhiteSquare, bottomPanel.x, bottomPanel.y, bottomPanel.width, bottomPanel.height);
        Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.15F);
        Game2.batch.draw(regionMenuButton, bottomPanel.x, bottomPanel.y + bottomPanel.height, bottomPanel.width, 2.0F);
        Game2.batch.setColor(0.6627451f, 0.72156864f, 0.9764706f, 0.35F);
        Game2.batch.draw(regionMenuButton, bottomPanel.x, bottomPanel.y, bottomPanel.width, 2.0F);
        UiRenderer.drawGradientBar(panelMain.x, bottomPanel.y, panelMain.width - 2.0F);

        // --- Featured mode toggle ---
        if (selectedIndex == slotRects.length - 1) {
            // The featured slot shows a checkbox the size of the toggle height, scaled
            // horizontally by getScaleX. The check mark is drawn and the label brightened only
            // when adsEnabled is set, and the label starts just right of the box.
            Assets.consolasFont.getData().setScale(1.3F, UiRenderer.getScaleYAtMostOne() * 1.45F);
            UiRenderer.glyphLayout.setText(Assets.consolasFont, "8");
            float textOffsetY = toggleArea.height - UiRenderer.glyphLayout.height;
            float textY = toggleArea.y + UiRenderer.glyphLayout.height + textOffsetY * 0.5F;
            float boxSize = toggleArea.height;
            if (GameSettings.adsEnabled) {
                Game2.batch.setColor(0.85F, 0.85F, 0.85F, 1.0F);
                Game2.batch.draw(regionChecked, toggleArea.x + 14.0F, toggleArea.y, boxSize * UiRenderer.getScaleX(), boxSize);
                Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.8F);
            } else {
                Game2.batch.setColor(0.5F, 0.5F, 0.5F, 1.0F);
                Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.4F);
            }
            patchWhiteRoundedThin.draw(Game2.batch, toggleArea.x + 14.0F, toggleArea.y, boxSize * UiRenderer.getScaleX(), boxSize);
            ui = toggleArea.x + toggleArea.height * UiRenderer.getScaleX() + 22.0F;
            Assets.consolasFont.draw(Game2.batch, Strings.getText(408), ui, textY, 0.0F, 8, false);
        }

        // --- Reward line in the bottom panel ---
        if (MissionBuilder.needsReinforcement(selectedIndex)) {
            // The caption's drawn width places the reward value, and the measured reward width
            // then places the money icon, so the row adapts to text lengths.
            Assets.consolasFont.setColor(1.0F, 1.0F, 0.95F, 1.0F);
            Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.45F);
            UiRenderer.glyphLayout.setText(Assets.consolasFont, "X");
            float captionWidth = Assets.consolasFont.draw(Game2.batch,
                Strings.getText(328),
                bottomPanel.x + 20.0F,
                bottomPanel.y + bottomPanel.height * 0.52F + UiRenderer.glyphLayout.height * 0.52F,
                0.0F, 8, false
            ).width;
            Assets.compactFont.setColor(0.9F, 0.9F, 0.8F, 0.85F);
            Assets.compactFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 0.9F);
            UiRenderer.glyphLayout.setText(Assets.consolasFont, "X");
            UiRenderer.textBuilder.append("" + MissionBuilder.getReward(selectedIndex, true));
            // The font cache lays out the reward text only to measure its width and height for
            // placing the icon and the bonus.
            GlyphLayout rewardLayout = Assets.compactFont.getCache().setText(UiRenderer.textBuilder.toString(), 0.0F, 0.0F);
            float rewardHalfHeight = rewardLayout.height * 0.5F;
            float rewardWidth = rewardLayout.width;
            Assets.compactFont.draw(Game2.batch,
                UiRenderer.textBuilder.toString(),
                bottomPanel.x + 40.0F + captionWidth,
                bottomPanel.y + (bottomPanel.height * 0.52F + rewardHalfHeight),
                0.0F, 8, false
            );
            UiRenderer.textBuilder.setLength(0);
            Game2.batch.setColor(0.95F, 0.95F, 1.0F, 1.0F);
            Game2.batch.draw(regionMoney,
                bottomPanel.x + 45.0F + captionWidth + rewardWidth,
                bottomPanel.y + bottomPanel.height * 0.5F - UiRenderer.getScaleYAtMostOne() * 90.0F * 0.5F,
                90.0F, UiRenderer.getScaleYAtMostOne() * 90.0F
            );
            // Extra half reward
            if (Sku.getOwned(1) != 0 && !Game2.adItem.contains(Game2.adRegion)) {
                // The bonus is half the reward by a right shift, so 250 shows 125 and an odd 251
                // also shows 125. It sits 150 px past the first value, after a small "+".
                Assets.compactFont.setColor(0.9F, 0.9F, 0.2F, 0.85F);
                Assets.compactFont.getData().setScale(0.8F, UiRenderer.getScaleYAtMostOne() * 0.9F);
                Assets.compactFont.draw(Game2.batch, "+",
                    bottomPanel.x + 45.0F + captionWidth + rewardWidth + 100.0F,
                    bottomPanel.y + (bottomPanel.height * 0.52F + rewardHalfHeight),
                    0.0F, 8, false
                );
                Assets.compactFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 0.9F);
                UiRenderer.textBuilder.append(MissionBuilder.getReward(selectedIndex, true) >> 1);
                float bonusX = bottomPanel.x + 45.0F + captionWidth + rewardWidth + 120.0F + 30.0F;
                float bonusWidth = Assets.compactFont.draw(Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    bonusX,
                    bottomPanel.y + (bottomPanel.height * 0.52F + rewardHalfHeight),
                    0.0F, 8, false
                ).width;
                UiRenderer.textBuilder.setLength(0);
                Game2.batch.setColor(0.95F, 0.95F, 1.0F, 1.0F);
                Game2.batch.draw(regionMoney,
                    bonusX + bonusWidth,
                    bottomPanel.y + bottomPanel.height * 0.5F - UiRenderer.getScaleYAtMostOne() * 90.0F * 0.5F,
                    90.0F, UiRenderer.getScaleYAtMostOne() * 90.0F
                );
            }
        }

        if (!MissionBuilder.needsReinforcement(selectedIndex)) {
            // Without reinforcement, standard modes show text 330 formatted with the mode's name
            // and difficulty2, and the featured mode shows text 331; both are centred near the
            // status panel's top.
            if (selectedIndex < slotRects.length - 1) {
                Assets.consolasFont.getData().setScale(1.0F, UiRenderer.getScaleYAtMostOne() * 1.2F);
                Assets.consolasFont.setColor(0.9F, 0.9F, 0.9F, 0.85F);
                UiRenderer.format(Strings.getText(330),
                    Strings.getText(323 + selectedIndex),
                    MissionBuilder.difficulty2.get()
                );
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.formatBuffer.toString(),
                    statusPanel.x + statusPanel.width * 0.5F,
                    statusPanel.y + statusPanel.height - 20.0F,
                    0.0F, 1, false
                );
                UiRenderer.formatBuffer.setLength(0);
            } else {
                Assets.consolasFont.getData().setScale(1.5F, UiRenderer.getScaleYAtMostOne() * 1.5F);
                Assets.consolasFont.setColor(0.9F, 0.9F, 0.9F, 0.85F);
                UiRenderer.textBuilder.append(Strings.getText(331));
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    statusPanel.x + statusPanel.width * 0.5F,
                    statusPanel.y + statusPanel.height - 20.0F,
                    0.0F, 1, false
                );
                UiRenderer.textBuilder.setLength(0);
            }
        } else {
            // Action button on status panel
            UiRenderer.drawRedButton(Strings.getText(329), statusPanel);
            // The arrow appears only for players with lastTimeMs below 2 once every slot is
            // revealed. Alpha is 0.5 plus the fractional part of 0.95 * animTime, folded back
            // above 1, so it swings between 0.5 and 1. At animTime 0.7: 0.665 + 0.5 = 1.165,
            // folded to 0.835.
            if (GameSettings.lastTimeMs < 2 && revealedCount >= slotDelays.length) {
                float arrowPulse = 0.5F + (0.95F * animTime % 1.0F);
                if (arrowPulse > 1.0F) arrowPulse = 1.0F - (arrowPulse - 1.0F);
                Game2.batch.setColor(1.0F, 1.0F, 1.0F, arrowPulse);
                UiRenderer.drawRegionRotated(regionArrow,
                    statusPanel.x + statusPanel.width * 0.5F - 64.0F,
                    statusPanel.y + statusPanel.height + 10.0F + arrowPulse * 20.0F,
                    128.0F, 180.0F
                );
            }
        }

        // --- Background map ---
        Game2.batch.setColor(0.1764706f, 0.1764706f, 0.21568628f, 1.0F);
        // The map fills the area left of the panel, and a faint grid is laid over it every 200 px.
        Game2.batch.draw(regionMap, 0.0F, 0.0F, 1920.0F - panelMain.width, panelMain.height);
        Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.05F);
        for (float x = 10.0F; x < panelMain.x; x += 200.0F) {
            Game2.batch.draw(regionWhiteSquare, x, panelMain.y, 3.0F, panelMain.height);
        }
        for (float y = panelMain.y + 10.0F; y < panelMain.y + panelMain.height; y += 200.0F) {
            Game2.batch.draw(regionWhiteSquare, 0.0F, y, panelMain.height - 10.0F, 3.0F);
        }

        // --- Radar blips ---
        for (int b = 0; b < blips.length; b++) {
            // A blip shows in its last 2 s of life: the ring grows from 0 to 120 px as z falls
            // from 2 to 0, while its alpha fades from 1 to 0.
            if (blips[b].z > 0.0F && blips[b].z <= 2.0F) {
                float blipAlpha = blips[b].z / 2.0F;
                Game2.batch.setColor(0.25490198f, 0.25490198f, 0.29411766f, 1.0F);
                Game2.batch.draw(regionWhiteCircle, blips[b].x - 10.0F, blips[b].y - 10.0F, 20.0F, 20.0F);
                float ringSize = (2.0F - blips[b].z) * 60.0F;
                Game2.batch.setColor(0.1764706f, 0.1764706f, 0.21568628f, blipAlpha);
                Game2.batch.draw(regionWhiteRing,
                    blips[b].x - ringSize * 0.5F,
                    blips[b].y - ringSize * 0.5F,
                    ringSize, ringSize
                );
            }
        }

        // Radar tracking display
        Assets.consolasFont.setColor(0.25490198f, 0.25490198f, 0.29411766f, 1.0F);
        // Codes are listed downward from the top and types downward from the middle, 25 px apart.
        // Entry 0, the newest, is fully opaque and the rest are at 0.8; null or empty codes are
        // skipped.
        Assets.consolasFont.getData().setScale(1.2F, UiRenderer.getScaleYAtMostOne() * 1.2F);
        UiRenderer.textBuilder.append("TRACKING:");
        Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 20.0F, panelMain.height - 10.0F, 0.0F, 8, false);
        UiRenderer.textBuilder.setLength(0);
        Assets.consolasFont.getData().setScale(0.7F, UiRenderer.getScaleYAtMostOne() * 0.7F);
        for (int b = 0; b < blipCodes.length; b++) {
            if (b != 0) {
                Assets.consolasFont.setColor(0.25490198f, 0.25490198f, 0.29411766f, 0.8F);
            } else {
                Assets.consolasFont.setColor(0.25490198f, 0.25490198f, 0.29411766f, 1.0F);
            }
            if (blipCodes[b] != null && !blipCodes[b].isEmpty()) {
                UiRenderer.textBuilder.append(blipCodes[b]);
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    20.0F,
                    panelMain.height - 50.0F - b * 25,
                    0.0F, 8, false
                );
                UiRenderer.textBuilder.setLength(0);
                UiRenderer.textBuilder.append(blipTypes[b]);
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    20.0F,
                    panelMain.height * 0.5F - 40.0F - b * 25,
                    0.0F, 8, false
                );
                UiRenderer.textBuilder.setLength(0);
            }
        }

        // Analysis label
        Assets.consolasFont.setColor(0.25490198f, 0.25490198f, 0.29411766f, 1.0F);
        Assets.consolasFont.getData().setScale(1.2F, UiRenderer.getScaleYAtMostOne() * 1.2F);
        UiRenderer.textBuilder.append("ANALYSIS:");
        Assets.consolasFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 20.0F, panelMain.height * 0.5F, 0.0F, 8, false);
        UiRenderer.textBuilder.setLength(0);

        // Scanner gradient highlights
        Game2.batch.setColor(0.8F, 0.8F, 1.0F, 0.1F);
        // The gradient is drawn on the trailing side of the scanner line, so it follows the
        // direction of travel on each axis.
        if (scanVelX > 0.0F) {
            patchGradientLeft.draw(Game2.batch, scanX - 21.0F, panelMain.y, 21.0F, panelMain.height);
        } else {
            patchGradientRight.draw(Game2.batch, scanX, panelMain.y, 21.0F, panelMain.height);
        }
        if (scanVelY > 0.0F) {
            patchGradientUp.draw(Game2.batch, 0.0F, scanY - 21.0F, panelMain.height - 10.0F, 21.0F);
        } else {
            patchGradientDown.draw(Game2.batch, 0.0F, scanY, panelMain.height - 10.0F, 21.0F);
        }

        // Slot label scales
        float labelScale = slotRects[0].width / 400.0F;
        float labelXA = 1.2F * labelScale;
        float labelYA = labelScale * 0.95F;
        float labelXB = labelScale * 1.25F;
        float labelYB = labelScale * 1.0F;
        Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 0.35F);
        Assets.compactFont.getData().setScale(1.25F, UiRenderer.getScaleYAtMostOne() * 1.0F);
        UiRenderer.textBuilder.append(Strings.getText(332));
        UiRenderer.textBuilder.append(MissionBuilder.difficulty2.get());
        // The stage-change animation plays the sound on its first frame, when fadeTimer is 0. For
        // one second the title fades in, reaching alpha 1 at about 0.43 s while shrinking from x
        // scale 3.25 to 1.25. From 1 s to 2 s a rotating flare shrinks and fades. After that the
        // timer and flag are cleared.
        if (MissionBuilder.m_isStageChanged) {
            if (fadeTimer == 0.0F) {
                Assets.playStageUp();
            }
            fadeTimer += deltaTime;
            if (fadeTimer <= 1.0F) {
                float fadeAlpha = fadeTimer * 2.3F;
                if (!(fadeAlpha <= 1.0f)) fadeAlpha = 1.0F;
                Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, fadeAlpha);
                Assets.compactFont.getData().setScale((1.0F - fadeAlpha) * 2.0F + 1.25F,
                    (1.0F - fadeAlpha + 1.0F) * UiRenderer.getScaleYAtMostOne()
                );
            } else {
                float overlayTimer = fadeTimer - 1.0F;
                if (overlayTimer < 1.0F) {
                    ui = 1.0F - overlayTimer * 1.0F / 1.0F;
                    float flareX = panelMain.x * 0.6F;
                    float flareY = panelMain.y + panelMain.height - 50.0F;
                    Game2.batch.setColor(0.9764706f, 0.7862745f, 1.0F, ui * 0.5F);
                    UiRenderer.drawRegionScaled(regionFlare1,
                        flareX - 60.0F, flareY - 60.0F,
                        120.0F, 120.0F,
                        ui * 3.0F, ui * 3.0F,
                        fadeTimer * 25.0F
                    );
                } else {
                    fadeTimer = 0.0F;
                    MissionBuilder.m_isStageChanged = false;
                }
            }
        }

        // The returned layout gives the title's width and height, used to place the strength label
        // just right of it.
        GlyphLayout titleLayout = Assets.compactFont.draw(Game2.batch,
            UiRenderer.textBuilder.toString(),
            panelMain.x * 0.5F,
            panelMain.y + panelMain.height - 20.0F,
            0.0F, 1, false
        );
        UiRenderer.textBuilder.setLength(0);

        // Strength percentage
        if (screenGame && MissionBuilder.isBattle() && MissionBuilder.isSpecialMode()
            && animTime < 3.0F && (animTime % 0.25F < 0.12F)) {
            // During the first 3 s, the label is bright whenever animTime mod 0.25 is below 0.12,
            // giving about four blinks per second.
            Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.95F);
        } else {
            Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.45F);
        }
        Assets.consolasFont.getData().setScale(0.9F, UiRenderer.getScaleYAtMostOne() * 1.0F);
        UiRenderer.glyphLayout.setText(Assets.consolasFont, "[");
        // Integer arithmetic: modes 0, 1 and 3 with 5, 4 and 6 available give 15 * 100 / 25 = 60,
        // shown as "[60%]".
        int strengthPercent = (MissionBuilder.getAvailable(0) + MissionBuilder.getAvailable(1) + MissionBuilder.getAvailable(3)) * 100 / 25;
        UiRenderer.format("[%d%%]", strengthPercent);
        Assets.consolasFont.draw(Game2.batch,
            UiRenderer.formatBuffer.toString(),
            panelMain.x * 0.5F + titleLayout.width * 0.5F + 10.0F,
            panelMain.y + panelMain.height - 20.0F - titleLayout.height + UiRenderer.glyphLayout.height * 1.25F,
            0.0F, 8, false
        );
        UiRenderer.formatBuffer.setLength(0);

        // Render each slot button
        for (int i = 0; i < slotRects.length; i++) {
            // The tint is set before the skip test so the background quad drawn next uses it; a
            // slot is skipped until its delay passes -0.2, matching the reveal timing.
            Game2.batch.setColor(0.15F, 0.215F, 0.2F, 0.9F);
            if (slotDelays[i] >= -0.2F) continue;

            // Slot background
            patchWhiteQuad.draw(Game2.batch, slotRects[i].x + 2.0F, slotRects[i].y + 2.0F, slotRects[i].width - 4.0F, slotRects[i].height - 4.0F);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.95F);
            patchButton.draw(Game2.batch, slotRects[i].x, slotRects[i].y, slotRects[i].width, slotRects[i].height);

            // Slot fill gradient
            boolean isFeatured = (i == slotRects.length - 1);
            // Standard slots get a blue flare fill. The featured slot gets a near-black fill, a
            // divider line at 55 % of its height and a fainter flare.
            if (!isFeatured) {
                // Standard slot fill
                Game2.batch.setColor(0.10980392f, 0.50980395f, 0.73333335f, 0.7F);
                Game2.batch.draw(regionFlare2,
                    slotRects[i].x + 2.0F, slotRects[i].y + 2.0F,
                    slotRects[i].width - 4.0F, slotRects[i].height - 4.0F
                );
            } else {
                // Featured slot fill
                Game2.batch.setColor(0.0F, 0.0F, 0.03F, 1.0F);
                patchWhiteQuad.draw(Game2.batch,
                    slotRects[i].x + 2.0F, slotRects[i].y + 2.0F,
                    slotRects[i].width - 4.0F, slotRects[i].height - 4.0F
                );
                // Divider line
                Game2.batch.setColor(0.7411765f, 0.8F, 0.9764706f, 0.45F);
                Game2.batch.draw(regionMenuButton,
                    slotRects[i].x + 4.0F,
                    slotRects[i].y + slotRects[i].height * 0.55F,
                    slotRects[i].width - 8.0F, 2.0F
                );
                Game2.batch.setColor(0.10980392f, 0.50980395f, 0.73333335f, 0.2F);
                Game2.batch.draw(regionFlare2,
                    slotRects[i].x + 2.0F, slotRects[i].y + 2.0F,
                    slotRects[i].width - 4.0F, slotRects[i].height - 4.0F
                );
            }

            // Label fonts; the selected slot also gets a highlight frame
            if (i != selectedIndex) {
                // The selected slot uses larger, brighter labels, and its orange frame, 6 px
                // outside the slot, appears only after every slot is revealed.
                Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 0.55F);
                Assets.compactFont.getData().setScale(labelXA, UiRenderer.getScaleYAtMostOne() * labelYA);
                Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.55F);
                Assets.consolasFont.getData().setScale(labelXA, labelYA * 1.5F * UiRenderer.getScaleYAtMostOne());
            } else {
                Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 0.95F);
                Assets.compactFont.getData().setScale(labelXB, UiRenderer.getScaleYAtMostOne() * labelYB);
                if (revealedCount >= slotDelays.length) {
                    Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, 1.0F);
                    patchWhiteRounded.draw(Game2.batch,
                        slotRects[i].x - 6.0F, slotRects[i].y - 6.0F,
                        slotRects[i].width + 12.0F, slotRects[i].height + 12.0F
                    );
                }
                Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.95F);
                Assets.consolasFont.getData().setScale(labelXB, labelYB * 1.5F * UiRenderer.getScaleYAtMostOne());
            }

            // Mode label
            if (i != slotRects.length - 1) {
                // Standard slot: name + count/required
                Assets.compactFont.draw(Game2.batch,
                    Strings.getText(323 + i),
                    slotRects[i].x + slotRects[i].width * 0.5F,
                    slotRects[i].y + slotRects[i].height * 0.8F + Assets.compactFont.getXHeight(),
                    0.0F, 1, false
                );
                // The count is shown as "available/required", such as "3/5"; the "/required" part
                // is left out when the requirement is 0 or less.
                UiRenderer.textBuilder.append(MissionBuilder.getAvailable(i));
                int reqHint = MissionBuilder.getRequired(i);
                if (reqHint > 0) {
                    UiRenderer.textBuilder.append("/");
                    UiRenderer.textBuilder.append(reqHint);
                }
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    slotRects[i].x + slotRects[i].width - 10.0F,
                    slotRects[i].y + Assets.consolasFont.getXHeight() * 2.0F,
                    0.0F, 16, false
                );
                UiRenderer.textBuilder.setLength(0);
            } else {
                // Featured slot: name + timer/countdown
                Assets.compactFont.draw(Game2.batch,
                    Strings.getText(323 + i),
                    slotRects[i].x + slotRects[i].width * 0.5F,
                    slotRects[i].y + slotRects[i].height * 0.7F + Assets.compactFont.getXHeight(),
                    0.0F, 1, false
                );

                // A running stage timer is shown in red with text 333. Otherwise the bonus timer
                // is shown in green with a warning icon whose alpha cycles from 0.7 to just under
                // 1.0. The whole seconds are split so that 3725 gives 1 h, 2 min and 5 s.
                float countdown = Game2.stageTimer.getFloat();
                if (Game2.stageTimer.getFloat() > 0.0F) {
                    // Red countdown
                    double[] splitTime = GeometryUtil.splitIntFraction(countdown);
                    int hrs = (int) splitTime[0] / 3600;
                    int mins = ((int) splitTime[0] - hrs * 3600) / 60;
                    int secs = (int) splitTime[0] - mins * 60 - hrs * 3600;
                    UiRenderer.format(Strings.getText(333), hrs, mins, secs);
                    float alpha = 0.6F;
                    if (i == selectedIndex) alpha += 0.35F;
                    Assets.consolasFont.setColor(1.0F, 0.0F, 0.0F, alpha);
                } else {
                    // Green countdown with warning icon
                    float timeVal = Game2.bonusTimer.getFloat();
                    float oscAlpha = 0.7F + (timeVal * 0.33F % 0.3F);
                    UiRenderer.drawWarningIcon(
                        slotRects[i].x + slotRects[i].width - 60.0F,
                        slotRects[i].y + slotRects[i].height - 60.0F * UiRenderer.getScaleYAtMostOne(),
                        50.0F, 50.0F * UiRenderer.getScaleYAtMostOne(),
                        oscAlpha
                    );
                    double[] splitTime = GeometryUtil.splitIntFraction(timeVal);
                    int hrs = (int) splitTime[0] / 3600;
                    int mins = ((int) splitTime[0] - hrs * 3600) / 60;
                    int secs = (int) splitTime[0] - mins * 60 - hrs * 3600;
                    UiRenderer.format(Strings.getText(334), hrs, mins, secs);
                    float alpha = 0.6F;
                    if (i == selectedIndex) alpha += 0.35F;
                    Assets.consolasFont.setColor(0.0F, 1.0F, 0.0F, alpha);
                }
                Assets.consolasFont.draw(Game2.batch,
                    UiRenderer.formatBuffer.toString(),
                    slotRects[i].x + slotRects[i].width * 0.5F,
                    slotRects[i].y + slotRects[i].height * 0.4F + Assets.consolasFont.getXHeight(),
                    0.0F, 1, false
                );
                UiRenderer.formatBuffer.setLength(0);
            }
            // Resets the shared builder before the next slot; the standard branch has already
            // cleared it.
            UiRenderer.textBuilder.setLength(0);

            // Icon placement, slightly larger and brighter on the selected slot
            float iconInsetX;
            float iconShrinkW;
            float iconShrinkH;
            float iconBlue;
            float iconInsetY;
            float iconAlpha;
            // The selected slot's icon sits 5 px further out on each side (insets 60 and 40
            // against 65 and 45) and is drawn at alpha 1.0 instead of 0.65.
            if (i != selectedIndex) {
                iconInsetX = 65.0F;
                iconShrinkW = 130.0F;
                iconShrinkH = 130.0F;
                iconBlue = 1.0F;
                iconInsetY = 45.0F;
                iconAlpha = 0.0F;
            } else {
                iconBlue = 0.98F;
                iconShrinkW = 120.0F;
                iconShrinkH = 120.0F;
                iconInsetX = 60.0F;
                iconInsetY = 40.0F;
                iconAlpha = 0.35F;
            }

            // Per-slot icon images
            if (i == 0) {
                // Only slots 0 to 3 get icons, and slot 0 also has a faint full-size background
                // image beneath its icon; the featured slot and any other slots get none.
                Game2.batch.setColor(1.0F, 1.0F, iconBlue, iconAlpha * 0.5F + 0.05F);
                Game2.batch.draw(regionMapBang,
                    slotRects[i].x, slotRects[i].y + 30.0F,
                    slotRects[i].width, slotRects[i].height - 70.0F
                );
                Game2.batch.setColor(1.0F, 1.0F, iconBlue, iconAlpha + 0.65F);
                Game2.batch.draw(regionMapFist,
                    slotRects[i].x + iconInsetX,
                    slotRects[i].y + iconInsetY,
                    slotRects[i].width - iconShrinkW,
                    slotRects[i].height - iconShrinkH
                );
            } else if (i == 1) {
                Game2.batch.setColor(1.0F, 1.0F, iconBlue, iconAlpha + 0.65F);
                Game2.batch.draw(regionMapProtect,
                    slotRects[i].x + iconInsetX,
                    slotRects[i].y + iconInsetY,
                    slotRects[i].width - iconShrinkW,
                    slotRects[i].height - iconShrinkH
                );
            } else if (i == 2) {
                Game2.batch.setColor(1.0F, 1.0F, iconBlue, iconAlpha + 0.65F);
                Game2.batch.draw(regionMapSupport,
                    slotRects[i].x + iconInsetX,
                    slotRects[i].y + iconInsetY,
                    slotRects[i].width - iconShrinkW,
                    slotRects[i].height - iconShrinkH
                );
            } else if (i == 3) {
                Game2.batch.setColor(1.0F, 1.0F, iconBlue, iconAlpha + 0.65F);
                Game2.batch.draw(regionMapSkull,
                    slotRects[i].x + iconInsetX,
                    slotRects[i].y + iconInsetY,
                    slotRects[i].width - iconShrinkW,
                    slotRects[i].height - iconShrinkH
                );
            }

            // Red markers for the missing points of the slot's cost
            int stamina = GameSettings.energy.get();
            // One marker is drawn for each cost point above the current energy: a cap of 5 with
            // energy 3 draws two markers, at x + 10 and x + 24, and an energy at or above the cap
            // draws none.
            for (int dot = 0; dot < MissionBuilder.getCap(i); dot++) {
                if (dot >= stamina) {
                    Game2.batch.setColor(1.0F, 0.0F, 0.0F, 0.8F);
                    Game2.batch.draw(MenuTop.regionRecord,
                        slotRects[i].x + (dot - stamina) * 14 + 10.0F,
                        slotRects[i].y + 12.0F, 14.0F, 10.0F
                    );
                }
            }
        }

        // Arrow hint pointing to featured toggle
        if (selectedIndex == slotRects.length - 1
            && !GameSettings.adsEnabled
            && MissionBuilder.getAvailable(4) <= 0) {
            // Shown when the featured slot is selected with the toggle off and nothing available
            // for mode 4. The arrow is rotated 270 degrees and slides up to 20 px toward the
            // checkbox with the same 0.5 to 1 pulse.
            float arrowPulse = 0.5F + (0.95F * animTime % 1.0F);
            if (arrowPulse > 1.0F) arrowPulse = 1.0F - (arrowPulse - 1.0F);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, arrowPulse);
            UiRenderer.drawRegionRotated(regionArrow,
                toggleArea.x - 148.0F + arrowPulse * 20.0F,
                toggleArea.y + toggleArea.height * 0.5F - 64.0F,
                128.0F, 270.0F
            );
        }

        // Selection pulse
        drawSelectionPulse(deltaTime);

        // Top menu
        MenuTop.drawScreen();

        // Popup modals
        Assets.consolasFont.getData().setScale(1.35F, UiRenderer.getScaleYAtMostOne() * 1.5F);
        // Popup 1 darkens the whole screen at 0.95 alpha, draws the titled box with the close and
        // detail buttons, and places a red "!" badge above the box's top-left corner.
        if (popupMode == 1) {
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            patchWhiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawTitledPanel(popupBox, Strings.getText(351));
            UiRenderer.drawLightButton(Strings.getText(350), popupLeft);
            UiRenderer.drawLightButton(Strings.getText(308), popupRight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.draw(Game2.batch,
                    Strings.getText(352),
                    popupBox.x + popupBox.width * 0.5F,
                    popupBox.y + popupBox.height - 40.0F * UiRenderer.getScaleYAtMostOne(),
                    0.0F, 1, false
                );
            } else {
                Assets.consolasFont.getData().setScale(1.3F, UiRenderer.getScaleYAtMostOne() * 1.35F);
                Assets.consolasFont.draw(Game2.batch,
                    Strings.getText(352),
                    popupBox.x + popupBox.width * 0.5F,
                    popupBox.y + popupBox.height - 30.0F * UiRenderer.getScaleYAtMostOne(),
                    0.0F, 1, false
                );
            }
            float iconH = 80.0F * UiRenderer.getScaleYAtMostOne();
            Game2.batch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
            Game2.batch.draw(regionWhiteSquare, popupBox.x + 15.0F, popupBox.y + popupBox.height + 15.0F, 80.0F, iconH);
            Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Assets.compactFont.getData().setScale(1.15F, UiRenderer.getScaleYAtMostOne() * 0.8F);
            UiRenderer.glyphLayout.setText(Assets.compactFont, "X");
            UiRenderer.textBuilder.append("!");
            Assets.compactFont.draw(Game2.batch,
                UiRenderer.textBuilder.toString(),
                popupBox.x + 15.0F + 40.0F,
                popupBox.y + popupBox.height + 15.0F + iconH * 0.5F + UiRenderer.glyphLayout.height * 0.5F,
                0.0F, 1, false
            );
            UiRenderer.textBuilder.setLength(0);
        } else if (popupMode == 2) {
            // Same layout as popup 1, but with texts 353 and 354 and a yellow badge.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            patchWhiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawTitledPanel(popupBox, Strings.getText(353));
            UiRenderer.drawLightButton(Strings.getText(350), popupLeft);
            UiRenderer.drawLightButton(Strings.getText(308), popupRight);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.draw(Game2.batch,
                Strings.getText(354),
                popupBox.x + popupBox.width * 0.5F,
                popupBox.y + popupBox.height - 40.0F,
                0.0F, 1, false
            );
            float iconH = 80.0F * UiRenderer.getScaleYAtMostOne();
            Game2.batch.setColor(0.78431374f, 0.78431374f, 0.0F, 1.0F);
            Game2.batch.draw(regionWhiteSquare, popupBox.x + 15.0F, popupBox.y + popupBox.height + 15.0F, 80.0F, iconH);
            Assets.compactFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            Assets.compactFont.getData().setScale(1.15F, UiRenderer.getScaleYAtMostOne() * 0.8F);
            UiRenderer.glyphLayout.setText(Assets.compactFont, "X");
            UiRenderer.textBuilder.append("!");
            Assets.compactFont.draw(Game2.batch,
                UiRenderer.textBuilder.toString(),
                popupBox.x + 15.0F + 40.0F,
                popupBox.y + popupBox.height + 15.0F + iconH * 0.5F + UiRenderer.glyphLayout.height * 0.5F,
                0.0F, 1, false
            );
            UiRenderer.textBuilder.setLength(0);
        } else if (popupMode == 3) {
            // The controller popup shows the gamepad's name when one is ready, or "..." otherwise,
            // with a hint text placed above the two buttons.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.95F);
            patchWhiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            UiRenderer.drawTitledPanel(popupArea, Strings.getText(481));
            UiRenderer.drawLightButton(Strings.getText(264), popupYes);
            UiRenderer.drawLightButton(Strings.getText(483), popupNo);
            Assets.consolasFont.setColor(0.9F, 0.9F, 1.0F, 0.6F);
            Assets.consolasFont.getData().setScale(1.45F, UiRenderer.getScaleYAtMostOne() * 1.45F);
            Assets.consolasFont.draw(Game2.batch,
                Strings.getText(482),
                popupArea.x + popupArea.width * 0.5F,
                popupArea.y + popupArea.height - 150.0F,
                0.0F, 1, false
            );
            Assets.consolasFont.setColor(0.78431374f, 0.78431374f, 0.0F, 1.0F);
            if (Game2.isGamepadReady()) {
                Assets.consolasFont.draw(Game2.batch,
                    Game2.gamepadNameOrEmpty(),
                    popupArea.x + popupArea.width * 0.5F,
                    popupArea.y + popupArea.height - 60.0F,
                    0.0F, 1, false
                );
            } else {
                Assets.consolasFont.draw(Game2.batch,
                    "...",
                    popupArea.x + popupArea.width * 0.5F,
                    popupArea.y + popupArea.height - 40.0F,
                    0.0F, 1, false
                );
            }
            Assets.consolasFont.getData().setScale(1.1F, UiRenderer.getScaleYAtMostOne() * 1.1F);
            Assets.consolasFont.setColor(0.78431374f, 0.78431374f, 0.78431374f, 0.35F);
            Assets.consolasFont.draw(Game2.batch,
                Strings.getText(484),
                popupArea.x + popupArea.width * 0.5F,
                popupYes.y + popupYes.height + 50.0F,
                0.0F, 1, false
            );
        }

        // Fade overlay during mission transition
        if (phase == 1) {
            // Below the top bar, the overlay alpha follows fadeTimer from 0 to 1. The bar itself
            // starts fading at 0.75 with (t - 0.75) * 4, so at t = 0.875 it is at 0.5 and reaches
            // 1 with everything else.
            Game2.batch.setColor(0.0F, 0.0F, 0.0F, fadeTimer);
            patchWhiteQuad.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F - MenuTop.topBarHeight);
            if (fadeTimer >= 0.75F) {
                Game2.batch.setColor(0.0F, 0.0F, 0.0F, (fadeTimer - 0.75F) * 4.0F);
                patchWhiteQuad.draw(Game2.batch, 0.0F, 1200.0F - MenuTop.topBarHeight, 1920.0F, MenuTop.topBarHeight);
            }
            if (showHelpPanel && fadeTimer >= 0.75F) {
                // The skip button is anchored under the help panel's right edge: x = 1810 - 447 +
                // 5 = 1368 and y = 552 - 130 - 5 = 417, before any height scaling applied at
                // creation.
                skipButton.setPosition(1810.0F - skipButton.width + 5.0F, 552.0F - skipButton.height - 5.0F);
                UiRenderer.drawRedButton(Strings.getText(221), skipButton);
                Game2.batch.setColor(0.8980392f, 0.9F, 0.8980392f, 1.0F);
                Game2.batch.draw(regionMenuButton, 105.0F, 547.0F, 1710.0F, 250.0F);
                UiRenderer.drawDarkPanelAt(110.0F, 552.0F, 1700.0F, 240.0F);
                Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.9F);
                if (GameSettings.graphicsLevel == 0) {
                    Assets.consolasFont.getData().setScale(1.35F, UiRenderer.getScaleYAtMostOne() * 1.55F);
                } else {
                    Assets.consolasFont.getData().setScale(1.23F, UiRenderer.getScaleYAtMostOne() * 1.55F);
                }
                Assets.consolasFont.draw(Game2.batch,
                    Strings.getText(446),
                    960.0F, 762.0F, 0.0F, 1, false
                );
            }
        }

        // Closes the batch opened for the normal path; the loading and sub-dialog paths returned
        // before opening it.
        Game2.batch.end();
    }

    // -----------------------------------------------------------------
    //  Lifecycle
    // -----------------------------------------------------------------

    @Override
    public final void suspend() {
        // paused is static, so render stops drawing for this screen until hide or resize clears
        // it.
        paused = true;
    }

    @Override
    public final void hide() {
        paused = false;
        MenuTop.enterLevel(4);
    }

    @Override
    public final void resume() {
        // Resume also sets paused; only hide and resize clear it.
        paused = true;
    }

    @Override
    public final void resize() {
        paused = false;
        // Rebuilds the objective slots for the current selection before the menu level is entered
        // again.
        refreshThreats();
        MenuTop.enterLevel(4);
    }

    @Override
    public final void dispose() {
        // Each sound is released once and the array is cleared, so a second dispose finds nothing
        // to do; on the instant-reveal path the array holds only nulls.
        if (slotSounds != null) {
            for (int i = 0; i < slotSounds.length; i++) {
                if (slotSounds[i] != null) {
                    slotSounds[i].dispose();
                    slotSounds[i] = null;
                }
            }
            slotSounds = null;
        }
    }

    @Override
    public final void pause() {
        // Turns the pause into a back request, which the next update passes to the top menu and
        // otherwise handles by returning to the main menu.
        backRequested = true;
    }
}
