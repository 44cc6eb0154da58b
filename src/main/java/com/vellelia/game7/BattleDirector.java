/*
 * Runs a single battle, from building the level to the result screen, through static state that
 * every caller shares. buildLevel resets the counters and reads the current MissionBuilder entry.
 * It then sets world lighting and terrain, spawns the mission units and the scenery into objects,
 * and finally inserts the player vehicle at index 0. solveConstraints must follow buildLevel: it
 * pushes the player clear of overlaps, bakes shadows, creates the panel patches and picks the
 * first screen. Each frame, update steps projectiles, message queues and objects, either inline or
 * on a worker thread that takes one step per latch signal when tilt is enabled; in mode 4,
 * updateSpawnGroups turns objective results into mode 5 with outcome 6 or 7, which update turns
 * into scores five seconds later. The render and handle methods draw and answer touches for
 * whichever mode is current, and resetMission stops the worker and frees pools, objects and help
 * textures before the next battle.
 */
package com.vellelia.game7;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mission-wide static state for one battle: spawned objects, projectile pools, terrain and
 * pause-menu layout. resetMission returns it to its starting values between missions.
 * Static holder for battle setup state; every field is shared, so solveConstraints and
 * loadHelpAssets overwrite whatever a previous battle left behind.
 * Holds the shared battlefield state and places static scenery objects around an anchor point.
 * Everything here is static, so every caller shares one object list and one set of settings.
 */
public final class BattleDirector {

    /**
     * One mission objective, copied from a MissionBuilder enemy entry by buildLevel and judged by
     * updateSpawnGroups. flags records the outcome. flags2 lists which of the timer, area and
     * group conditions apply. The remaining fields supply each condition's timer, point, radius,
     * thresholds and member lists.
     */
    static final class CellLayout {
        /**
         * Seconds left on the objective timer. updateSpawnGroups subtracts each tick's delta only
         * while flags2 has 0x100 set, and the briefing prints its whole-second value. Example:
         * 30.0 reaches exactly 0 after 60 ticks of 0.5 seconds, and the timer counts as expired
         * only on the next tick, when it drops below zero.
         */
        float delay;
        /**
         * Highest live tally of the 0x20000 side that still meets condition bit 2. The tally is
         * compared with <=, so 0 demands that every watched member is gone. The briefing subtracts
         * this value from the side total to show how many must fall.
         */
        int countA;
        /**
         * Threshold for the 0x10000 side and condition bit 1. Once that side's tally is at or
         * below this value, bit 1 is met. In updateSpawnGroups a met bit 1 leads to failure,
         * unless a bit 2 or bit 4 condition is met in the same tick while the timer is still
         * running.
         */
        int count;
        /**
         * X of the reach-area centre. Together with offsetY and centerZ it forms the point the
         * player's position is measured against when flags2 has bit 4. For such cells,
         * solveConstraints replaces offsetY with the terrain height at (offsetX, centerZ).
         */
        float offsetX;
        float offsetY;
        float centerZ;
        /**
         * Compared directly with the squared distance from the player, so this is a squared
         * length. A value of 2500 makes the area trigger within 50 units of the centre.
         */
        float radius;
        // 0 while active, 1 when completed, 2 when failed
        int flags = 0;
        int targetIndex = -1;
        // condition bits: 0x100 timer, 4 reach area, 2 first group thinned out, 1 second group thinned out
        int flags2 = 0;
        /**
         * Owner ids of the 0x20000 objects this cell tallies; null makes every object of that side
         * count. buildLevel also passes each entry straight to objects.get. That works because ids
         * and list positions match once the player is inserted at index 0.
         */
        int[] childIndices = null;
        /**
         * Owner ids of the 0x10000 objects this cell tallies; null means the whole side.
         * buildLevel adds the mission's baseIndex to each copied entry before using it as a list
         * position, so these values sit that far above the mission data.
         */
        int[] backIds = null;
    }
    /**
     * Current screen state. This class sets 1 for the control choice screen, 2 for the help pages,
     * 3 for the mission briefing, 4 for play, 5 for the end-of-battle countdown, and 6 or 7 for
     * the success or failure summary. update, the render methods and the handle methods all branch
     * on it.
     */
    public static int mode;
    public static float worldScale;
    public static int subMode;
    // Dart flight: velocity (elapsedA, elapsedB), rotation of the aim arrow (elapsedC)
    public static float elapsedA;
    public static float elapsedB;
    public static float elapsedC;
    /**
     * Set by showHelpPages. When true, the continue button on the last help page opens the control
     * choice layout (mode 1) instead of going straight into play, and drawPage labels that button
     * to match.
     */
    public static boolean canRevive;
    // Dart flight offset (x, y)
    public static float ambientStrength;
    public static float offsetY;
    /**
     * Mode to enter when the mode 5 countdown ends: 6 after every objective is completed, 7 after
     * a failure or the player's death. showHelpPages also stores the mode it interrupts here, and
     * starting play sets it back to 0.
     */
    public static int missionId;
    /**
     * Mode that handleStartButtons switches to once a control type is confirmed. solveConstraints
     * sets it to 3 before it opens the choice screen for the first mission.
     */
    public static int phase;
    public static LevelScene levelScene;
    public static Camera2 cursor;
    public static HeightmapTerrain terrain;
    public static Player inputHandler;
    public static int turn = 0;
    /**
     * Flipped together with detailLevel by toggleFlag on every world update, so the two always
     * hold opposite values. buildLevel restarts them at 0 and 1.
     */
    public static int levelKind;
    public static int detailLevel = 1;
    /**
     * Normalized sun direction, chosen per world in buildLevel. renderTerrain converts it once
     * into HeightmapTerrain.origin, and generateLightmap offsets its top-down camera by ten times
     * its x and z.
     */
    public static Vector3 lightDir = new Vector3(1.0f, 1.0f, 0.0f).nor();
    /**
     * Per-world colour triple set in buildLevel and then scaled by a world-specific factor between
     * 1.1 and 1.65. Within this class only buildLevel reads it back, for its length and average.
     */
    public static Vector3 unitScale = new Vector3(1.0f, 1.0f, 1.0f);
    /**
     * Sent as the first fog parameter by renderTerrain. buildLevel sets it to 0 for worlds 2, 6
     * and 7 and to 1 for the other worlds it configures.
     */
    public static float braveSpeed = 0.0f;
    public static Vector3 fogColor = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * Fog distances in world units. renderTerrain multiplies both by 0.001 before sending them, so
     * 40000 reaches the shader as 40.
     */
    public static float fogNear = 1000.0f;
    public static float fogFar = 1000.0f;
    public static int pathPointCount = 0;
    public static Vector3[] pathPoints = null;
    public static int bonusMax = 0;
    public static int groupIndexA = 0;
    public static int depthLevel = 0;
    public static Vector3[] lightPositions = null;
    public static int enemiesOnAttack = 0;
    public static int enemiesOnLevel = 0;
    public static int bonusA = 0;
    public static int bonusB = 0;
    public static int bonusC = 0;
    public static int extraBonus = 0;
    public static int bonusD = 0;
    public static int pendingCount = 0;
    /**
     * Number of fourthUnits entries in the current mission, recorded by buildLevel. renderOverlay
     * uses it to choose the range of briefing lines code3 is drawn from when the objective kind is
     * 0 or 1.
     */
    public static int frameCounter = 0;
    public static int stepCounter = 0;
    public static float enemyNoviceFactor = 0.0f;
    /**
     * Enemy ability range copied from mission data. buildLevel clamps min and max to 0..9 and
     * lowers med to max when it is higher.
     */
    public static int enemyAbilityMin = 0;
    public static int enemyAbilityMax = 0;
    public static int enemyAbilityMed = 0;
    public static int bonusE = 0;
    public static int bonusF = 0;
    public static int dodgeCount = 0;
    /**
     * Friendly ability range from the mission's alternate ability data. buildLevel raises min to
     * at least 0, lowers max to at most 9, and caps med at max.
     */
    public static int friendlyAbilityMin = 0;
    public static int friendlyAbilityMax = 0;
    public static int friendlyAbilityMed = 0;
    /**
     * World id of the current mission, 1 to 12 in the switches here. It selects lighting, fog,
     * terrain textures and colours, scenery tints and bush models. On a win it indexes
     * Game2.worldIdStats as bonusLeft - 1, so it must be at least 1 by then.
     */
    public static int bonusLeft = 0;
    /**
     * Count value of the current mission. buildLevel also seeds the random generator with it
     * before the heightmap choice, so equal values give the same map and scales.
     */
    public static int bonusMid = 0;
    public static int bonusRight = 0;
    /**
     * Index into the ten heightmap paths in buildLevel. It is also passed to the Camera2
     * constructor, which runs only when no camera exists yet.
     */
    public static int heightmapIndex = 0;
    public static int bonusCount = 0;
    public static int anchorMode = 0;
    /**
     * Reference count that adjustUnitCount multiplies by its rate and by GameSettings.getUiScale
     * to decide how many bushes to add or remove.
     */
    public static int baseUnits = 0;
    /**
     * When 2, the scenery placer shifts every non-bush object out of a band on either side of
     * anchor.x after placing it.
     */
    public static int extraUnits = 0;
    /**
     * Centre of the scenery placement. The int spawnObject adds its x and z to every offset it
     * chooses. solveConstraints sets its y to the terrain height once the terrain is loaded.
     */
    public static Vector3 anchor = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * Mission radius, which buildLevel squares right after reading it.
     */
    public static float spread = 0.0f;
    public static float pressure = 0.0f;
    /**
     * When 2, updateSpawnGroups checks only the cell at defaultIndex, so objectives are judged one
     * after another. buildLevel and resetMission both set it to 2.
     */
    public static int defaultLevel = 2;
    /**
     * Index of the objective in play. Each completed cell advances it, and reaching
     * gridCells.length ends the battle as a win.
     */
    public static int defaultIndex = 0;
    public static CellLayout[] gridCells = null;
    /**
     * Pattern variant from the first enemy entry. renderOverlay picks its briefing line family by
     * it. In buildLevel, variants 1 and 3 spread banners over a 5 by 250 strip and skip the
     * pillars; variants 0 and 2 use the compact banner layout and also add buildings.
     */
    public static int bannerSide = 0;
    /**
     * Objective kind from the first enemy entry. In renderOverlay, 0 adds no objective line, 1
     * adds a timer line, 2 and 3 add lines built from side totals and thresholds, and any other
     * value adds none.
     */
    public static int groupIndexB = 0;
    /**
     * Receives every actor that spawnObject builds, always as the last step of that method.
     */
    public static final ArrayList<Tank> objects = new ArrayList<Tank>();
    /**
     * Projectiles in flight. Each world step calls update on every entry; when that returns false,
     * the entry is removed and freed to the pool that matches its flag bit.
     */
    public static final ArrayList<Projectile> projectiles = new ArrayList<Projectile>();
    /**
     * Five separate Projectile pools, told apart only by which of the bits 0x10000, 0x20000,
     * 0x40000, 0x80000 and 0x100000 a projectile carries when freed. The bits are tested in that
     * order. A projectile with none of them is dropped rather than pooled.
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
    /**
     * Slot total of the 0x20000 side, worked out at the end of buildLevel. Each object adds
     * respawnCount + 1, and the first negative respawnCount turns the total into -1 for the rest
     * of the scan. Example: counts 0, 2 and 1 give 1 + 3 + 2 = 6. drawResultSummary shows it as a
     * denominator when positive.
     */
    public static int adsShownA = 0;
    /**
     * The same total for the 0x10000 side. The summary shows adsShownB - assistsUsed out of it,
     * and reduceBraveFactor passes it to the message queue together with assistsUsed.
     */
    public static int adsShownB = 0;
    /**
     * Hit percentage computed when the countdown ends. Hits are capped at shots, so 45 hits from
     * 50 shots give 90, and no shots give 0.
     */
    public static float accumulator = 0.0f;
    /**
     * Reward before bonuses, taken from MissionBuilder.getLimit. On a loss without purchases and
     * with lastResult 0, it is cut to 42.5 percent.
     */
    public static int baseScore = 0;
    public static int accuracyBonus = 0;
    public static int braveBonus = 0;
    /**
     * Running bonus rate. Quick successive near hits raise it and the penalize and reduce methods
     * lower it, so it may go negative. Only a positive value earns braveBonus, and values above
     * 0.10 are cut to 0.10 first.
     */
    public static float braveFactor = 0.0f;
    public static int totalHits = 0;
    public static int ammo = 0;
    /**
     * Incremented by reduceBraveFactor; the summary subtracts it from adsShownB.
     */
    public static int assistsUsed = 0;
    public static int braveCountB = 0;
    public static int braveCountC = 0;
    /**
     * Times of the two most recent near vehicle hits, in milliseconds since hitTimeBase, newest in
     * lastTimeA. onPlayerAction measures each new near hit against both.
     */
    public static float lastTimeA = 0.0f;
    public static float lastTimeB = 0.0f;
    // Millisecond clock value that hit times are measured from; set again by buildLevel.
    private static long hitTimeBase = System.currentTimeMillis();
    /**
     * Both grow by every update delta. rateB and the two brave counters restart at zero when an
     * objective completes in a mission with several objectives.
     */
    public static float rateA = 0.0f;
    public static float rateB = 0.0f;
    /**
     * One timer shared by the countdown, the briefing reveal, the result screens, the help page
     * animations and the choice screen animations. Every mode change in this class zeroes it, so
     * the next screen starts its timing fresh.
     */
    public static float animTime = 0.0f;
    /**
     * Number of pushes solveConstraints applied to the player while separating it from overlapping
     * objects; the loop stops at 200.
     */
    public static int iterations = 0;
    /**
     * Message queues created on the first buildLevel and reset on later ones, then updated on
     * every world step. The scoring methods enqueue types 1, 2, 3 and 5 and a type-value pair on
     * activeScene. resetMission drops both references.
     */
    public static MessageQueue activeScene = null;
    public static MessageQueue effectsLayer = null;
    /**
     * Working vector shared by updateSpawnGroups and solveConstraints. Each use writes it before
     * reading it, so no value carries over between calls.
     */
    private static Vector3 scratch = new Vector3();
    /**
     * Briefing text, built on the first mode 3 draw while this is null and reused on later frames.
     * Reuse keeps the random line choices fixed while the text is revealed character by character.
     */
    private static String pendingName = null;
    private static String missionPath = null;
    /**
     * Worker thread that runs updateWorld when tilt is enabled. resetMission stops it by setting
     * loaderStopped and then signalling beginUpdateTask, so the blocked wait returns into the stop
     * check.
     */
    private static Thread loaderThread = null;
    static volatile boolean loaderStopped = false;
    /**
     * Handshake latches. update signals beginUpdateTask to start one worker step and then waits on
     * endUpdateTask. The worker signals endUpdateTask after each step, and once at start-up.
     */
    static UiRenderer.SignalLatch beginUpdateTask = null;
    static UiRenderer.SignalLatch endUpdateTask = null;
    /**
     * Delta and renderer for the next worker step. update writes them before it signals; being
     * volatile, the worker thread sees the values written just before the signal.
     */
    static volatile float loadProgress = 0.0f;
    static volatile Renderer loadListener = null;
    /**
     * Nine-patches behind every overlay. backdropPatch is tinted through the batch colour for
     * darkening and fills; framePatch draws panel borders. solveConstraints creates both from the
     * HUD atlas, and showHelpPages creates them from the menu atlas only while they are still
     * null.
     */
    public static NinePatch backdropPatch = null;
    public static NinePatch framePatch = null;
    /**
     * Panels of the control choice screen, numbered 0 to 3 for selectedIndex in this order:
     * leftChoiceBounds, midRect, menuButton, farRightRect. loadHelpAssets creates leftChoiceBounds
     * and midRect in every layout, and the other two only when the sensors allow them.
     */
    public static Rectangle leftChoiceBounds = null;
    public static Rectangle midRect = null;
    public static Rectangle menuButton = null;
    public static Rectangle farRightRect = null;
    /**
     * Confirm button shared by the choice screens and the help pages. handleStartButtons accepts
     * it only after a panel has been selected.
     */
    public static Rectangle continueButton = null;
    // Highlighted choice 0..3, -1 when none
    public static int selectedIndex = -1;
    public static Texture arrowTexture = null;
    public static Texture dartTexture = null;
    public static Texture arrowTexture2 = null;
    public static Texture slotTexture = null;
    public static Texture slotHighlightTexture = null;
    public static Texture slotFrameTexture = null;
    public static Texture slotGlowTexture = null;
    public static Texture leftChoiceImage = null;
    public static Texture rightChoiceImage = null;
    public static TextureRegion arrowRegion = null;
    /**
     * Header bar height: 108 times the vertical UI factor, computed once when the class
     * initializes. A later change of that factor does not update it.
     */
    private static float lineHeight = UiRenderer.getScaleY() * 108.0f;
    /**
     * Briefing panel in the 1920 by 1200 layout. boundsB is the taller result panel, which leaves
     * room for the summary rows.
     */
    private static Rectangle boundsA = new Rectangle(50.0f, 360.0f, 1820.0f, 790.0f);
    private static Rectangle boundsB = new Rectangle(50.0f, 30.0f, 1820.0f, 1120.0f);
    /**
     * Help page on screen, 0 to 3; drawPage prints it as n/4.
     */
    public static int pageIndex = 0;
    public static Rectangle backButtonBounds = null;
    public static Rectangle exitIconBounds = null;
    public static Rectangle exitButtonBounds = null;
    private static TextureAtlas.AtlasRegion exitRegion = null;
    /**
     * Draw and touch areas of the three share buttons on the result screens. update sets them when
     * the countdown ends, and handleStateInput tests touches against them.
     */
    private static Rectangle leftRect = null;
    private static Rectangle midRect2 = null;
    private static Rectangle rectK = null;
    private static final float[] stepTimes = new float[]{0.15f, 0.45f, 1.0f, 1.45f};
    private static final float[] spawnTimes = new float[]{100.0f, 110.0f, 120.0f, 130.0f, 200.0f, 240.0f, 260.0f, 280.0f, 300.0f, 450.0f, 480.0f, 500.0f, 550.0f};
    private static final float[] pairTimes = new float[]{300.0f, 300.0f};
    private static final float[] quarterTimes = new float[]{100.0f, 200.0f, 250.0f, 300.0f};
    private static final float[] fifthTimes = new float[]{250.0f, 300.0f, 350.0f, 400.0f, 450.0f};
    private static float minDistA = Float.MAX_VALUE;
    private static float minDistB = Float.MAX_VALUE;
    private static float angleA = 45.0f;
    private static float angleB = 45.0f;

    /**
     * Scores one player hit during play (mode 4). Every call counts in totalHits, but only kind 0
     * goes further. The flag bits give the target kind, checked in the order vehicle 0x200, turret
     * 0x100, building 0x800, and each kind bumps its own statistic and MissionBuilder counter. A
     * vehicle closer than 100 is a near hit, split into the bands below 5, below 10 and the rest.
     */
    public static void onPlayerAction(int flags, int distance, int kind) {
        if (mode == 4) {
            totalHits++;
            if (kind == 0) {
                float lastHit;
                int hit = 0;
                if ((flags & 0x200) != 0) {
                    if (distance < 100) {
                        GameSettings.currentStats().nearHit.increment();
                        hit = 1;
                        if (distance < 5) {
                            MissionBuilder.resetSlot(0);
                        } else if (distance < 10) {
                            MissionBuilder.resetSlot(1);
                        } else {
                            MissionBuilder.resetSlot(2);
                        }
                    } else {
                        GameSettings.currentStats().farHit.increment();
                        MissionBuilder.resetCap();
                    }
                } else if ((flags & 0x100) != 0) {
                    GameSettings.currentStats().boostHit.increment();
                    MissionBuilder.resetLimit();
                } else if ((flags & 0x800) != 0) {
                    GameSettings.currentStats().ladderHit.increment();
                    MissionBuilder.resetReserve();
                }
                // Only near vehicle hits earn timing bonuses. streakBonus comes from the gap to
                // the previous near hit and comboBonus from the gap to the one before it, both in
                // milliseconds. The second gap is never the smaller one, so a combo bonus always
                // comes with a streak bonus. Example: earlier hits at 100 and 108 and a new hit at
                // 115 give gaps of 7 and 15, so 0.015 and 0.02.
                float comboBonus = 0.0f;
                float streakBonus = 0.0f;
                if (hit == 1) {
                    float curTime = System.currentTimeMillis() - hitTimeBase;
                    lastHit = curTime - lastTimeA;
                    // Timestamps are held in float relative to the mission start, so they stay
                    // small enough to keep millisecond precision.
                    streakBonus = lastHit <= 10.0f ? 0.015f : (lastHit <= 15.0f ? 0.01f : (lastHit <= 20.0f ? 0.005f : 0.0f));
                    lastHit = curTime - lastTimeB;
                    comboBonus = lastHit <= 10.0f ? 0.03f : (lastHit <= 15.0f ? 0.02f : (lastHit <= 20.0f ? 0.01f : 0.0f));
                    // Shifts the hit history. lastTimeB must take the old lastTimeA before
                    // lastTimeA is overwritten, or both would end up holding the current time.
                    lastTimeB = lastTimeA;
                    lastTimeA = curTime;
                }
                float clarity = 0.0f;
                // Weight of the timing bonus by target. A near vehicle hit gives 1 + (distance - 1
                // - tankInUse value) * 0.03, a far vehicle 0.2, a turret 0.4, a building 0.3, and
                // anything else 0. Example: distance 20 with a tank value of 3 gives 1 + 16 * 0.03
                // = 1.48.
                clarity = (flags & 0x200) != 0 ? (distance < 100 ? 1.0f + (distance - 1 - GameSettings.tankInUse.getValue()) * 0.03f : 0.2f) : (flags & 0x100) != 0 ? 0.4f : ((flags & 0x800) != 0 ? 0.3f : clarity);
                // The queued type reports the bonus level: 1 for none, 2 for a streak alone, 3
                // when the combo bonus is also earned.
                if (streakBonus == 0.0f && comboBonus == 0.0f) {
                    activeScene.enqueueType(1);
                } else if (streakBonus != 0.0f && comboBonus == 0.0f) {
                    activeScene.enqueueType(2);
                } else {
                    activeScene.enqueueType(3);
                }
                // Example: a streak of 0.01 plus a combo of 0.02 at a weight of 1.48 raises
                // braveFactor by 0.0444. Hits that are not near vehicle hits have no bonuses and
                // add 0.
                braveFactor += (streakBonus + comboBonus) * clarity;
                new StringBuilder().append("+Brave Factor changed to : ").append(braveFactor);
                Game2.updateDisplay();
            }
        }
    }

    /**
     * Charges a penalty during play only. It counts the penalty in braveCountC and assistsUsed,
     * then lowers braveFactor by 0.05 for a vehicle nearer than 100, 0.1 for a farther vehicle,
     * 0.03 for a turret and 0.1 for a building. Any other flag is still counted but costs nothing.
     * The queue then receives the new assistsUsed together with adsShownB.
     */
    public static void reduceBraveFactor(int flags, int distance) {
        if (mode != 4) {
            return;
        }
        braveCountC++;
        ++assistsUsed;
        float factor = 0.0f;
        if ((flags & 0x200) != 0) {
            factor = distance < 100 ? 0.05f : 0.1f;
        } else if ((flags & 0x100) != 0) {
            factor = 0.03f;
        } else if ((flags & 0x800) != 0) {
            factor = 0.1f;
        }
        braveFactor -= factor;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        Game2.updateDisplay();
        activeScene.enqueueTypeValue(assistsUsed, adsShownB);
    }

    /**
     * Records an escape during play. It bumps Game2.retryCount and MissionBuilder's support
     * counter, also the survival counter when reset is true, and fires the escape event. Both
     * branches repeat these same steps, so a change to one must be made to the other.
     */
    public static void advanceStage(boolean flag, boolean reset) {
        if (mode != 4) {
            return;
        }
        if (!flag) {
            Game2.retryCount++;
            MissionBuilder.resetSupport();
            if (reset) {
                MissionBuilder.resetSurvival();
            }
            GameSettings.currentStats().escapeEvent.trigger();
            return;
        }
        // With flag set, the escape only counts when the player ship's gun is ready to fire;
        // otherwise nothing changes.
        if (objects.get(0).weapon.canFireShot1()) {
            Game2.retryCount++;
            MissionBuilder.resetSupport();
            if (reset) {
                MissionBuilder.resetSurvival();
            }
            GameSettings.currentStats().escapeEvent.trigger();
        }
    }

    /**
     * Records a revive with no mode check, unlike the other recorders. It bumps Game2.skipCount
     * and the special counter, also the bonus counter when flag is true, then fires the revive
     * event.
     */
    public static void advanceWave(boolean flag) {
        Game2.skipCount++;
        MissionBuilder.resetSpecial();
        if (flag) {
            MissionBuilder.resetBonus();
        }
        GameSettings.currentStats().reviveEvent.trigger();
    }

    /**
     * Lowers braveFactor by 0.01 for a miss, refreshes the display and queues message type 5.
     * There is no mode check, so it applies whenever it is called.
     */
    public static void penalizeMiss() {
        braveFactor -= 0.01f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        Game2.updateDisplay();
        activeScene.enqueueType(5);
    }

    /**
     * Lowers braveFactor by 0.005 and refreshes the display; unlike penalizeMiss, it queues no
     * message.
     */
    public static void penalizeHit() {
        braveFactor -= 0.005f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        Game2.updateDisplay();
    }

    /**
     * Counts a penalty event, lowers braveFactor by 0.002 and refreshes the display.
     */
    public static void penalizeGuard() {
        GameSettings.currentStats().penaltyEvent.increment();
        braveFactor -= 0.002f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        Game2.updateDisplay();
    }

    /**
     * During play only, counts a hit in Game2.hitCount, bumps the assault counter and fires the
     * secondary event. advanceRight does the same for misses, with the protect counter and the
     * tertiary event.
     */
    public static void advanceLeft() {
        if (mode != 4) {
            return;
        }
        Game2.hitCount++;
        MissionBuilder.resetAssault();
        GameSettings.currentStats().secondaryEvent.trigger();
    }

    public static void advanceRight() {
        if (mode != 4) {
            return;
        }
        Game2.missCount++;
        MissionBuilder.resetProtect();
        GameSettings.currentStats().tertiaryEvent.trigger();
    }

    /**
     * Judges the mission objectives once per play tick. For each undecided cell it builds a check
     * mask from the conditions in flags2: 0x100 when the timer has run out, 4 when the player is
     * inside the area, and 2 or 1 when a side's live tally has fallen to its threshold. It then
     * resolves the cell to 1 (completed) or 2 (failed). After the loop it decides whether the
     * battle has been won, lost or goes on.
     */
    private static void updateSpawnGroups(float timeAdvance) {
        int first;
        int end;
        // in level type 2 only the current cell is checked, otherwise all of them
        if (defaultLevel == 2) {
            first = defaultIndex;
            end = first + 1;
        } else {
            end = gridCells.length;
            first = 0;
        }
        for (int g_Index = first; g_Index < end; ++g_Index) {
            if (g_Index >= gridCells.length) {
                break;
            }
            if (gridCells[g_Index].flags != 0) continue;
            // check starts with the timer bit and keeps it only if the cell uses a timer and its
            // delay has just dropped below zero. A cell without a timer never gets the bit.
            int check = 0x100;
            if ((gridCells[g_Index].flags2 & 0x100) != 0) {
                gridCells[g_Index].delay -= timeAdvance;
                if (!(gridCells[g_Index].delay < 0.0f)) {
                    check = 0;
                }
            } else {
                check = 0;
            }
            if ((gridCells[g_Index].flags2 & 4) != 0) {
                // Area test on the player, who is objects[0]. The squared distance is compared
                // with radius itself.
                scratch.set(objects.get(0).getPosition());
                if (scratch.dst2(gridCells[g_Index].offsetX, gridCells[g_Index].offsetY, gridCells[g_Index].centerZ) < gridCells[g_Index].radius) {
                    check |= 4;
                }
            }
            // count the living members of both watched groups
            int size = objects.size();
            // lastGroupId tallies the 0x20000 side and luckyGroupB the 0x10000 side. An object
            // with respawns left counts as respawnCount + 1 whatever its health; one without
            // counts 1 only while its health is above 0. Example: respawnCount 2 adds 3, a living
            // object with 0 respawns adds 1, and a dead one adds 0.
            int lastGroupId = 0;
            int luckyGroupB = 0;
            // Starts at 1 to leave out the player. The scan ends at the first object that belongs
            // to neither side and has health equal to Float.MAX_VALUE.
            for (int j = 1; j < size; j++) {
                Tank obj = objects.get(j);
                if ((obj.flags & 0x20000) != 0) {
                    if (gridCells[g_Index].childIndices != null) {
                        for (int i = 0; i < gridCells[g_Index].childIndices.length; ++i) {
                            if (gridCells[g_Index].childIndices[i] == obj.ownerId) {
                                // Setting i to the length ends the inner loop after the first
                                // match, so an object is counted at most once even if its owner id
                                // is listed twice.
                                i = gridCells[g_Index].childIndices.length;
                                if (obj.respawnCount > 0) {
                                    lastGroupId += obj.respawnCount + 1;
                                } else if (obj.health > 0.0f) {
                                    ++lastGroupId;
                                }
                            }
                        }
                    } else if (obj.respawnCount > 0) {
                        lastGroupId += obj.respawnCount + 1;
                    } else if (obj.health > 0.0f) {
                        ++lastGroupId;
                    }
                } else if ((obj.flags & 0x10000) != 0) {
                    if (gridCells[g_Index].backIds != null) {
                        for (int i = 0; i < gridCells[g_Index].backIds.length; ++i) {
                            if (gridCells[g_Index].backIds[i] == obj.ownerId) {
                                i = gridCells[g_Index].backIds.length;
                                if (obj.respawnCount > 0) {
                                    luckyGroupB += obj.respawnCount + 1;
                                } else if (obj.health > 0.0f) {
                                    ++luckyGroupB;
                                }
                            }
                        }
                    } else if (obj.respawnCount > 0) {
                        luckyGroupB += obj.respawnCount + 1;
                    } else if (obj.health > 0.0f) {
                        ++luckyGroupB;
                    }
                } else if (obj.health == Float.MAX_VALUE) {
                    j = objects.size();
                }
            }
            if ((gridCells[g_Index].flags2 & 2) != 0 && lastGroupId <= gridCells[g_Index].countA) {
                check |= 2;
            }
            if ((gridCells[g_Index].flags2 & 1) != 0 && luckyGroupB <= gridCells[g_Index].count) {
                check |= 1;
            }
            // After the timer runs out, the cell's configured conditions decide. With an area or
            // group-2 condition plus the group-1 condition, success needs a met bit 2 or 4 and an
            // unmet bit 1. With only area or group-2 conditions, success needs one of them met.
            // With neither, success means bit 1 is unmet, so a timer alone completes the cell when
            // it expires. Before the timer runs out, a met bit 2 or 4 completes the cell, and
            // otherwise a met bit 1 fails it.
            if ((check & 0x100) != 0) {
                int slotA = check & 255;
                int slotB = gridCells[g_Index].flags2 & 255;
                // Example: flags2 0x102 with countA 0 and two first-side members still alive when
                // the timer expires. check is 0x100, so slotA & 6 is 0 and the cell fails.
                int flags = slotB & 6;
                if (flags != 0 && (slotB & 1) != 0) {
                    gridCells[g_Index].flags = (slotA & 6) != 0 && (slotA & 1) == 0 ? 1 : 2;
                } else if (flags != 0) {
                    gridCells[g_Index].flags = (slotA & 6) != 0 ? 1 : 2;
                } else {
                    gridCells[g_Index].flags = (slotA & 1) == 0 ? 1 : 2;
                }
            } else if ((check & 6) != 0) {
                gridCells[g_Index].flags = 1;
            } else if ((check & 1) != 0) {
                gridCells[g_Index].flags = 2;
            }
            // An empty 0x20000 tally completes the cell whatever was decided above, including a
            // cell just marked failed.
            if (lastGroupId <= 0) {
                gridCells[g_Index].flags = 1;
            }
            // Each completed cell moves defaultIndex on. In a mission with more than one cell, it
            // also restarts rateB and the two brave counters for the next objective.
            if (gridCells[g_Index].flags == 1) {
                defaultIndex++;
                if (gridCells.length > 1) {
                    rateB = 0.0f;
                    braveCountB = 0;
                    braveCountC = 0;
                }
            }
        }
        // Once every cell is done, the battle is won. Setting mode 5 stops further calls, because
        // update runs this method only in mode 4.
        if (defaultIndex >= gridCells.length) {
            mode = 5;
            missionId = 6;
            animTime = 0.0f;
            return;
        }
        // With the player alive, any failed cell ends the battle as a failure. The loop keeps
        // going after a match but only repeats the same three assignments.
        if (objects.get(0).health > 0.0f) {
            for (int g_Index2 = 0; g_Index2 < gridCells.length; ++g_Index2) {
                if (gridCells[g_Index2].flags != 2) continue;
                mode = 5;
                missionId = 7;
                animTime = 0.0f;
            }
            return;
        }
        // Reached only when the player's health is 0 or less and not every cell is done. It counts
        // the event, ends the battle as a failure and logs the death.
        GameSettings.currentStats().clearEvent.increment();
        mode = 5;
        missionId = 7;
        animTime = 0.0f;
        Game2.logPlayerDead();
    }

    /**
     * Recreates the render targets, re-bakes the terrain lightmap only in graphics mode 2, and
     * then rebuilds the terrain shader.
     */
    public static void resetBattle() {
        Assets.rebuildRenderTargets();
        if (GameSettings.getGraphicsMode() != 1 && GameSettings.getGraphicsMode() == 2) {
            generateLightmap();
        }
        terrain.rebuildShader();
    }

    /**
     * Clears the string cache, then reloads every object's part textures in two passes. Each part
     * first queues its textures, finishLoading blocks until the asset manager has loaded them all,
     * and only then does each part bind them.
     */
    public static void loadAllAssets() {
        BattleDirector.resetBattle();
        Assets.stringCache.clear();
        for (int i = 0; i < objects.size(); i++) {
            Tank obj = objects.get(i);
            for (int j = 0; j < obj.parts.length; j++) {
                obj.parts[j].reloadTextures();
            }
        }
        Assets.assetManager.finishLoading();
        for (int i = 0; i < objects.size(); i++) {
            Tank obj = objects.get(i);
            for (int j = 0; j < obj.parts.length; j++) {
                obj.parts[j].bindTextures();
            }
        }
    }

    public static void refreshHud() {
        terrain.buildChunks(false);
    }

    /**
     * Scales the positions of every bush by the ratio of the current field of view to prev. Bushes
     * are the objects whose flags equal exactly 1048576, as the scenery placer sets for type 9.
     * scl multiplies about the world origin, not the anchor. Example: prev 40 and a field of view
     * of 60 give 1.5, which moves a bush at x 20 to x 30.
     */
    public static void rescaleSprites(float prev) {
        float ratio = GameSettings.fovDegrees / prev;
        int i = 1;
        while (i < objects.size()) {
            Tank obj = objects.get(i);
            if (obj.flags == 1048576) {
                obj.positions[0].scl(ratio);
                obj.positions[1].scl(ratio);
            }
            ++i;
        }
    }

    /**
     * Brings the bush count in line with the UI scale. target is baseUnits * changeRate and
     * newCount is baseUnits * getUiScale, both truncated. When target is larger, bushes beyond the
     * first newCount are released and removed; when it is smaller, newCount - target new bushes
     * are spawned; equal values change nothing. Example: baseUnits 100, changeRate 0.5 and scale
     * 0.8 give 50 and 80, so 30 bushes are added.
     */
    public static void adjustUnitCount(float changeRate) {
        int target = (int)((float)baseUnits * changeRate);
        int newCount = (int)((float)baseUnits * GameSettings.getUiScale());
        int enemyCount = 0;
        if (target > newCount) {
            for (int i = 1; i < objects.size(); ++i) {
                Tank obj = objects.get(i);
                // The counter advances only for bushes, so the first newCount bushes stay.
                // Removing at i and stepping i back keeps the object that slides into that slot
                // from being skipped.
                if (obj.flags != 1048576 || ++enemyCount <= newCount) continue;
                obj.release();
                objects.remove(i);
                --i;
            }
        } else {
            int idx;
            if (target < newCount) {
                idx = objects.size();
                int spawned = newCount - target;
                int rndX = (int)GameSettings.fovDegrees;
                int rndY = (int)GameSettings.fovDegrees;
                // New ids continue upward from the owner id of the object at the end of the list,
                // and new bushes use the world id for their model and the field of view for their
                // range.
                int id = objects.get(idx - 1).ownerId + 1;
                int i = 0;
                while (i < spawned) {
                    BattleDirector.spawnObject(id, 9, 0, 0, rndX, rndY, bonusLeft);
                    ++i;
                    ++id;
                }
                // finishLoading blocks until the new bushes' assets are loaded. Then each new bush
                // gets its second position copied from the first, and its bounds are computed.
                Assets.assetManager.finishLoading();
                i = idx;
                while (i < objects.size()) {
                    Tank obj = objects.get(i);
                    obj.positions[1].set(obj.positions[0]);
                    obj.computeBounds();
                    ++i;
                }
            }
        }
    }

    /**
     * Flips levelKind between 0 and 1 and sets detailLevel to the opposite. It runs once per world
     * step, inline or on the worker, so both values alternate every tick.
     */
    static void toggleFlag() {
        if (levelKind == 0) {
            levelKind = 1;
            detailLevel = 0;
        } else {
            levelKind = 0;
            detailLevel = 1;
        }
    }

    /**
     * Advances the battle by one frame. Before mode 4 the delta is forced to 0, which freezes the
     * world and its timers on the menus and the briefing. Mode 5 and the result modes run on real
     * time, so the world keeps moving during the countdown. In mode 4 the method also feeds
     * MissionBuilder's clock and judges the objectives after the world step.
     */
    public static void update(float delta, Renderer renderer){

        delta = mode<4 ? 0 : delta;

        if(mode==5) {
            animTime = animTime + delta;
            // Five seconds after the battle ends, the outcome in missionId becomes the mode and
            // the result figures are fixed once. The cursor is released, the bonus stage is
            // started, and accuracy is computed with hits capped at shots.
            if(animTime > 5.0f) {
                mode = missionId;
                animTime = 0;

                Gdx.input.setCursorCatched(false);
                GameSettings.startBonusStage(false, false, false);

                accuracyBonus = 0;
                braveBonus = 0;
                int totalShot = Game2.primaryHits + Game2.secondaryHits;
                int totalBang = Game2.primaryShots + Game2.secondaryShots;
                if (totalBang > 0) {
                    if (totalShot > totalBang)
                        totalShot = totalBang;
                    accumulator = 100.0f * ((float) totalShot) / (float) totalBang;
                } else
                    accumulator = 0f;

                // Win: counts a play of this world and takes the base reward. An accuracy bonus of
                // 10, 6 or 3 percent of the same limit is added for accuracy of at least 95, 89 or
                // 82 percent, and a brave bonus of braveFactor times the limit. Example: limit
                // 1000, accuracy 90 and braveFactor 0.04 give 60 and 40.
                if (mode == 6) { // ADS or CRYSTALS (WIN)
                    Game2.worldIdStats[bonusLeft - 1]++;
                    Game2.flushLog();
                    new StringBuilder("USED WORLD_ID STATS: ").append(Arrays.toString(Game2.worldIdStats));
                    Game2.flushLog();
                    Game2.flushLog();
                    baseScore = MissionBuilder.getLimit(true);
                    float a3 = 0f;
                    if (accumulator >= 95.0f)
                        a3 = 0.10f;
                    else if (accumulator >= 89.0f)
                        a3 = 0.06f;
                    else if (accumulator >= 82.0f)
                        a3 = 0.03f;
                    accuracyBonus = (int) (((float) MissionBuilder.getLimit(true)) * a3);
                    float brave = braveFactor;
                    if (brave > 0f) {
                        if (brave > 0.10f) {
                            new StringBuilder("FINAL : Normalize (too hight)=").append(braveFactor);
                            Game2.flushLog();
                            braveFactor = 0.10f;
                        }
                        braveBonus = (int) (braveFactor * (float) MissionBuilder.getLimit(true));
                    }
                    new StringBuilder("FINAL : Accuracy Factor=").append(a3).append(", Accuracy Bonus=").append(accuracyBonus);
                    Game2.flushLog();
                    new StringBuilder("FINAL : Brave Factor=").append(braveFactor).append(", Brave Bonus=").append(braveBonus);
                    Game2.flushLog();
                    int uint1 = Game2.interShown + Game2.interVideoShown;
                    int uint2 = Game2.interFailed + Game2.interVideoFailed;
                    new StringBuilder("ADS CHECKER(win): internet status=").append(Game2.connectionCheck).append(", ads shown/failed==")
                            .append(uint1).append("/").append(uint2).append(", LastResultInt=").append(Game2.lastResult);
                    Game2.flushLog();

                    // Without purchases and with lastResult 0, both bonuses are set to zero before
                    // setProgress stores them.
                    if (!Sku.hasPurchases()) {
                        if (Game2.lastResult == 0) {
                            Game2.flushLog();
                            accuracyBonus = baseScore - baseScore;
                            braveBonus = baseScore - baseScore;
                        }
                    }
                    MissionBuilder.setProgress(accuracyBonus, braveBonus);
                    // Picks a closing message with a draw from 0 to 24. Text 488 is used when
                    // getTotalCounts is 0 or the draw is 3; otherwise draws 5, 10 and 11 pick 489,
                    // 490 and 491, and every other draw picks 492.
                    int v9 = UiRenderer.random.nextInt(25);
                    String strg = MissionBuilder.getTotalCounts() != 0 && v9 != 3 ? v9 == 5 ? Strings.getText(489) : v9 == 10 ? Strings.getText(490) : v9 == 11 ? Strings.getText(491) : Strings.getText(492) : Strings.getText(488);
                    Game2.logIfEnabled(strg, true);
                    Assets.playComplete();
                } else {
                    baseScore = MissionBuilder.getLimit(false);
                    int uint1 = Game2.interShown + Game2.interVideoShown;
                    int uint2 = Game2.interFailed + Game2.interVideoFailed;
                    new StringBuilder("ADS CHECKER(loose): internet status=").append(Game2.connectionCheck).append(", ads shown/failed==")
                            .append(uint1).append("/").append(uint2).append(", LastResultInt=").append(Game2.lastResult);
                    Game2.flushLog();
                    if (!Sku.hasPurchases()) {
                        if (Game2.lastResult == 0) {
                            int current = (int) (((float) baseScore) * 0.425f);
                            new StringBuilder("ADS CHECKER(loose) : result = NO ADS, NO BONUS. Regular price=").append(baseScore)
                                    .append(", current=").append(current);
                            Game2.flushLog();
                            baseScore = current;
                        }
                    }
                    Assets.playBum();
                }
                // Each share button texture is loaded once with mipmaps and kept in Assets, while
                // its linear filter is set again at every result.
                com.badlogic.gdx.graphics.Pixmap.Format formatting = com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888;
                if (Assets.spareTexture == null) {
                    Assets.spareTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/facebook.png"), formatting, true);
                }
                com.badlogic.gdx.graphics.Texture turtle;
                {
                    if ((turtle = Assets.spareTexture) != null) {
                        com.badlogic.gdx.graphics.Texture.TextureFilter min2 = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, mag2 = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
                        turtle.setFilter(min2, mag2);
                    }
                }
                if (Assets.fallbackTexture == null) {
                    Assets.fallbackTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/twitter.png"), formatting, true);
                }
                com.badlogic.gdx.graphics.Texture tremolo;
                {
                    if ((tremolo = Assets.fallbackTexture) != null) {
                        com.badlogic.gdx.graphics.Texture.TextureFilter min = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, mag = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
                        tremolo.setFilter(min, mag);
                    }
                }
                if (Assets.glowTexture == null) {
                    Assets.glowTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("textures/share.png"), formatting, true);
                }
                Texture m3 = Assets.glowTexture;
                {
                    if (m3 != null) {
                        Texture.TextureFilter min = Texture.TextureFilter.Linear, mag = Texture.TextureFilter.Linear;
                        m3.setFilter(min, mag);
                    }
                }
                // Share button rectangles in the 1920-wide layout: two at the lower left and one
                // at the lower right, each 140 square, then scaled vertically. They are allocated
                // only when null, so later results reuse the same objects.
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

        // These accumulate in every mode; in the modes where delta was forced to 0, they do not
        // change.
        rateA = rateA + delta;
        rateB = rateB + delta;


        // Without tilt the world step runs here on the calling thread. With tilt, the projectile,
        // queue, object and toggle work runs in updateWorld on the worker, and the player marker
        // is not updated.
        if(!GameSettings.tiltEnabled) {

            terrain.updateVisibility(Game2.worldCamera, Game2.worldCamera.position.x, Game2.worldCamera.position.z);
            int endNow1 = projectiles.size();
            for (int q3=0; q3 < endNow1; q3++) {
                Projectile p = projectiles.get(q3);
                // A projectile whose update returns false is removed in place. The size and the
                // index are stepped back so the element that moves into this slot is still updated
                // this tick.
                if(!p.update(delta, renderer)) {
                    projectiles.remove(q3);
                    --endNow1;
                    --q3;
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
                Tank sx = objects.get(q2);
                sx.update(delta, renderer);
            }

            // When inputHandler.update returns true, the marker stays alive: its decal is queued
            // and its z is held 15 units from the camera, on the side it already occupies.
            // Otherwise it is configured again and placed up to 40 units left of the camera in x,
            // 15 units along the camera's z direction, and above the terrain by 0.65 of its
            // height.
            if (inputHandler.update(delta)) {
                renderer.add2(inputHandler.decal);
                if (inputHandler.position.z > Game2.worldCamera.position.z) {
                    inputHandler.position.z = Game2.worldCamera.position.z + 15f;
                } else
                    inputHandler.position.z = Game2.worldCamera.position.z - 15f;
            } else {
                inputHandler.configure(9, 10.0f);
                float px = Game2.worldCamera.position.x - UiRenderer.randomFloat(0f, 40f, false);
                float pz = Game2.worldCamera.position.z;
                if (Game2.worldCamera.direction.z > 0)
                    pz = pz + 15f;
                else
                    pz = pz - 15f;

                float py =  HeightmapTerrain.heightAt(px, pz) + inputHandler.height * 0.65f;
                inputHandler.setPosition(px, py, pz);

            }

            toggleFlag();



        } else {
            // Hands the delta and renderer to the worker through the volatile fields before
            // signalling it. Terrain visibility is then computed on this thread while the worker
            // steps the world, and the await holds this method until the worker signals that its
            // step is done.
            loadProgress = delta;
            loadListener = renderer;
            Gdx.app.log("Game7", "World : notify object's thread");
            beginUpdateTask.signal();

            terrain.updateVisibility(Game2.worldCamera, Game2.worldCamera.position.x, Game2.worldCamera.position.z);

            endUpdateTask.await();
            Gdx.app.log("Game7", "World : Update complete");
            Gdx.app.log("", "");
        }
        // Runs after the world step, including the worker's step when tilt is on, so the objective
        // checks see this tick's health and positions.
        if(mode==4){
            MissionBuilder.addTime(delta);
            updateSpawnGroups(delta);
        }

    }

    /**
     * Answers touches on the briefing and result screens; forcedState acts like a touch. It
     * returns 2 when the briefing is dismissed into play, which is accepted only after 3.5
     * seconds, the time the briefing text takes to reveal. It returns 1 when a result screen is
     * left, accepted after 3 seconds, and 0 otherwise.
     */
    public static int handleStateInput(float dt, boolean forcedState){
        animTime = animTime + dt;
        if(Game2.touchPending || forcedState){
            if(mode==3 && animTime > 3.5f){
                Assets.playMenuTick();
                mode = 4;
                missionId = 0;
                animTime = 0;
                // Starting play also restores the stage and counts one more level reached in
                // GameSettings.bestLevel.
                GameSettings.restoreStage();
                GameSettings.bestLevel = GameSettings.bestLevel + 1;
                return 2;
            } else {
                // On the result screens every touch plays a tick and is tested against the three
                // share buttons, even before the 3-second wait is over. Leaving the screen then
                // reports a win as state 1 and a loss as state 2 to MissionBuilder.
                if(mode > 5){
                    Assets.playMenuTick();
                    Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                    if(GeometryUtil.isPointInside(leftRect, Game2.touchPoint.x, Game2.touchPoint.y)){
                        Game2.openFacebook();
                    } else if(GeometryUtil.isPointInside(midRect2, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Game2.openTwitter();
                    } else if(GeometryUtil.isPointInside(rectK, Game2.touchPoint.x, Game2.touchPoint.y)) {
                        Game2.shareGame();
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

    /**
     * Handles the control choice screen. touchPoint is zeroed first so a frame without a touch
     * cannot reuse an old point. A touch on a panel selects it, plays a tick, restarts the
     * animation and sets the control type: 0 or 4 for the first panel and 1 or 5 for the second,
     * depending on Game2.isWindows, and 2 or 3 for the others. Continue counts only after a
     * selection; it moves to the mode stored in phase and returns 2.
     */
    public static int handleStartButtons(float dt){
        animTime = animTime + dt;

        Game2.touchPoint.x = 0f;
        Game2.touchPoint.y = 0f;

        if(Game2.touchPending){
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if(leftChoiceBounds != null && GeometryUtil.isPointInside(leftChoiceBounds, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                if(!Game2.isWindows()) {
                    GameSettings.controlType = 0;
                } else {
                    GameSettings.controlType = 4;
                }
                selectedIndex = 0;
                animTime = 0;
            } else if(midRect != null && GeometryUtil.isPointInside(midRect, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                if(!Game2.isWindows()) {
                    GameSettings.controlType = 1;
                }  else {
                    GameSettings.controlType = 5;
                }
                selectedIndex = 1;
                animTime = 0;
            } else if(menuButton != null && GeometryUtil.isPointInside(menuButton, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                GameSettings.controlType = 2;
                selectedIndex = 2;
                animTime = 0;
            } else if(farRightRect != null && GeometryUtil.isPointInside(farRightRect, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                GameSettings.controlType = 3;
                selectedIndex = 3;
                animTime = 0;
            } else if(continueButton != null && selectedIndex != -1 && GeometryUtil.isPointInside(continueButton, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                animTime = 0;
                mode = phase;
                missionId = 0;
                return 2;
            }
        }
        return 0;
    }

    /**
     * Handles the help pages and returns 2 when play should start, otherwise 0. Continue moves
     * forward through pages 0 to 3. On the last page it opens the control choice screen when
     * canRevive is set, and enters play otherwise. Back works on every page after the first, and
     * the exit icon enters play from any page. touchPoint is zeroed on the way out.
     */
    public static int handleHelpButtons(float dt){
        animTime = animTime + dt;
        int msg = 0;
        Game2.touchPoint.x = 0f;
        Game2.touchPoint.y = 0f;
        if(Game2.touchPending){
            Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if(continueButton != null && GeometryUtil.isPointInside(continueButton, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                if(pageIndex < 3) {
                    // go to next page
                    pageIndex++;
                    Game2.logHelpScreen(pageIndex);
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
                                Game2.touchPoint.set(Gdx.input.getX(touch), Gdx.input.getY(touch), 0);
                            }
                        }
                    }
                }
                animTime = 0;
            } else if(pageIndex != 0 && backButtonBounds != null && GeometryUtil.isPointInside(backButtonBounds, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                // go to previous page
                pageIndex--;
                Game2.logHelpScreen(pageIndex);
                animTime = 0;
            } else if(exitIconBounds != null && GeometryUtil.isPointInside(exitIconBounds, Game2.touchPoint.x, Game2.touchPoint.y)){
                Assets.playMenuTick();
                pageIndex = 0;
                animTime = animTime = 0;
                mode = 4;
                missionId = 0;
                animTime = 0;
                msg = 2;
            }
        }
        Game2.touchPoint.x = 0f;
        Game2.touchPoint.y = 0f;
        return msg;
    }

    /**
     * Draws the terrain with its shader and then the cursor. The camera's cell indices are its
     * position divided by cellScale and truncated. u_camPosDelta holds the map centre minus those
     * indices, plus the inverse map width. Example: width 256, cellScale 8 and camera x 100 give
     * cell 12 and a delta of 128 - 12 = 116.
     */
    public static void renderTerrain() {
        final HeightmapTerrain heightmapTerrain = terrain;
        final PerspectiveCamera camera = Game2.worldCamera;
        final float x = camera.position.x;
        final float z = Game2.worldCamera.position.z;
        heightmapTerrain.shader.begin();
        heightmapTerrain.shader.setUniformMatrix("u_mvpMatrix", camera.combined);
        heightmapTerrain.shader.setUniformMatrix("u_mvMatrix", camera.view);
        heightmapTerrain.shader.setUniformf("u_fogColor", BattleDirector.fogColor.x, BattleDirector.fogColor.y, BattleDirector.fogColor.z, 1.0f);
        heightmapTerrain.shader.setUniformf("u_fogParams", BattleDirector.braveSpeed, BattleDirector.fogNear * 0.001f, BattleDirector.fogFar * 0.001f);
        final int n = (int)(x / HeightmapTerrain.cellScale);
        final int n2 = (int)(z / HeightmapTerrain.cellScale);
        heightmapTerrain.shader.setUniformf("u_camPosDelta", HeightmapTerrain.heightmapWidth / 2 - n, HeightmapTerrain.heightmapHeight / 2 - n2, 1.0f / HeightmapTerrain.heightmapWidth);
        heightmapTerrain.shader.setUniformf("u_camPosWorld", n, 0.0f, n2);
        heightmapTerrain.shader.setUniformf("u_mapCenter", HeightmapTerrain.heightmapWidth / 2, HeightmapTerrain.heightmapHeight / 2, HeightmapTerrain.cellScale, HeightmapTerrain.heightScale);
        // The light vector is computed once and cached in HeightmapTerrain.origin: lightDir's x,
        // minus its z and its y, normalized. The uniform below then negates the x component.
        if (!HeightmapTerrain.loaded) {
            HeightmapTerrain.origin.set(BattleDirector.lightDir.dot(1.0f, 0.0f, 0.0f), BattleDirector.lightDir.dot(0.0f, 0.0f, -1.0f), BattleDirector.lightDir.dot(0.0f, 1.0f, 0.0f)).nor();
            HeightmapTerrain.loaded = true;
        }
        heightmapTerrain.shader.setUniformf("u_lightDirection", -HeightmapTerrain.origin.x, HeightmapTerrain.origin.y, HeightmapTerrain.origin.z);
        heightmapTerrain.shader.setUniformf("u_lightAmbient", HeightmapTerrain.shadowColor.x, HeightmapTerrain.shadowColor.y, HeightmapTerrain.shadowColor.z, 1.0f);
        heightmapTerrain.shader.setUniformf("u_lightDiffuse", HeightmapTerrain.lightColor.x, HeightmapTerrain.lightColor.y, HeightmapTerrain.lightColor.z, 1.0f);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
        heightmapTerrain.heightmapTexture.bind();
        heightmapTerrain.shader.setUniformi("u_normalmap", 0);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
        heightmapTerrain.grassTexture.bind();
        heightmapTerrain.shader.setUniformi("u_terrainmap", 1);
        // optional maps take the next free texture units in order
        int n3 = 2;
        if (heightmapTerrain.rockTexture != null) {
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE2);
            heightmapTerrain.rockTexture.bind();
            heightmapTerrain.shader.setUniformi("u_detailmap", n3++);
        }
        if (heightmapTerrain.snowTexture != null) {
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + n3);
            heightmapTerrain.snowTexture.bind();
            heightmapTerrain.shader.setUniformi("u_detail_normal_map", n3++);
        }
        // In graphics mode 1 the shadow map is bound only when the shader declares u_shadowMap,
        // and n3 does not advance. In mode 2 the shadow map and the terrain's detailTexture are
        // bound to the next two units unconditionally.
        if (GameSettings.getGraphicsMode() == 1) {
            if (heightmapTerrain.shader.hasUniform("u_shadowMap")) {
                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + n3);
                Assets.shadowMapBuffer.getColorBufferTexture().bind();
                heightmapTerrain.shader.setUniformi("u_shadowMap", n3);
                heightmapTerrain.shader.setUniformMatrix("u_lightProjTrans", Assets.lightCamera.combined);
                heightmapTerrain.shader.setUniformf("u_shadowParams", HeightmapTerrain.shadowStrength, HeightmapTerrain.texelSize, HeightmapTerrain.shadowBias);
            }
        }
        else if (GameSettings.getGraphicsMode() == 2) {
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + n3);
            Assets.shadowMapBuffer.getColorBufferTexture().bind();
            heightmapTerrain.shader.setUniformi("u_shadowMap", n3++);
            heightmapTerrain.shader.setUniformMatrix("u_lightProjTrans", Assets.lightCamera.combined);
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + n3++);
            heightmapTerrain.detailTexture.bind();
            heightmapTerrain.shader.setUniformi("u_shadowMapWorld", n3 - 1);
        }
        // Texture unit 0 is made active again before drawing. A chunk mesh is drawn only when its
        // hidden entry is true, as triangles (primitive 4), and is unbound right after.
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
        for (int i = 0; i < heightmapTerrain.chunks.length; ++i) {
            final HeightmapTerrain.TerrainChunk terrainChunk = heightmapTerrain.chunks[i];
            final ShaderProgram shader = heightmapTerrain.shader;
            for (int j = 0; j < terrainChunk.meshes.length; ++j) {
                if (terrainChunk.hidden[j]) {
                    terrainChunk.meshes[j].bind(shader);
                    terrainChunk.meshes[j].render(shader, 4);
                    terrainChunk.meshes[j].unbind(shader);
                }
            }
        }
        heightmapTerrain.shader.end();
        BattleDirector.cursor.render(Game2.worldCamera);
    }

    /**
     * Draws the result rows inside boundsB, with labels at x 249.6 and values at 1228.8 in the
     * 1920-wide layout. The first row sits one and a half header heights below the panel top, and
     * each row steps 75 lower. The rows are shots, what remains of the second side when its total
     * is positive, kills against targets, and accuracy, followed by a divider and the reward
     * lines.
     */
    private static void drawResultSummary() {
        Assets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
        Assets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.05f);
        float n2 = BattleDirector.boundsB.y + BattleDirector.boundsB.height - BattleDirector.lineHeight - BattleDirector.lineHeight * 0.5f;
        if (BattleDirector.adsShownA > 0) {
            Assets.archFont.draw(Game2.batch, Strings.getText(50), 249.59999f, n2);
            Assets.archFont.draw(Game2.batch, ": " + BattleDirector.ammo + " / " + BattleDirector.adsShownA, 1228.7999f, n2);
        }
        else {
            Assets.archFont.draw(Game2.batch, Strings.getText(51), 249.59999f, n2);
            Assets.archFont.draw(Game2.batch, ": " + BattleDirector.ammo, 1228.7999f, n2);
        }
        n2 -= 75.0f;
        // Shown only for a positive total, so a negative total hides the row. The figure is
        // adsShownB - assistsUsed out of adsShownB.
        if (BattleDirector.adsShownB > 0) {
            Assets.archFont.draw(Game2.batch, Strings.getText(52), 249.59999f, n2);
            Assets.archFont.draw(Game2.batch, ": " + (BattleDirector.adsShownB - BattleDirector.assistsUsed) + " / " + BattleDirector.adsShownB, 1228.7999f, n2);
            n2 -= 75.0f;
        }
        Assets.archFont.draw(Game2.batch, Strings.getText(53), 249.59999f, n2);
        Assets.archFont.draw(Game2.batch, ": " + (Game2.killCount + Game2.killBonusCount) + " / " + (Game2.killTargetA + Game2.killTargetB), 1228.7999f, n2);
        n2 -= 75.0f;
        Assets.archFont.draw(Game2.batch, Strings.getText(54), 249.59999f, n2);
        Assets.archFont.draw(Game2.batch, ": " + (int)BattleDirector.accumulator + "%", 1228.7999f, n2);
        n2 -= 45.0f;
        Game2.batch.setColor(0.60784316f, 0.60784316f, 0.60784316f, 0.15f);
        BattleDirector.backdropPatch.draw(Game2.batch, 102.0f, n2 - 37.5f, 1716.0f, 2.0f);
        Assets.archFont.setColor(0.95f, 1.0f, 0.95f, 0.95f);
        n2 -= 75.0f;
        Assets.archFont.draw(Game2.batch, Strings.getText(355), 249.59999f, n2);
        GlyphLayout glyphLayout = Assets.archFont.draw(Game2.batch, ": " + BattleDirector.baseScore, 1228.7999f, n2);
        // The coin icon is tinted green on a win and red otherwise. Its x follows the measured
        // width of the base figure.
        if (BattleDirector.mode == 6) {
            Game2.batch.setColor(0.8039216f, 1.0f, 0.8039216f, 1.0f);
        }
        else {
            Game2.batch.setColor(1.0f, 0.8039216f, 0.8039216f, 1.0f);
        }
        Game2.batch.draw(UiRenderer.moneyRegion, glyphLayout.width + 1228.7999f + 12.0f, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        UiRenderer.textBuilder.setLength(0);
        // right edge of the base score text; the bonus values below are aligned to it
        final float scoreRight = glyphLayout.width + 1228.7999f;
        int n3 = 0;
        // An extra half of the base reward is shown when SKU 1 is owned and Game2.adItem does not
        // contain adRegion; it is the base shifted right by one, so 425 gives 212. Otherwise n3
        // stays 0, and it joins the total either way.
        if (Sku.getOwned(1) != 0 && !Game2.adItem.contains(Game2.adRegion)) {
            Assets.archFont.setColor(0.95f, 0.95f, 0.25f, 0.95f);
            n3 = BattleDirector.baseScore >> 1;
            final float bonusX = 60.0f + scoreRight;
            glyphLayout = Assets.archFont.draw(Game2.batch, " + " + n3, bonusX, n2);
            Game2.batch.draw(UiRenderer.moneyRegion, bonusX + glyphLayout.width + 12.0f, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
            Assets.archFont.setColor(0.95f, 1.0f, 0.95f, 0.95f);
        }
        n2 -= 75.0f;
        Assets.archFont.draw(Game2.batch, Strings.getText(55), 249.59999f, n2);
        Assets.archFont.draw(Game2.batch, ": ", 1228.7999f, n2);
        // Alignment 16 right-aligns each bonus so it ends at scoreRight, under the right edge of
        // the base figure.
        Assets.archFont.draw(Game2.batch, "" + BattleDirector.accuracyBonus, scoreRight, n2, 0.0f, 16, false);
        final float iconX = scoreRight + 12.0f;
        Game2.batch.draw(UiRenderer.moneyRegion, iconX, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        n2 -= 75.0f;
        Assets.archFont.draw(Game2.batch, Strings.getText(56), 249.59999f, n2);
        Assets.archFont.draw(Game2.batch, ": ", 1228.7999f, n2);
        Assets.archFont.draw(Game2.batch, "" + BattleDirector.braveBonus, scoreRight, n2, 0.0f, 16, false);
        Game2.batch.draw(UiRenderer.moneyRegion, iconX, n2 - glyphLayout.height - 8.0f, 50.0f, 50.0f * UiRenderer.getScaleY());
        n2 -= 45.0f;
        Game2.batch.setColor(0.60784316f, 0.60784316f, 0.60784316f, 0.15f);
        BattleDirector.backdropPatch.draw(Game2.batch, 102.0f, n2 - 37.5f, 1716.0f, 2.0f);
        n2 -= 90.75f;
        Assets.compactFont.getData().setScale(1.95f, UiRenderer.getScaleY() * 1.55f);
        // The total is the base plus both bonuses plus the extra half. Only modes 6 and 7 write
        // it; any other mode leaves the cleared text builder empty, so an empty string is drawn.
        if (BattleDirector.mode == 6) {
            Game2.batch.setColor(0.8039216f, 1.0f, 0.8039216f, 1.0f);
            Assets.compactFont.setColor(0.88235295f, 1.0f, 0.84313726f, 0.97f);
            UiRenderer.textBuilder.append(BattleDirector.baseScore + BattleDirector.accuracyBonus + BattleDirector.braveBonus + n3);
        }
        else if (BattleDirector.mode == 7) {
            Game2.batch.setColor(1.0f, 0.8039216f, 0.8039216f, 1.0f);
            Assets.compactFont.setColor(1.0f, 0.8039216f, 0.8039216f, 0.85f);
            UiRenderer.textBuilder.append(BattleDirector.baseScore + BattleDirector.accuracyBonus + BattleDirector.braveBonus + n3);
        }
        glyphLayout = Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 960.0f, n2, 0.0f, 1, false);
        Game2.batch.draw(UiRenderer.moneyRegion, 960.0f + glyphLayout.width * 0.7f, n2 - glyphLayout.height - 8.0f, 120.0f, 120.0f * UiRenderer.getScaleY());
        UiRenderer.textBuilder.setLength(0);
    }

    /**
     * Draws the mission briefing overlay for mode 3, the success overlay for mode 6 or the failure
     * overlay for mode 7; any other mode gets only the dimmed backdrop, frame, mission number and
     * late hint. Must run between batch begin and end, since every call draws through
     * Game2.batch.
     */
    public static void renderOverlay(float delta) {
        Rectangle panel;
        // The briefing uses the shorter panel boundsA; every other mode uses boundsB.
        if (mode == 3) {
            panel = boundsA;
        } else {
            panel = boundsB;
        }
        // Darkens the whole 1920 by 1200 screen at 65 percent, then draws the panel frame and a
        // faint fill two units inside it.
        Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.65F);
        NinePatch backdrop = backdropPatch;
        backdrop.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
        NinePatch frame = framePatch;
        frame.draw(Game2.batch, panel.x, panel.y, panel.width, panel.height);
        Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.15F);
        NinePatch faded = backdropPatch;
        faded.draw(Game2.batch, panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
        // The mission label and a separator start the shared text builder. Modes 3, 6 and 7 append
        // their title, draw it and clear the builder; other modes leave it to be cleared before
        // the mission number is written.
        UiRenderer.textBuilder.append(MissionBuilder.getLabel());
        if (GameSettings.graphicsLevel == 0) {
            UiRenderer.textBuilder.append(" ");
        } else {
            UiRenderer.textBuilder.append(" : ");
        }
        Assets.archFont.getData().setScale(1.7F, UiRenderer.getScaleY() * 1.7F);
        Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        int currentMode = mode;
        if (currentMode == 3) {
            Game2.batch.setColor(0.14901961F, 0.38039216F, 0.7490196F, 0.65F);
            NinePatch bar = backdropPatch;
            bar.draw(Game2.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            Game2.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            Game2.batch.setColor(0.14901961F, 0.38039216F, 0.7490196F, 0.1F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(Strings.getText(47));
            BitmapFont font = Assets.archFont;
            SpriteBatch batch = Game2.batch;
            CharSequence text = UiRenderer.textBuilder.toString();
            font.draw(batch, text, 960.0F, panel.y + panel.height - 14.0F, 0.0F, 1, false);
            UiRenderer.textBuilder.setLength(0);
            Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.7F);
            if (GameSettings.graphicsLevel == 0) {
                Assets.archFont.getData().setScale(1.0F, UiRenderer.getScaleYAtMostOne() * 1.05F);
            } else {
                Assets.archFont.getData().setScale(0.9F, UiRenderer.getScaleYAtMostOne() * 1.05F);
            }
            float textY = boundsA.y + boundsA.height - lineHeight - lineHeight * 0.5F;
            // Runs only while no text is cached. The generator is seeded before four fixed line
            // indices and an optional objective line are chosen. It is reseeded from the clock at
            // the end, so later random draws elsewhere do not follow the mission seed.
            if (pendingName == null) {
                // Seeded with the current mission so the composed text is the same each time it is built
                UiRenderer.random.setSeed(MissionBuilder.getCurrent());
                int variant = bannerSide;
                int code1;
                int code2;
                int code3;
                String slotText;
                // slotKey starts at 101 and keeps that value when a branch sets slotText without
                // naming a key. A key of -1 means there is no objective line, and a code3 of -1
                // means the third fixed line is left out.
                int slotKey = 101;
                int lastCode;
                // Variant 0 line family: code1 is one of 4 choices and code2 one of 3. For kind 0
                // or 1, code3 ranges from 85 to 88 when frameCounter is positive, or from 87 to 88
                // otherwise.
                if (variant == 0) {
                    code1 = UiRenderer.random.nextInt(4) + 62;
                    code2 = UiRenderer.random.nextInt(3) + 78;
                    int kind = groupIndexB;
                    if (kind == 0) {
                        code3 = frameCounter > 0
                                ? UiRenderer.random.nextInt(4) + 85
                                : UiRenderer.random.nextInt(2) + 87;
                        slotText = null;
                        slotKey = -1;
                    } else if (kind == 1) {
                        code3 = frameCounter > 0
                                ? UiRenderer.random.nextInt(4) + 85
                                : UiRenderer.random.nextInt(2) + 87;
                        // Kind 1 keeps code3 and adds a line with the whole seconds of the first
                        // cell's timer, so the text takes the six-line form.
                        slotText = UiRenderer.format(
                                Strings.getText(98),
                                (int) gridCells[0].delay
                        ).toString();
                        slotKey = 98;
                    } else if (kind == 2) {
                        // Kind 2 replaces code3 with a line that says how many must fall, with the
                        // timer. The count is the side total minus countA, or the watched list
                        // length minus countA when the cell has a list.
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    Strings.getText(100),
                                    adsShownA - gridCells[0].countA,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                            slotKey = 100;
                        } else {
                            slotText = UiRenderer.format(
                                    Strings.getText(101),
                                    gridCells[0].childIndices.length - gridCells[0].countA,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                        }
                    } else if (kind == 3) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    Strings.getText(108),
                                    adsShownA - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 108;
                        } else if (gridCells[0].countA > 0) {
                            slotText = UiRenderer.format(
                                    Strings.getText(109),
                                    gridCells[0].childIndices.length - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 109;
                        } else {
                            slotText = Strings.getText(110);
                            code3 = -1;
                            slotKey = 110;
                        }
                    } else {
                        slotText = null;
                        code3 = -1;
                        slotKey = -1;
                    }
                    // The closing line is 115 or one of 117 to 120, each half of the time.
                    if (!UiRenderer.random.nextBoolean()) {
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    } else {
                        lastCode = 115;
                    }
                } else if (variant != 1) {
                    if (variant == 2) {
                        code1 = UiRenderer.random.nextInt(4) + 70;
                        code2 = UiRenderer.random.nextInt(2) + 81;
                        int kind = groupIndexB;
                        if (kind == 0) {
                            code3 = UiRenderer.random.nextInt(4) + 91;
                            slotText = null;
                            slotKey = -1;
                        } else if (kind == 1) {
                            code3 = UiRenderer.random.nextInt(4) + 91;
                            slotText = UiRenderer.format(
                                    Strings.getText(99),
                                    (int) gridCells[0].delay
                            ).toString();
                            slotKey = 99;
                        } else if (kind == 2) {
                            if (gridCells[0].backIds == null) {
                                // For the second side, the remaining figure is the total minus
                                // count minus 1; zero or less switches to the wording without a
                                // number. Example: a total of 8 and a count of 3 leave 4.
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(104),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 104;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(102),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 102;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(105),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 105;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(103),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 103;
                                }
                            }
                        } else if (kind == 3) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(113)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 113;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(111),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 111;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(114)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 114;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(112),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 112;
                                }
                            }
                        } else {
                            slotText = null;
                            code3 = -1;
                            slotKey = -1;
                        }
                        if (UiRenderer.random.nextBoolean()) {
                            lastCode = 116;
                        } else {
                            lastCode = UiRenderer.random.nextInt(4);
                            lastCode += 117;
                        }
                    } else if (variant != 3) {
                        // Fallback lines with slotText null and slotKey 98. Because code3 is 85,
                        // the six-line form is used.
                        code1 = 62;
                        code2 = 78;
                        code3 = 85;
                        lastCode = 115;
                        slotText = null;
                        slotKey = 98;
                    } else {
                        code1 = UiRenderer.random.nextInt(2) + 74;
                        code2 = UiRenderer.random.nextInt(2) + 83;
                        int kind = groupIndexB;
                        if (kind == 0) {
                            code3 = UiRenderer.random.nextInt(4) + 94;
                            slotText = null;
                            slotKey = -1;
                        } else if (kind == 1) {
                            code3 = UiRenderer.random.nextInt(4) + 94;
                            slotText = UiRenderer.format(
                                    Strings.getText(99),
                                    (int) gridCells[0].delay
                            ).toString();
                            slotKey = 99;
                        } else if (kind == 2) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(104),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 104;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(102),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 102;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(105),
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 105;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(103),
                                            remaining,
                                            (int) gridCells[0].delay
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 103;
                                }
                            }
                        } else if (kind == 3) {
                            if (gridCells[0].backIds == null) {
                                int remaining = adsShownB - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(113)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 113;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(111),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 111;
                                }
                            } else {
                                int remaining = gridCells[0].backIds.length - gridCells[0].count - 1;
                                if (remaining <= 0) {
                                    slotText = UiRenderer.format(
                                            Strings.getText(114)
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 114;
                                } else {
                                    slotText = UiRenderer.format(
                                            Strings.getText(112),
                                            remaining
                                    ).toString();
                                    code3 = -1;
                                    slotKey = 112;
                                }
                            }
                        } else {
                            slotText = null;
                            code3 = -1;
                            slotKey = -1;
                        }
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    }
                } else {
                    code1 = UiRenderer.random.nextInt(4) + 66;
                    code2 = UiRenderer.random.nextInt(2) + 78;
                    int kind = groupIndexB;
                    if (kind == 0) {
                        code3 = UiRenderer.random.nextInt(4) + 87;
                        slotText = null;
                        slotKey = -1;
                    } else if (kind == 1) {
                        code3 = UiRenderer.random.nextInt(4) + 87;
                        slotText = UiRenderer.format(
                                Strings.getText(98),
                                (int) gridCells[0].delay
                        ).toString();
                        slotKey = 98;
                    } else if (kind == 2) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    Strings.getText(100),
                                    adsShownA - gridCells[0].countA - 1,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                            slotKey = 100;
                        } else {
                            slotText = UiRenderer.format(
                                    Strings.getText(101),
                                    gridCells[0].childIndices.length - gridCells[0].countA - 1,
                                    (int) gridCells[0].delay
                            ).toString();
                            code3 = -1;
                        }
                    } else if (kind == 3) {
                        if (gridCells[0].childIndices == null) {
                            slotText = UiRenderer.format(
                                    Strings.getText(108),
                                    adsShownA - gridCells[0].countA - 1
                            ).toString();
                            code3 = -1;
                            slotKey = 108;
                        } else {
                            slotText = UiRenderer.format(
                                    Strings.getText(109),
                                    gridCells[0].childIndices.length - gridCells[0].countA
                            ).toString();
                            code3 = -1;
                            slotKey = 109;
                        }
                    } else {
                        slotText = null;
                        code3 = -1;
                        slotKey = -1;
                    }
                    if (!UiRenderer.random.nextBoolean()) {
                        lastCode = UiRenderer.random.nextInt(4);
                        lastCode += 117;
                    } else {
                        lastCode = 115;
                    }
                }
                UiRenderer.formatBuffer.setLength(0);
                if (slotKey == -1 && code3 >= 0) {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s",
                            Strings.getText(code1),
                            Strings.getText(code2),
                            Strings.getText(code3),
                            Strings.getText(lastCode),
                            Strings.getText(121)
                    ).toString();
                } else if (slotKey >= 0 && code3 == -1) {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s",
                            Strings.getText(code1),
                            Strings.getText(code2),
                            slotText,
                            Strings.getText(lastCode),
                            Strings.getText(121)
                    ).toString();
                } else {
                    pendingName = UiRenderer.format(
                            "%s\n%s\n%s\n%s\n%s\n%s",
                            Strings.getText(code1),
                            Strings.getText(code2),
                            Strings.getText(code3),
                            slotText,
                            Strings.getText(lastCode),
                            Strings.getText(121)
                    ).toString();
                }
                UiRenderer.formatBuffer.setLength(0);
                UiRenderer.random.setSeed(System.currentTimeMillis());
            }
            // Reveal the text gradually over 3.5 seconds
            int length = pendingName.length();
            float ratio = animTime / 3.5F;
            float lengthF = length;
            float scaled = ratio * lengthF;
            // visibleChars is capped at the full length. Example: 140 characters at animTime 1.75
            // reveal 70, drawn left-aligned (alignment 8) from x 96.
            float visibleChars = !(scaled > lengthF) ? scaled : lengthF;
            Assets.archFont.draw(
                    Game2.batch,
                    pendingName.subSequence(0, (int) visibleChars),
                    96.0F,
                    textY,
                    0.0F,
                    8,
                    false
            );
            // In mode 3, animTime is advanced here and again at the end of the method, so it grows
            // by twice delta per frame. The hint appears once the value after this addition passes
            // 3.5.
            if ((animTime += delta) > 3.5F) {
                Assets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.8F);
                Assets.archFont.setColor(0.9F, 0.9F, 0.9F, 0.5F);
                // Control types above 1 get hint 122, drawn 100 above the panel bottom; the others
                // get hint 61 at 60.
                if (GameSettings.controlType > 1) {
                    Assets.archFont.draw(
                            Game2.batch,
                            Strings.getText(122),
                            960.0F,
                            boundsA.y + 100.0F,
                            0.0F,
                            1,
                            false
                    );
                } else {
                    Assets.archFont.draw(
                            Game2.batch,
                            Strings.getText(61),
                            960.0F,
                            boundsA.y + 60.0F,
                            0.0F,
                            1,
                            false
                    );
                }
            }
        } else if (currentMode == 6) {
            // Success: green header and tint, title 48, then the summary rows and, on top of them,
            // the share buttons.
            Game2.batch.setColor(0.0F, 1.0F, 0.0F, 0.25F);
            NinePatch bar = backdropPatch;
            bar.draw(Game2.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            Game2.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            Game2.batch.setColor(0.0F, 1.0F, 0.0F, 0.06F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(Strings.getText(48));
            Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    960.0F,
                    panel.y + panel.height - 14.0F,
                    0.0F,
                    1,
                    false
            );
            UiRenderer.textBuilder.setLength(0);
            // drawResultSummary is called before the three textures so they are drawn on top of
            // whatever it draws. leftRect, midRect2 and rectK start as null and are read here whenever the
            // matching texture is present, so they must be set before this mode is drawn with that
            // texture loaded.
            drawResultSummary();
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (Assets.spareTexture != null) {
                Game2.batch.draw(
                        Assets.spareTexture,
                        leftRect.x,
                        leftRect.y,
                        leftRect.width,
                        leftRect.height
                );
            }
            if (Assets.fallbackTexture != null) {
                Game2.batch.draw(
                        Assets.fallbackTexture,
                        midRect2.x,
                        midRect2.y,
                        midRect2.width,
                        midRect2.height
                );
            }
            if (Assets.glowTexture != null) {
                Game2.batch.draw(
                        Assets.glowTexture,
                        rectK.x,
                        rectK.y,
                        rectK.width,
                        rectK.height
                );
            }
        } else if (currentMode == 7) {
            // Failure: the same layout in red, with title 49.
            Game2.batch.setColor(1.0F, 0.0F, 0.0F, 0.25F);
            NinePatch bar = backdropPatch;
            bar.draw(Game2.batch, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            TextureRegion header = UiRenderer.menuButtonRegion;
            Game2.batch.draw(header, panel.x + 2.0F, panel.y + panel.height - lineHeight, panel.width - 4.0F, lineHeight);
            Game2.batch.setColor(1.0F, 0.0F, 0.0F, 0.1F);
            UiRenderer.drawOverlayTexture(panel.x + 2.0F, panel.y + 2.0F, panel.width - 4.0F, panel.height - 4.0F);
            UiRenderer.textBuilder.append(Strings.getText(49));
            Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    960.0F,
                    panel.y + panel.height - 14.0F,
                    0.0F,
                    1,
                    false
            );
            UiRenderer.textBuilder.setLength(0);
            drawResultSummary();
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (Assets.spareTexture != null) {
                Game2.batch.draw(
                        Assets.spareTexture,
                        leftRect.x,
                        leftRect.y,
                        leftRect.width,
                        leftRect.height
                );
            }
            if (Assets.fallbackTexture != null) {
                Game2.batch.draw(
                        Assets.fallbackTexture,
                        midRect2.x,
                        midRect2.y,
                        midRect2.width,
                        midRect2.height
                );
            }
            if (Assets.glowTexture != null) {
                Game2.batch.draw(
                        Assets.glowTexture,
                        rectK.x,
                        rectK.y,
                        rectK.width,
                        rectK.height
                );
            }
        }
        // Mission number in the panel's top-left corner. For mission indices 2 and 4 it is just
        // "#" and the remaining count plus 1. Otherwise it is the difficulty code, a dot and that
        // number, each piece placed after the previous one's width plus 2.
        Assets.archFont.getData().setScale(1.5F, UiRenderer.getScaleY() * 1.5F);
        Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        UiRenderer.textBuilder.setLength(0);
        UiRenderer.textBuilder.append("#");
        int index = MissionBuilder.getCurrentIndex();
        if (index == 2 || index == 4) {
            UiRenderer.textBuilder.append(MissionBuilder.getRemainingCount() + 1);
            Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F,
                    panel.y + panel.height - 20.0F
            );
            UiRenderer.textBuilder.setLength(0);
        } else {
            UiRenderer.textBuilder.append(MissionBuilder.difficulty2.getCode());
            float firstWidth = Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F,
                    panel.y + panel.height - 20.0F
            ).width + 2.0F;
            UiRenderer.textBuilder.setLength(0);
            UiRenderer.textBuilder.append(".");
            float totalWidth = firstWidth + (Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F + firstWidth,
                    panel.y + panel.height - 20.0F
            ).width + 2.0F);
            UiRenderer.textBuilder.setLength(0);
            UiRenderer.textBuilder.append(MissionBuilder.getRemainingCount() + 1);
            Assets.archFont.draw(
                    Game2.batch,
                    UiRenderer.textBuilder.toString(),
                    panel.x + 22.0F + totalWidth,
                    panel.y + panel.height - 20.0F
            );
            UiRenderer.textBuilder.setLength(0);
        }
        // Outside the briefing, hint 61 appears after 3 seconds, the same wait handleStateInput
        // requires before a result screen can be left.
        float elapsed = animTime += delta;
        if (mode != 3 && elapsed > 3.0F) {
            Assets.archFont.getData().setScale(0.8F, UiRenderer.getScaleY() * 0.8F);
            Assets.archFont.setColor(0.9F, 0.9F, 0.9F, 0.5F);
            Assets.archFont.draw(
                    Game2.batch,
                    Strings.getText(61),
                    960.0F,
                    panel.y + 60.0F,
                    0.0F,
                    1,
                    false
            );
        }
    }

    /**
     * Draws the control choice screen with up to four panels, titles 137 to 140 and descriptions
     * 200 to 202. The chosen panel gets a yellow title, a full-strength description and an
     * animated device picture; the others get a dimmed still picture. f1 is the frame delta that
     * moves the dart.
     */
    public static void renderSelection(float f1) {
        //CREATE OVERLAY ON SCREEN
        Game2.batch.setColor(0.0F, 0.0F, 0.0F, 0.80F);
        if (backdropPatch != null) {
            backdropPatch.draw(Game2.batch, 0.0F, 0.0F, 1920.0F, 1200.0F);
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (leftChoiceBounds != null) {
                framePatch.draw(Game2.batch, leftChoiceBounds.x, leftChoiceBounds.y, leftChoiceBounds.width, leftChoiceBounds.height);
                if (GameSettings.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * UiRenderer.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * UiRenderer.getScaleY());
                if (selectedIndex == 0)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f9 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width;
                Assets.archFont.draw(Game2.batch, Strings.getText(137), f9, leftChoiceBounds.y + leftChoiceBounds.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 0)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f9 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * UiRenderer.getScaleY());
                Assets.consolasFont.draw(Game2.batch, Strings.getText(200), f9, leftChoiceBounds.y + 150.0F, 0.0F, 1, false);
            }
            if (midRect != null) {
                framePatch.draw(Game2.batch, midRect.x, midRect.y, midRect.width, midRect.height);
                if (GameSettings.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * UiRenderer.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * UiRenderer.getScaleY());
                if (selectedIndex == 1)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f12 = midRect.x + 0.5F * midRect.width;
                Assets.archFont.draw(Game2.batch, Strings.getText(138), f12, midRect.y + midRect.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 1)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f12 = midRect.x + 0.5F * midRect.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * UiRenderer.getScaleY());
                Assets.consolasFont.draw(Game2.batch, Strings.getText(201), f12, midRect.y + 150.0F, 0.0F, 1, false);
            }
            if (menuButton != null) {
                framePatch.draw(Game2.batch, menuButton.x, menuButton.y, menuButton.width, menuButton.height);
                if (GameSettings.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * UiRenderer.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * UiRenderer.getScaleY());
                if (selectedIndex == 2)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f14 = menuButton.x + 0.5F * menuButton.width;
                Assets.archFont.draw(Game2.batch, Strings.getText(139), f14, menuButton.y + menuButton.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 2)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f14 = menuButton.x + 0.5F * menuButton.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * UiRenderer.getScaleY());
                Assets.consolasFont.draw(Game2.batch, Strings.getText(202), f14, menuButton.y + 150.0F, 0.0F, 1, false);
            }
            if (farRightRect != null) {
                framePatch.draw(Game2.batch, farRightRect.x, farRightRect.y, farRightRect.width, farRightRect.height);
                if (GameSettings.graphicsLevel == 1)
                    Assets.archFont.getData().setScale(0.85F, 1.25F * UiRenderer.getScaleY());
                else
                    Assets.archFont.getData().setScale(1.0F, 1.25F * UiRenderer.getScaleY());
                if (selectedIndex == 3)
                    Assets.archFont.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                else
                    Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 0.85F);
                float f16 = farRightRect.x + 0.5F * farRightRect.width;
                Assets.archFont.draw(Game2.batch, Strings.getText(140), f16, farRightRect.y + farRightRect.height - 25.0F, 0.0F, 1, false);
                if (selectedIndex == 3)
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                else
                    Assets.consolasFont.setColor(1.0F, 1.0F, 1.0F, 0.30F);
                f16 = farRightRect.x + 0.5F * farRightRect.width;
                Assets.consolasFont.getData().setScale(0.84F, 1.0F * UiRenderer.getScaleY());
                Assets.consolasFont.draw(Game2.batch, Strings.getText(202), f16, farRightRect.y + 150.0F, 0.0F, 1, false);
            }
            // Continue appears only after a panel is chosen, matching what handleStartButtons
            // accepts.
            if (selectedIndex != -1 && continueButton != null)
                UiRenderer.drawLightButton(Strings.getText(221), continueButton);
        }
        Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Assets.archFont.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Assets.archFont.getData().setScale(1.7F, 1.7F * UiRenderer.getScaleY());
        Assets.archFont.draw(Game2.batch, Strings.getText(127), 960.0F, 1050.0F, 0.0F, 1, false);
        if (GameSettings.graphicsLevel == 1)
            Assets.archFont.getData().setScale(0.85F, 0.95F * UiRenderer.getScaleY());
        else
            Assets.archFont.getData().setScale(0.95F, 0.95F * UiRenderer.getScaleY());
        // leftChoiceBounds is read here without a null check; loadHelpAssets sets it in every
        // layout.
        Assets.archFont.draw(Game2.batch, Strings.getText(199), 960.0F, leftChoiceBounds.y - 20.0F, 0.0F, 1, false);
        if (selectedIndex == 0) {
            // Selection 0 plays a 2.8-second loop. Below 0.4 nothing extra is drawn. From 0.4 to
            // 0.8 the enlarged hand appears, then the arrow and dart rest until 1.2, the dart
            // flies until 2.4, and it is held in place until 2.8.
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f5 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f4;
            Game2.batch.draw(slotTexture, f5, leftChoiceBounds.y + 250.0F, f4, f3 * 1.5F);
            float f6 = (float) arrowTexture.getWidth();
            float f7 = (float) arrowTexture.getHeight();
            float f8 = animTime % 2.80F;
            if (!(f8 < 0.40F)) {
                if (f8 < 0.80F) {
                    Game2.batch.draw(arrowTexture, f5 - 30.0F, leftChoiceBounds.y + 250.0F + -85.0F, f6 * 1.1F, f7 * 1.1F);
                    ambientStrength = 0.0F;
                    offsetY = 0.0F;
                    // A direction is drawn on every frame inside the 0.4 to 0.8 window, so the
                    // last frame before 0.8 decides it. The velocity is 45 along plus or minus x
                    // or y, with the arrow rotated 0, 180, 90 or 270 to match. The offsets restart
                    // at zero in the same window.
                    int i1 = UiRenderer.random.nextInt(4);
                    if (i1 == 0) {
                        elapsedA = 45.0F;
                        elapsedB = 0.0F;
                        elapsedC = 0.0F;
                    } else if (i1 == 1) {
                        elapsedA = -45.0F;
                        elapsedB = 0.0F;
                        elapsedC = 180.0F;
                    } else if (i1 == 2) {
                        elapsedA = 0.0F;
                        elapsedB = 45.0F;
                        elapsedC = 90.0F;
                    } else if (i1 == 3) {
                        elapsedA = 0.0F;
                        elapsedB = -45.0F;
                        elapsedC = 270.0F;
                    }
                } else if (f8 < 1.20F) {
                    Game2.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                    Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F, f6 * 0.90F, f7 * 0.90F);
                } else if (f8 < 2.40F) {
                    Game2.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    // The offsets grow by velocity times the frame delta. A full 1.2 seconds at 45
                    // units per second moves the dart about 54 units.
                    ambientStrength += elapsedA * f1;
                    offsetY += elapsedB * f1;
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                    Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
                } else if (f8 < 2.80F) {
                    Game2.batch.draw(arrowRegion, f5 + 180.0F, leftChoiceBounds.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                    float f10 = (float) dartTexture.getWidth();
                    float f11 = (float) dartTexture.getHeight();
                    Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                    Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, leftChoiceBounds.y + 250.0F + -85.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
                }
            }
            // The panels not chosen show their device picture at 45 percent alpha and normal size.
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            f2 = (float) slotTexture.getWidth();
            f3 = (float) slotTexture.getHeight();
            if (midRect != null) {
                f5 = midRect.x + 0.5F * midRect.width - 0.5F * f2;
                Game2.batch.draw(slotHighlightTexture, f5, midRect.y + 270.0F, f2, f3);
                Game2.batch.draw(Assets.padRegionSmall, f5 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f5, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f5, farRightRect.y + 270.0F, f2, f3);
            }
        } else if (selectedIndex == 1) {
            // Selection 1 runs the same loop with the pad picture drawn under the hand and dart.
            float f2 = (float) slotHighlightTexture.getWidth();
            float f3 = (float) slotHighlightTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f5 = midRect.x + 0.5F * midRect.width - 0.5F * f4;
            Game2.batch.draw(slotHighlightTexture, f5, midRect.y + 250.0F, f4, f3 * 1.5F);
            float f6 = (float) arrowTexture.getWidth();
            float f7 = (float) arrowTexture.getHeight();
            float f8 = animTime % 2.80F;
            if (f8 < 0.40F) {
                Game2.batch.draw(Assets.padRegionSmall, f5 + 90.0F, midRect.y + 270.0F + 48.0F, 45.0F, 45.0F);
            } else if (f8 < 0.80F) {
                Game2.batch.draw(Assets.padRegionSmall, f5 + 90.0F, midRect.y + 270.0F + 50.0F, 45.0F, 45.0F);
                Game2.batch.draw(arrowTexture, f5 - 30.0F, midRect.y + 250.0F + -82.0F, f6 * 1.1F, f7 * 1.1F);
                ambientStrength = 0.0F;
                offsetY = 0.0F;
                int i1 = UiRenderer.random.nextInt(4);
                if (i1 == 0) {
                    elapsedA = 45.0F;
                    elapsedB = 0.0F;
                    elapsedC = 0.0F;
                } else if (i1 == 1) {
                    elapsedA = -45.0F;
                    elapsedB = 0.0F;
                    elapsedC = 180.0F;
                } else if (i1 == 2) {
                    elapsedA = 0.0F;
                    elapsedB = 45.0F;
                    elapsedC = 90.0F;
                } else if (i1 == 3) {
                    elapsedA = 0.0F;
                    elapsedB = -45.0F;
                    elapsedC = 270.0F;
                }
            } else if (f8 < 1.20F) {
                Game2.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                Game2.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F, midRect.y + 250.0F + -82.0F + 20.0F, f6 * 0.90F, f7 * 0.90F);
            } else if (f8 < 2.40F) {
                Game2.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                ambientStrength += elapsedA * f1;
                offsetY += elapsedB * f1;
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                Game2.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
            } else if (f8 < 2.80F) {
                Game2.batch.draw(arrowRegion, f5 + 190.0F, midRect.y + '\u0148', arrowTexture2.getWidth() / 2, arrowTexture2.getHeight() / 2, arrowTexture2.getWidth(), arrowTexture2.getHeight(), 1.0F, 1.0F, elapsedC);
                float f10 = (float) dartTexture.getWidth();
                float f11 = (float) dartTexture.getHeight();
                Game2.batch.draw(Assets.padRegionSmall, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(dartTexture, f5 - 30.0F + 20.0F + f6 - f10 + ambientStrength, midRect.y + 250.0F + -82.0F + 22.0F + f7 - f11 + offsetY, f10 * 0.75F, f11 * 0.75F);
                Game2.batch.draw(arrowTexture, f5 - 30.0F + 20.0F + ambientStrength, midRect.y + 250.0F + -82.0F + 20.0F + offsetY, f6 * 0.90F, f7 * 0.90F);
            }
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            f2 = (float) slotTexture.getWidth();
            f3 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                f5 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f5, leftChoiceBounds.y + 270.0F, f2, f3);
            }
            if (menuButton != null) {
                f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f5, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f5, farRightRect.y + 270.0F, f2, f3);
            }
        } else if (selectedIndex == 2) {
            // Selections 2 and 3 cycle through nine frames of 0.4 seconds over 3.6 seconds,
            // alternating the plain device picture with four tilted ones.
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            float f8 = animTime % 3.6000001F;
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f18 = f3 * 1.5F;
            float f5 = menuButton.x + 0.5F * menuButton.width - 0.5F * f4;
            float f6 = 0.0F;
            if (f8 < 0.40F) {
                Game2.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 0.80F) {
                Game2.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 1.20F) {
                Game2.batch.draw(slotFrameTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 1.60F) {
                Game2.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.0F) {
                Game2.batch.draw(slotGlowTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.40F) {
                Game2.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 2.80F) {
                Game2.batch.draw(leftChoiceImage, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 3.20F) {
                Game2.batch.draw(slotTexture, f5 + f6, menuButton.y + 250.0F, f4, f18);
            } else if (f8 < 3.6000001F) {
                Game2.batch.draw(rightChoiceImage, f5 + f6, menuButton.y + 250.0F, f4, f18);
            }
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f10 = (float) slotTexture.getWidth();
            float f11 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f12 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f10;
                Game2.batch.draw(slotTexture, f12, leftChoiceBounds.y + 270.0F, f10, f11);
            }
            if (midRect != null) {
                float f12 = midRect.x + 0.5F * midRect.width - 0.5F * f10;
                Game2.batch.draw(slotHighlightTexture, f12, midRect.y + 270.0F, f10, f11);
                Game2.batch.draw(Assets.padRegionSmall, f12 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (farRightRect != null) {
                float f12 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f10;
                Game2.batch.draw(slotTexture, f12, farRightRect.y + 270.0F, f10, f11);
            }
        } else if (selectedIndex == 3) {
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            float f8 = animTime % 3.6000001F;
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            float f4 = f2 * 1.5F;
            float f18 = f3 * 1.5F;
            float f5 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f4;
            float f6 = 0.0F;
            if (f8 < 0.40F) {
                Game2.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 0.80F) {
                Game2.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 1.20F) {
                Game2.batch.draw(slotFrameTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 1.60F) {
                Game2.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.0F) {
                Game2.batch.draw(slotGlowTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.40F) {
                Game2.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 2.80F) {
                Game2.batch.draw(leftChoiceImage, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 3.20F) {
                Game2.batch.draw(slotTexture, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            } else if (f8 < 3.6000001F) {
                Game2.batch.draw(rightChoiceImage, f5 + f6, farRightRect.y + 250.0F, f4, f18);
            }
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f10 = (float) slotTexture.getWidth();
            float f11 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f12 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f10;
                Game2.batch.draw(slotTexture, f12, leftChoiceBounds.y + 270.0F, f10, f11);
            }
            if (midRect != null) {
                float f12 = midRect.x + 0.5F * midRect.width - 0.5F * f10;
                Game2.batch.draw(slotHighlightTexture, f12, midRect.y + 270.0F, f10, f11);
                Game2.batch.draw(Assets.padRegionSmall, f12 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                float f12 = menuButton.x + 0.5F * menuButton.width - 0.5F * f10;
                Game2.batch.draw(slotTexture, f12, menuButton.y + 270.0F, f10, f11);
            }
        } else {
            // No selection: every panel shows its picture dimmed.
            Game2.batch.setColor(1.0F, 1.0F, 1.0F, 0.45F);
            float f2 = (float) slotTexture.getWidth();
            float f3 = (float) slotTexture.getHeight();
            if (leftChoiceBounds != null) {
                float f4 = leftChoiceBounds.x + 0.5F * leftChoiceBounds.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f4, leftChoiceBounds.y + 270.0F, f2, f3);
            }
            if (midRect != null) {
                float f4 = midRect.x + 0.5F * midRect.width - 0.5F * f2;
                Game2.batch.draw(slotHighlightTexture, f4, midRect.y + 270.0F, f2, f3);
                Game2.batch.draw(Assets.padRegionSmall, f4 + 60.0F, midRect.y + 270.0F + 45.0F, 30.0F, 30.0F);
            }
            if (menuButton != null) {
                float f4 = menuButton.x + 0.5F * menuButton.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f4, menuButton.y + 270.0F, f2, f3);
            }
            if (farRightRect != null) {
                float f4 = farRightRect.x + 0.5F * farRightRect.width - 0.5F * f2;
                Game2.batch.draw(slotTexture, f4, farRightRect.y + 270.0F, f2, f3);
            }
        }
    }

    /**
     * Two-panel version of the choice screen, using only leftChoiceBounds and midRect. Each panel
     * shows its title, description and picture; the chosen one has a yellow title, near-full alpha
     * and its picture enlarged 1.2 times.
     */
    public static void drawChoices() {
        Game2.batch.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        NinePatch backdrop = backdropPatch;
        if (backdrop != null) {
            backdrop.draw(Game2.batch, 0.0f, 0.0f, 1920.0f, 1200.0f);
            Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (leftChoiceBounds != null) {
                framePatch.draw(Game2.batch, leftChoiceBounds.x, leftChoiceBounds.y, leftChoiceBounds.width, leftChoiceBounds.height);
                if (GameSettings.graphicsLevel == 1) {
                    Assets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 1.25f);
                } else {
                    Assets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.25f);
                }
                boolean leftSel = (selectedIndex == 0);
                float leftScale = 1.0f;
                if (leftSel) {
                    Assets.archFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
                    Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    Game2.batch.setColor(1.0f, 1.0f, 1.0f, 0.95f);
                    leftScale = 1.2f;
                } else {
                    Assets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.85f);
                    Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.3f);
                    Game2.batch.setColor(1.0f, 1.0f, 1.0f, 0.45f);
                }
                float lcx = leftChoiceBounds.x + (leftChoiceBounds.width * 0.5f);
                Assets.archFont.draw(Game2.batch, Strings.getText(137), lcx, (leftChoiceBounds.y + leftChoiceBounds.height) - 25.0f, 0.0f, 1, false);
                float lcx2 = leftChoiceBounds.x + (leftChoiceBounds.width * 0.5f);
                Assets.consolasFont.getData().setScale(0.84f, UiRenderer.getScaleY() * 1.0f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(200), lcx2, leftChoiceBounds.y + 150.0f, 0.0f, 1, false);
                // The picture is centred in the panel at its chosen scale. Example: a 200-wide
                // picture at 1.2 is 240 wide and starts 120 left of the panel centre.
                float ltw = leftChoiceImage.getWidth() * leftScale;
                float lth = leftChoiceImage.getHeight() * leftScale;
                float ltx = leftChoiceBounds.x + ((leftChoiceBounds.width * 0.5f) - (0.5f * ltw));
                Game2.batch.draw(leftChoiceImage, ltx, leftChoiceBounds.y + 270.0f, ltw, lth);
            }
            if (midRect != null) {
                framePatch.draw(Game2.batch, midRect.x, midRect.y, midRect.width, midRect.height);
                if (GameSettings.graphicsLevel == 1) {
                    Assets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 1.25f);
                } else {
                    Assets.archFont.getData().setScale(1.0f, UiRenderer.getScaleY() * 1.25f);
                }
                boolean rightSel = (selectedIndex == 1);
                float rightScale = 1.0f;
                if (rightSel) {
                    Assets.archFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
                    Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    Game2.batch.setColor(1.0f, 1.0f, 1.0f, 0.95f);
                    rightScale = 1.2f;
                } else {
                    Assets.archFont.setColor(1.0f, 1.0f, 1.0f, 0.85f);
                    Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.3f);
                    Game2.batch.setColor(1.0f, 1.0f, 1.0f, 0.45f);
                }
                float rcx = midRect.x + (midRect.width * 0.5f);
                Assets.archFont.draw(Game2.batch, Strings.getText(138), rcx, (midRect.y + midRect.height) - 25.0f, 0.0f, 1, false);
                float rcx2 = midRect.x + (midRect.width * 0.5f);
                Assets.consolasFont.getData().setScale(0.84f, UiRenderer.getScaleY() * 1.0f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(201), rcx2, midRect.y + 150.0f, 0.0f, 1, false);
                float rtw = rightChoiceImage.getWidth() * rightScale;
                float rth = rightChoiceImage.getHeight() * rightScale;
                float rtx = midRect.x + ((midRect.width * 0.5f) - (0.5f * rtw));
                Game2.batch.draw(rightChoiceImage, rtx, midRect.y + 270.0f, rtw, rth);
            }
            if (selectedIndex != -1 && continueButton != null) {
                UiRenderer.drawLightButton(Strings.getText(221), continueButton);
            }
        }
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Assets.archFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Assets.archFont.getData().setScale(1.7f, UiRenderer.getScaleY() * 1.7f);
        Assets.archFont.draw(Game2.batch, Strings.getText(127), 960.0f, 1050.0f, 0.0f, 1, false);
        if (GameSettings.graphicsLevel == 1) {
            Assets.archFont.getData().setScale(0.85f, UiRenderer.getScaleY() * 0.95f);
        } else {
            Assets.archFont.getData().setScale(0.95f, UiRenderer.getScaleY() * 0.95f);
        }
        Assets.archFont.draw(Game2.batch, Strings.getText(199), 960.0f, leftChoiceBounds.y - 20.0f, 0.0f, 1, false);
    }

    /**
     * Draws the help page given by pageIndex. Each page darkens the screen at 91 percent alpha
     * with four backdrop strips that leave one rectangle uncovered, so the game shows through it.
     * The footer adds the title with n/4, the back and continue buttons, and the exit icon.
     */
    public static void drawPage() {
        SpriteBatch spriteBatch = Game2.batch;
        float blueRedIntensity = 0.0f;
        spriteBatch.setColor(0.0f, 0.0f, 0.0f, 0.91f);
        int pageIndex2 = pageIndex;
        if (pageIndex2 == 0) {
            // Page 0 leaves the band from x 275 to 1645 and y 940 to 1080 uncovered. Its text
            // explains three colours, and the marker rows draw tank, turret, convoy and object
            // icons tinted red, blue and yellow.
            backdropPatch.draw(Game2.batch, 0.0f, 0.0f, 275.5f, 1200.0f);
            backdropPatch.draw(Game2.batch, 1644.5f, 0.0f, 276.0f, 1200.0f);
            backdropPatch.draw(Game2.batch, 275.0f, 0.0f, 1370.0f, 940.0f);
            backdropPatch.draw(Game2.batch, 275.0f, 1080.0f, 1370.0f, 120.0f);
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.getData().setScale(1.18f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                Assets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            float calculatedY3 = (920.0f - (UiRenderer.getScaleY() * 130.0f)) - (UiRenderer.getScaleY() * -27.0f);
            float calculatedY4 = (920.0f - (UiRenderer.getScaleY() * 130.0f)) - (UiRenderer.getScaleY() * 23.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(204), 275.0f, 920.0f, 0.0f, 8, false);
            Assets.consolasFont.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            UiRenderer.glyphLayout.setText(Assets.consolasFont, Strings.getText(205));
            // The second coloured phrase starts after the first one's measured width plus 21.
            float redW = UiRenderer.glyphLayout.width + 21.0f;
            Assets.consolasFont.draw(Game2.batch, Strings.getText(205), 275.0f, calculatedY3, 0.0f, 8, false);
            Assets.consolasFont.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            UiRenderer.glyphLayout.setText(Assets.consolasFont, Strings.getText(206));
            Assets.consolasFont.draw(Game2.batch, Strings.getText(206), 275.0f + redW, calculatedY3, 0.0f, 8, false);
            GlyphLayout glyphLayout = UiRenderer.glyphLayout;
            Assets.consolasFont.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(207), 275.0f, calculatedY4, 0.0f, 8, false);
            float calculatedY5 = 920.0f - (UiRenderer.getScaleY() * 255.0f);
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(208), 275.0f, calculatedY5 + (UiRenderer.getScaleY() * 50.0f), 0.0f, 8, false);
            TextureAtlas.AtlasRegion r1 = Assets.hudAtlas.findRegion("hud-marker-tank-32-w800");
            Game2.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            Game2.batch.draw(r1, 275.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            Game2.batch.draw(r1, 325.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            Game2.batch.draw(r1, 375.0f, calculatedY5, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY6 = calculatedY5 - (UiRenderer.getScaleY() * 50.0f);
            TextureAtlas.AtlasRegion r2 = Assets.hudAtlas.findRegion("hud-marker-turret-32-w800");
            Game2.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            Game2.batch.draw(r2, 275.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            Game2.batch.draw(r2, 325.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
            Game2.batch.draw(r2, 375.0f, calculatedY6, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY7 = calculatedY6 - (UiRenderer.getScaleY() * 45.0f);
            TextureAtlas.AtlasRegion r3 = Assets.hudAtlas.findRegion("hud-marker-convoy-32-w800");
            Game2.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            Game2.batch.draw(r3, 275.0f, calculatedY7, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            Game2.batch.draw(r3, 325.0f, calculatedY7, 50.0f, UiRenderer.getScaleY() * 50.0f);
            float calculatedY8 = calculatedY7 - (UiRenderer.getScaleY() * 55.0f);
            TextureAtlas.AtlasRegion r4 = Assets.hudAtlas.findRegion("hud-marker-object-32-w800");
            Game2.batch.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            Game2.batch.draw(r4, 275.0f, calculatedY8, 50.0f, UiRenderer.getScaleY() * 50.0f);
            Game2.batch.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            Game2.batch.draw(r4, 325.0f, calculatedY8, 50.0f, UiRenderer.getScaleY() * 50.0f);
        } else if (pageIndex2 == 1) {
            backdropPatch.draw(Game2.batch, 0.0f, 0.0f, 275.5f, 1200.0f);
            backdropPatch.draw(Game2.batch, 1644.5f, 0.0f, 276.0f, 1200.0f);
            backdropPatch.draw(Game2.batch, 275.0f, 0.0f, 1370.0f, 940.0f);
            backdropPatch.draw(Game2.batch, 275.0f, 1080.0f, 1370.0f, 120.0f);
            // Page 1 runs a 12-second cycle. From 1 to 4, 4 to 7.5 and 7.5 to 11 seconds, it
            // shades parts of the top band and puts >> before the first, second or third line in
            // turn. The remaining second of the cycle shows no marker.
            float t = animTime;
            float t1 = t % 12.0f;
            int state = -1;
            float greenRedIntensity = 0.5f;
            float redGreenIntensity = 0.5f;
            // The highlighted line is drawn in its pure colour, the others faded
            if (t1 < 1.0f) {
                blueRedIntensity = 0.5f;
            } else if (t1 < 4.0f) {
                Game2.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(Game2.batch, 275.0f, 939.5f, 538.0f, 140.5f);
                backdropPatch.draw(Game2.batch, 1107.0f, 939.5f, 538.0f, 140.5f);
                state = 0;
            } else if (t1 < 7.5f) {
                Game2.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(Game2.batch, 808.0f, 939.5f, 304.0f, 140.5f);
                backdropPatch.draw(Game2.batch, 275.0f, 939.5f, 200.0f, 140.5f);
                backdropPatch.draw(Game2.batch, 1445.0f, 939.5f, 200.0f, 140.5f);
                state = 1;
                blueRedIntensity = 0.5f;
                greenRedIntensity = 0.0f;
            } else if (t1 < 11.0f) {
                Game2.batch.setColor(0.0f, 0.0f, 0.0f, 0.75f);
                backdropPatch.draw(Game2.batch, 475.0f, 939.5f, 970.0f, 140.5f);
                state = 2;
                blueRedIntensity = 0.5f;
                redGreenIntensity = 0.0f;
            } else {
                blueRedIntensity = 0.5f;
            }
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.getData().setScale(1.18f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                Assets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            Assets.consolasFont.draw(Game2.batch, Strings.getText(209), 275.0f, 920.0f, 0.0f, 8, false);
            Assets.consolasFont.setColor(blueRedIntensity, blueRedIntensity, 1.0f, 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(210), 275.0f, 850.0f, 0.0f, 8, false);
            if (state == 0) {
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                Assets.consolasFont.draw(Game2.batch, ">>", 225.0f, 850.0f);
            }
            Assets.consolasFont.setColor(greenRedIntensity, 1.0f, greenRedIntensity, 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(211), 275.0f, 700.0f, 0.0f, 8, false);
            if (state == 1) {
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                Assets.consolasFont.draw(Game2.batch, ">>", 225.0f, 700.0f);
            }
            Assets.consolasFont.setColor(1.0f, redGreenIntensity, redGreenIntensity, 1.0f);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(212), 275.0f, 550.0f, 0.0f, 8, false);
            if (2 == state) {
                Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                Assets.consolasFont.draw(Game2.batch, ">>", 225.0f, 550.0f);
            }
        } else if (pageIndex2 == 2) {
            backdropPatch.draw(Game2.batch, 0.0f, 0.0f, 760.5f, 1200.0f);
            backdropPatch.draw(Game2.batch, 1159.5f, 0.0f, 761.0f, 1200.0f);
            backdropPatch.draw(Game2.batch, 760.0f, 0.0f, 400.0f, 480.0f);
            backdropPatch.draw(Game2.batch, 760.0f, 735.0f, 400.0f, 465.0f);
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.getData().setScale(1.2f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            } else {
                Assets.consolasFont.getData().setScale(1.1f, UiRenderer.getScaleYAtMostOne() * 1.41f);
            }
            Assets.consolasFont.draw(Game2.batch, Strings.getText(215), 360.0f, 900.0f, 0.0f, 8, false);
            float t2 = animTime % 4.0f;
            if (t2 > 2.0f) {
                Assets.consolasFont.setColor(0.0f, 0.7f, 0.0f, 0.7f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(447), 960.0f, 460.0f, 0.0f, 1, false);
            } else {
                Assets.consolasFont.setColor(1.0f, 0.9f, 0.1f, 0.7f);
                Assets.consolasFont.draw(Game2.batch, Strings.getText(448), 960.0f, 460.0f, 0.0f, 1, false);
            }
        } else if (pageIndex2 == 3) {
            // Page 3 leaves x 756 to 1164 and y 470 to 740 uncovered and shades five small boxes
            // inside that window. Labels sit on both sides, right-aligned on the left and
            // left-aligned on the right.
            backdropPatch.draw(Game2.batch, 0.0f, 0.0f, 756.5f, 1200.0f);
            backdropPatch.draw(Game2.batch, 1163.5f, 0.0f, 757.0f, 1200.0f);
            backdropPatch.draw(Game2.batch, 756.0f, 0.0f, 408.0f, 470.0f);
            backdropPatch.draw(Game2.batch, 756.0f, 740.0f, 408.0f, 460.0f);
            Game2.batch.setColor(0.0f, 0.0f, 0.0f, 0.35f);
            backdropPatch.draw(Game2.batch, 760.0f, 702.0f, 80.0f, 34.0f);
            backdropPatch.draw(Game2.batch, 760.0f, 484.0f, 80.0f, 34.0f);
            backdropPatch.draw(Game2.batch, 1079.5f, 702.0f, 80.0f, 34.0f);
            backdropPatch.draw(Game2.batch, 1079.5f, 484.0f, 80.0f, 34.0f);
            backdropPatch.draw(Game2.batch, 856.0f, 490.0f, 205.0f, 21.0f);
            Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            if (GameSettings.graphicsLevel == 0) {
                Assets.consolasFont.getData().setScale(1.0f, UiRenderer.getScaleYAtMostOne() * 1.3f);
            } else {
                Assets.consolasFont.getData().setScale(0.85f, UiRenderer.getScaleYAtMostOne() * 1.3f);
            }
            Assets.consolasFont.draw(Game2.batch, Strings.getText(216), 735.0f, 770.0f, 0.0f, 16, false);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(218), 735.0f, 500.0f, 0.0f, 16, false);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(217), 1184.5f, 800.0f, 0.0f, 8, false);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(219), 1184.5f, 500.0f, 0.0f, 8, false);
            Assets.consolasFont.draw(Game2.batch, Strings.getText(220), 960.0f, 321.0f, 0.0f, 1, false);
        }
        Assets.archFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Assets.archFont.getData().setScale(1.05f, UiRenderer.getScaleY() * 1.28f);
        StringBuilder sb = UiRenderer.textBuilder;
        sb.append(Strings.getText(214));
        sb.append(" (");
        sb.append(pageIndex + 1);
        sb.append("/4)");
        Assets.archFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), 960.0f, 1166.0f, 0.0f, 1, false);
        UiRenderer.textBuilder.setLength(0);
        if (pageIndex > 0) {
            UiRenderer.drawLightButton(Strings.getText(222), backButtonBounds);
        }
        // Continue reads text 223 on the last page unless canRevive is set, and text 203
        // everywhere else, matching where handleHelpButtons sends that press.
        if (pageIndex >= 3 && (pageIndex != 3 || !canRevive)) {
            UiRenderer.drawLightButton(Strings.getText(223), continueButton);
        } else {
            UiRenderer.drawLightButton(Strings.getText(203), continueButton);
        }
        // The exit icon is a red fill one unit inside its frame, then the frame, then the exit
        // region at twice its size.
        Game2.batch.setColor(1.0f, 0.21568628f, 0.21568628f, 0.85f);
        backdropPatch.draw(Game2.batch, exitIconBounds.x + 1.0f, exitIconBounds.y + 1.0f, exitIconBounds.width - 2.0f, exitIconBounds.height - 2.0f);
        Game2.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        framePatch.draw(Game2.batch, exitIconBounds.x, exitIconBounds.y, exitIconBounds.width, exitIconBounds.height);
        Game2.batch.draw(exitRegion, exitButtonBounds.x, exitButtonBounds.y, exitButtonBounds.width, exitButtonBounds.height);
    }

    // Resets the battle state and builds a level from mission data: lighting, terrain, spawned objects and the player vehicle.
    public static Vehicle buildLevel(int slot) {
        // Save & Reset
        mode = 0;
        missionId = 0;
        levelKind = 0;
        detailLevel = 1;
        missionPath = null;
        adsShownA = 0;
        adsShownB = 0;
        Game2.debugCountA = 0;
        Game2.debugCountB = 0;
        Game2.debugCountC = 0;
        Game2.debugCountD = 0;
        accumulator = 0;
        accuracyBonus = 0;
        braveBonus = 0;
        braveFactor = 0.0f;
        ammo = 0;
        assistsUsed = 0;
        braveCountB = 0;
        braveCountC = 0;
        // hitTimeBase restarts here, so the hit times onPlayerAction measures start near zero for
        // each mission.
        hitTimeBase = System.currentTimeMillis();
        lastTimeA = 0.0f;
        lastTimeB = 0.0f;
        rateA = 0.0f;
        rateB = 0.0f;
        animTime = 0.0f;
        bonusLeft = 0;
        bonusMid = 0;
        bonusCount = 0;

        // Both queues are created on the first mission and reset on later ones.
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
        // With tilt enabled, a fresh worker and fresh latches are made, and any previous latches
        // are signalled before being replaced. buildLevel then waits on endUpdateTask, which the
        // worker signals as its first action, so the method goes on only once the worker is
        // running.
        if (GameSettings.tiltEnabled && loaderThread == null) {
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
            endUpdateTask.await();

            Gdx.app.log("Game7", "World : thread started");
        } else if (!GameSettings.tiltEnabled && loaderThread != null) {
            loaderStopped = true;
            beginUpdateTask.signal();
            loaderThread = null;
        }

        // Objects, projectiles and effects are only cleared here; resetMission is what frees their
        // resources.
        objects.clear();
        projectiles.clear();
        Effects.clear();

        ///// ENEMIES

        MissionBuilder.EnemyProfile localEnemies = MissionBuilder.enemies[MissionBuilder.currentIndex];
        // One CellLayout per entry of the current mission's enemy list; the first entry also
        // supplies the briefing variant and objective kind. The member lists are copied, so the
        // baseIndex shift applied at the end changes only these copies.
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

        // World ids 1 to 12 each set the sun direction, the colour, the fog switch and the fog
        // range; any other id keeps whatever values are already stored.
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

        // Colour boost per world: 1.65 for world 3, 1.35 for world 4, 1.45 for world 8, 1.1 for
        // worlds 2 and 6, and 1.21 for every other world.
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
        Game2.debugLog();
        new StringBuilder("AFTER: lightColor avg=").append((unitScale.x + unitScale.y + unitScale.z) / 3.0f);
        Game2.debugLog();

        int enemiesOnAttack = localEnemies.count;
        bonusMid = enemiesOnAttack;

        /// TERRAIN

        // Textures + colors
        String tex_diffuse = "terrain/dunes-1-6.jpg", tex_detail = null;
        int terrainKind = bonusLeft;

        // A new terrain object is made for every mission; resetMission is what disposes the
        // terrain between missions.
        terrain = null;
        terrain = new HeightmapTerrain();

        // The diffuse texture defaults to the dunes map and the detail texture to none. Worlds
        // that set only the detail texture keep the default diffuse, and ids outside 1 to 12 clear
        // both.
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
        Game2.debugLog();
        new StringBuilder("BEFORE: m_Terrain.m_Ambient.Color avg=").append((HeightmapTerrain.shadowColor.x + HeightmapTerrain.shadowColor.y + HeightmapTerrain.shadowColor.z) / 3.0f);
        Game2.debugLog();

        // Per-world brightening of the terrain colours. Worlds 3, 8 and 9 scale ambient by 1.35
        // and diffuse by 1.25; world 4 uses 1.25 and 1.15; world 10 uses 1.25 for both. Worlds 2
        // and 6 stay unchanged, and every other world scales only ambient, by 1.05.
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
        Game2.debugLog();
        new StringBuilder("AFTER: m_Terrain.m_Ambient.Color avg=").append((HeightmapTerrain.shadowColor.x + HeightmapTerrain.shadowColor.y + HeightmapTerrain.shadowColor.z) / 3.0f);
        Game2.debugLog();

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
        // Weighted pick of one of ten heightmaps, drawn from a generator seeded with the mission's
        // count value, so equal counts give the same map. The weights run from 1.0 to 1.3, and the
        // first map has the largest.
        heightmapIndex = UiRenderer.randomWeightedIndex(new float[]{1.3f, 1.1f, 1f, 1f, 1f, 1.15f, 1.2f, 1f, 1.25f, 1.2f});

        // Heightmap 6 is kept only for counts of 25000 and above; below that it moves to 5 or 7 at
        // random.
        if (enemiesOnAttack < 25000 && heightmapIndex == 6)
            heightmapIndex = heightmapIndex + (UiRenderer.random.nextBoolean() ? 1 : -1);
        String terrainPath = paths[heightmapIndex];

        float scaleY = 0;
        float scaleSize = 1.0f;
        float scaleHeight = 0;

        // Both noise values are drawn whichever map was picked. Several maps use scaleYNoise for
        // scaleSize as well, tying the two scales together.
        float scaleYNoise = UiRenderer.random.nextFloat();
        float scaleSizeNoise = UiRenderer.random.nextFloat();

        // Each map has its own ranges for the height factor scaleHeight, the vertical scale scaleY
        // and the horizontal scale scaleSize. Example: heightmap-01-04 with a draw of 5 gives
        // scaleHeight 1.5 and scaleY 24, which becomes 36 after the multiplication below.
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
                // For heightmap-01, scaleY lies between 1 and 7, and scaleSize is scaleY / 5 but
                // at least 1. The empty statement after the if leaves values above 1 as they are.
                scaleHeight = 0.65f + UiRenderer.random.nextInt(7) * 0.15f;
                scaleY = 1 + 6 * scaleYNoise;
                scaleSize = scaleY / 5.0f;
                if (scaleSize > 1.0f) ; else scaleSize = 1.0f;
                break;
            case "terrain/heightmap-05.png":
                // For heightmap-05, scaleSize is 1 plus scaleY / 5 when that fraction is above 1,
                // and exactly 1 otherwise. Example: scaleY 6 gives 2.2, and scaleY 4.5 gives 1.
                // Both use scaleY before it is multiplied by the height factor.
                scaleHeight = 0.8f + UiRenderer.random.nextInt(6) * 0.2f;
                scaleY = 4 + 4 * scaleYNoise;
                scaleSize = (scaleY / 5.0f > 1.0f ? scaleY / 5.0f : 0);
                scaleSize = 1.0f + scaleSize;
                break;
            default:
                scaleHeight = 0.80f + UiRenderer.random.nextInt(20) * 0.05f;
                scaleY = 24 + 24 * scaleYNoise;
                scaleSize = 1.0f + 0.85f * scaleSizeNoise;
                break;
        }

        scaleY *= scaleHeight;

        // The generator goes back to a time seed, so random draws made after this point no longer
        // follow the mission's count value.
        UiRenderer.random.setSeed(System.currentTimeMillis());

        // Init Camera
        if (cursor == null)
            cursor = new Camera2(terrainKind, heightmapIndex);
        // Camera2 is created only when none exists; each mission then tells it the new terrain
        // kind. Player is likewise made once and reused.
        cursor.setTerrainType(terrainKind);

        new StringBuilder("Terrain height map : ").append(terrainPath).append(", scaleY=").append(scaleY).append(", scaleSize=").append(scaleSize).append(", scaleHeight=").append(scaleHeight);
        Game2.debugLog();
        terrain.load(terrainPath, scaleY, scaleSize, tex_diffuse, tex_detail);

        if (inputHandler == null)
            inputHandler = new Player(9, 2.0f);

        ///// TEAM

        // Use mission layout parameters previously read from the mission file.
        anchorMode = localEnemies.tuning.anchorMode;
        // The anchor lies on the ground plane at the mission's tuning x and z; its height is
        // filled in by solveConstraints.
        anchor.x = localEnemies.tuning.anchorX;
        anchor.y = 0.0f;
        anchor.z = localEnemies.tuning.anchorZ;
        spread = localEnemies.tuning.radius;
        // spread is kept squared, so a mission radius of 300 becomes 90000.
        spread *= spread;

        // Player start point from the mission pattern. Behaviour 1 adds random offsets within the
        // pattern's spread, truncated to whole units.
        int headBehaviour = localEnemies.pattern.behaviour;
        float headX = localEnemies.pattern.x;
        float headY = localEnemies.pattern.y;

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
        bonusB = 0;
        enemyNoviceFactor = localEnemies.ability.noviceFactor;
        enemyAbilityMin = localEnemies.ability.abilityMin;
        enemyAbilityMax = localEnemies.ability.abilityMax;
        enemyAbilityMed = localEnemies.ability.abilityMed;

        // Enemy min and max are kept within 0 to 9, and med is lowered to max when it is higher.
        if (enemyAbilityMin < 0) enemyAbilityMin = 0;
        if (enemyAbilityMin > 9) enemyAbilityMin = 9;
        if (enemyAbilityMax < 0) enemyAbilityMax = 0;
        if (enemyAbilityMax > 9) enemyAbilityMax = 9;
        if (enemyAbilityMed > enemyAbilityMax) enemyAbilityMed = enemyAbilityMax;

        new StringBuilder("Enemy Novice Factor = ").append(enemyNoviceFactor);
        Game2.debugLog();
        new StringBuilder("Enemy ability Min\\Med\\Max = ").append(enemyAbilityMin).append("\\").append(enemyAbilityMed).append("\\").append(enemyAbilityMax);
        Game2.debugLog();
        new StringBuilder("Enemy SametimeEnemiesOnLevelLimit\\SametimeEnemiesOnAttack = ").append(groupIndexA).append("\\").append(bonusMax);
        Game2.debugLog();

        //Friendly difficulty
        friendlyAbilityMin = localEnemies.abilityAlt.abilityMin;
        friendlyAbilityMax = localEnemies.abilityAlt.abilityMax;
        friendlyAbilityMed = localEnemies.abilityAlt.abilityMed;

        if (friendlyAbilityMin < 0)
            friendlyAbilityMin = 0;
        if (friendlyAbilityMax > 9)
            friendlyAbilityMax = 9;
        if (friendlyAbilityMed > friendlyAbilityMax)
            friendlyAbilityMed = friendlyAbilityMax;

        new StringBuilder("Friendly ability Min\\Med\\Max = ").append(friendlyAbilityMin).append("\\").append(friendlyAbilityMed).append("\\").append(friendlyAbilityMax);
        Game2.debugLog();
        int baseIndex = localEnemies.ability.baseIndex;
        // frameCounter records how many fourthUnits the mission has, before they are spawned.
        frameCounter = (localEnemies.fourthUnits != null ? localEnemies.fourthUnits.length : 0);

        // objIndex starts at 1 because the player is inserted at index 0 at the end. Every spawn
        // call adds exactly one object, so each object's id then equals its list position. The
        // four lists of side 0x20000 come first, then the four of side 0x10000.
        int objIndex = 1;
        int b = 0;

        b = 0;
        while (localEnemies.fourthUnits != null && b < localEnemies.fourthUnits.length) {
            spawnObject(localEnemies.fourthUnits[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.lanesB != null && b < localEnemies.lanesB.length) {
            spawnObject(localEnemies.lanesB[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.firstUnits != null && b < localEnemies.firstUnits.length) {
            spawnObject(localEnemies.firstUnits[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.lanesC != null && b < localEnemies.lanesC.length) {
            spawnObject(localEnemies.lanesC[b], 0x20000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.eighthUnits != null && b < localEnemies.eighthUnits.length) {
            spawnObject(localEnemies.eighthUnits[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.pathB != null && b < localEnemies.pathB.length) {
            spawnObject(localEnemies.pathB[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.fifthUnits != null && b < localEnemies.fifthUnits.length) {
            spawnObject(localEnemies.fifthUnits[b], 0x10000, objIndex++);
            b++;
        }
        b = 0;
        while (localEnemies.pathC != null && b < localEnemies.pathC.length) {
            spawnObject(localEnemies.pathC[b], 0x10000, objIndex++);
            b++;
        }

        // Totals per side; -1 once any object of that side has a negative slot count
        adsShownA = 0;
        adsShownB = 0;

        b = 0;
        while (b < objects.size()) {
            Tank modl = objects.get(b);
            if ((modl.flags & 0x20000) != 0 && adsShownA >= 0) {
                if (modl.respawnCount >= 0)
                    adsShownA += modl.respawnCount + 1;
                else
                    adsShownA = -1;
            } else if ((modl.flags & 0x10000) != 0 && adsShownB >= 0) {
                if (modl.respawnCount >= 0)
                    adsShownB += modl.respawnCount + 1;
                else
                    adsShownB = -1;
            }
            b++;
        }

        // Random
        UiRenderer.random.setSeed(localEnemies.formation.seed);

        // Loop
        b = 0; {
            // Scenery draws come from a generator seeded with the formation seed. Banners:
            // variants 1 and 3 spread them over 5 by 250 around the anchor, while the other
            // variants use 85 by 85 and a smaller count.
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
        // Trees from the formation's cutters entry, spread over its width and depth.
        while (b < localEnemies.formation.cutters.count) {
            spawnObject(objIndex++, 11, 0, 0, localEnemies.formation.cutters.width, localEnemies.formation.cutters.depth, bonusLeft);
            b++;
        }

        // Light pillars, except in variants 1 and 3. With a formation area, four pillars get the
        // tuning bounds times 1.65 as their extents, type 13 for variant 0 and type 15 otherwise.
        // Without an area, type 14 gets 0.65 of the mission radius with each sign combination.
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

        // Buildings for variants 0 and 2. With an area, x and y are twice its size, the count is
        // the extra area divided by 3600 plus 0 or 1, and the tuning bounds' half spans become the
        // placement shifts. Without an area, the count is 5 or 0 and the range is 0.55 of the
        // radius. Example: a 60 by 60 area gives x and y of 120 and 14400 - 3600 = 10800 extra, so
        // 3 or 4 buildings.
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
                // The first mission at total count 0 or 2 gets a fixed building type and exactly
                // three buildings. Total count 0 also narrows the range by 50 on each axis; the
                // multiplications by 1 leave the range as it is.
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

            // Half of the time, count + 3 extra type 19 buildings are added, with the range
            // widened by 15.
            if (UiRenderer.random.nextBoolean()) {
                b = 0;
                while (b < enemiesOnAttackMax + 3) {
                    spawnObject(objIndex++, 19, baseUnitsMin, enemiesOnAttackMed, x + 15, y + 15, bonusLeft);
                    b++;
                }
            }

            // Walls (type 6), their number from randomInt(3, 8, false), spread within a range the
            // size of the formation area.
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

        // Area boxes: a quarter of the area count as type 8, then the full count as type 7, all
        // within the area's width and depth.
        if (localEnemies.formation.area != null && localEnemies.formation.area.count > 0) {
            int x = localEnemies.formation.area.width;
            int y = localEnemies.formation.area.depth;

            b = 0;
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

        // Every stone from the trees entry shares one type from 1 to 4; these types all load the
        // same stone model and differ only in tint.
        int x = UiRenderer.random.nextInt(4);
        b = 0;
        while (b < enemiesOnAttackMin) {
            spawnObject(objIndex++, 1 + x, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        // Rocks: the full count as type 0 stones, then a quarter of it as stalagmites (type 5),
        // all in the rocks entry's range.
        x = localEnemies.formation.rocks.count;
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

        // Bushes: the bonus count scaled by the UI scale, spread within the field-of-view value on
        // both axes. adjustUnitCount later adds or removes bushes against the same scale.
        baseUnitsMin = (int) GameSettings.fovDegrees;
        baseUnitsMax = (int) GameSettings.fovDegrees;
        int bonusSpawns = (int) ((float) bonusCount * GameSettings.getUiScale());

        b = 0;
        while (b < bonusSpawns) {
            spawnObject(objIndex++, 9, 0, 0, baseUnitsMin, baseUnitsMax, bonusLeft);
            b++;
        }

        UiRenderer.random.setSeed(System.currentTimeMillis());

        // Launch Final
        Vehicle modl = new Vehicle(0, 512 | 65536);

        // The player is a vehicle with id 0 and flags 0x200 | 0x10000, so it sits on the 0x10000
        // side; slot is 1-based, as the lanes lookup below shows.
        loadVehicleModel(slot, modl);
        // The upgrades bought for this tank (UpgradeScreen) and its skin and colour.
        modl.applyLoadout(GameSettings.lanes[slot - 1]);

        // The very first mission starts the player at a fixed point facing 225. Otherwise the
        // player faces the anchor with up to 25 degrees of random turn, and the heading is random
        // in every case.
        if (MissionBuilder.getTotalCounts() == 0 && MissionBuilder.getCurrentIndex() == 0) {
            headX = 110.0f;
            headY = 88.0f;
            modl.setTargetRotation(225, 0, 0);
        } else {
            modl.setTargetRotation(GeometryUtil.angleBetween(headX, headY, anchor.x, anchor.z) + UiRenderer.randomInt(0, 25, true), 0, 0);
        }

        modl.setTargetPosition(headX, 0, headY);
        modl.setState(2);
        modl.setHeading((float) UiRenderer.randomInt(0, 360, false));
        // Inserting at 0 shifts every spawned object up by one place, which is what makes ids and
        // list positions match.
        objects.add(0, modl);

        // baseIndex is added to each copied backIds entry before the entry is used as a list
        // position; childIndices are used unchanged. Every listed object gets addFlag.
        for (int i = 0; i < gridCells.length; i++)
            if (gridCells[i].backIds != null)
                for (int c = 0; c < gridCells[i].backIds.length; c++) {
                    gridCells[i].backIds[c] += baseIndex;
                    objects.get(gridCells[i].backIds[c]).addFlag();
                }

        for (int i = 0; i < gridCells.length; i++)
            if (gridCells[i].childIndices != null)
                for (int c = 0; c < gridCells[i].childIndices.length; c++)
                    objects.get(gridCells[i].childIndices[c]).addFlag();

        return modl;
    }

    /**
     * World step run on the worker once per beginUpdateTask signal. It updates projectiles and
     * frees finished ones to their pools, updates both queues and every object after the player,
     * and flips toggleFlag, matching what update does inline without tilt.
     */
    private static void updateWorld(float delta, Renderer renderer) {
        Gdx.app.log("Game7", "Thread : Update - start");
        for(int i = 0, projectileSize = BattleDirector.projectiles.size(); i < projectileSize; i++) {
            final Projectile projectile = BattleDirector.projectiles.get(i);
            if(!projectile.update(delta, renderer)) {
                BattleDirector.projectiles.remove(i);
                if((projectile.flags & 0x10000) != 0)
                    BattleDirector.effectPool.free(projectile);
                else if((projectile.flags & 0x20000) != 0)
                    BattleDirector.bulletPool.free(projectile);
                else if((projectile.flags & 0x40000) != 0)
                    BattleDirector.dustPool.free(projectile);
                else if((projectile.flags & 0x80000) != 0)
                    BattleDirector.poolSpark.free(projectile);
                else if((projectile.flags & 0x100000) != 0)
                    BattleDirector.poolGlow.free(projectile);
                projectileSize--;
                i--;
            }
        }
        BattleDirector.activeScene.update(delta);
        BattleDirector.effectsLayer.update(delta);
        // the first object is skipped
        for(int i = 1; i < BattleDirector.objects.size(); i++)
            BattleDirector.objects.get(i).update(delta, renderer);
        BattleDirector.toggleFlag();
        Gdx.app.log("Game7", "Thread : Update - done");
    }

    /**
     * Finishes a level after buildLevel. Render targets are rebuilt when the shadow buffer's
     * presence does not match the graphics mode, that is, missing in a nonzero mode or present in
     * mode 0. Then bounds are computed, the player is pushed out of overlaps, shadows are baked in
     * mode 2, heights are set, the panel patches are made and the first screen is chosen.
     */
    public static void solveConstraints() {
        boolean creativeMode;
        if ((GameSettings.getGraphicsMode() != 0 && Assets.shadowMapBuffer == null) || (GameSettings.getGraphicsMode() == 0 && Assets.shadowMapBuffer != null))
            Assets.rebuildRenderTargets();
        for (int i = 0; i < objects.size(); i++)
            objects.get(i).computeBounds();
        HeightmapTerrain.updateTexelSize();
        scratch.y = 0f;
        iterations = 0;
        Tank cellObj = objects.get(0);
        // push the first object out of any overlap, rescanning after each push
        do {
            creativeMode = true; // stop flag
            // Only objects up to the first one without hasFlags are tested. After each push the
            // scan restarts from the beginning, and at most 200 pushes are made. The player's
            // radius counts 1.15 times, and scratch.y stays 0, so the test and the push are
            // horizontal.
            for (int j = 1; j < objects.size(); j++) {

                Tank cell = objects.get(j);
                if (!cell.hasFlags()) {
                    j = objects.size();
                    continue;
                }

                scratch.x = cell.positions[0].x;
                scratch.z = cell.positions[0].z;
                scratch.x -= cellObj.positions[0].x;
                scratch.z -= cellObj.positions[0].z;

                float len2 = scratch.len2();
                float radiusSum = (cell.radius + (cellObj.radius * 1.15f));
                if (len2 < radiusSum * radiusSum) {

                    float len = 1f;

                    if (len2 != 0f) {
                        len = (float) Math.sqrt(len2);
                        scratch.scl(1f / len);
                    } else {
                        scratch.x = 1f;
                    }

                    // push is the overlap depth along the normalized offset, applied to the player
                    // away from the object with a 0.001 bias. Example: player radius 10 and object
                    // radius 5 give a sum of 16.5, so a distance of 10 gives a push of 6.5.
                    // Coincident centres push along x.
                    float push = radiusSum - len;
                    cellObj.positions[0].x -= (push * (scratch.x + 0.001f));
                    cellObj.positions[0].z -= (push * (scratch.z + 0.001f));
                    iterations++;
                    creativeMode = false;
                    break;
                }

            }
        } while (!creativeMode && iterations < 200);
        if (GameSettings.getGraphicsMode() != 1) {
            if (GameSettings.getGraphicsMode() == 2)
                generateLightmap();
        }
        // The anchor and every area-condition cell take their height from the terrain, which
        // exists only once buildLevel has loaded it.
        anchor.y = HeightmapTerrain.heightAt(anchor.x, anchor.z);
        for (int i = 0; i < gridCells.length; i++) {
            if ((gridCells[i].flags2 & 4) != 0)
                gridCells[i].offsetY = HeightmapTerrain.heightAt(gridCells[i].offsetX, gridCells[i].centerZ);
        }
        backdropPatch = Assets.hudAtlas.createPatch("white-quad");
        framePatch = Assets.hudAtlas.createPatch("menu-select-up");
        // Later missions go straight to the briefing (mode 3). The first mission opens the control
        // choice screen (mode 1) and reaches the briefing through phase.
        if (MissionBuilder.getTotalCounts() != 0) {
            mode = 3;
        } else {
            mode = 1;
            phase = 3;
            loadHelpAssets();
        }
    }

    /**
     * Prepares the control choice screen: releases the cursor, clears the selection and timer,
     * lays out the panels for the sensors present, and loads the help pictures. With both compass
     * and accelerometer, four panels 452.96 wide fill the width in steps of 456.96. With one
     * sensor, three panels are centred. With neither, two panels meet at the screen centre, wider
     * on platform 2.
     */
    private static void loadHelpAssets() {
        Gdx.input.setCursorCatched(false);
        selectedIndex = -1;
        animTime = 0f;
        // determine available peripherals: compass+accelerometer / accelerometer / compass / none
        boolean hasCompass = Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass);
        float panelW = 456.96002f;

        if (hasCompass && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            leftChoiceBounds = new Rectangle(46.079956f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(503.03998f, 300f, 452.96002f, 645f);
            menuButton = new Rectangle(960f, 300f, 452.96002f, 645f);
            farRightRect = new Rectangle(1416.96f, 300f, 452.96002f, 645f);


        } else if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            leftChoiceBounds = new Rectangle(274.55994f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(731.51996f, 300f, 452.96002f, 645f);

            farRightRect = new Rectangle(1188.48f, 300f, 452.96002f, 645f);

        } else if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass)) {
            leftChoiceBounds = new Rectangle(274.55994f, 300f, 452.96002f, 645f);
            midRect = new Rectangle(731.51996f, 300f, 452.96002f, 645f);

            menuButton = new Rectangle(1188.48f, 300f, 452.96002f, 645f);

        } else {
            if (Game2.platform == 2) panelW = 685.44006f; // wider panels on this platform
            leftChoiceBounds = new Rectangle(960f - panelW, 300f, panelW - 4f, 645f);
            midRect = new Rectangle(960f, 300f, panelW - 4f, 645f);
        }

        // Continue sits 50 from the right edge and is one panel step wide, so it grows to 685.44
        // with the wider panels.
        continueButton = new Rectangle((1920f - (panelW)) - 50f, 60f, panelW * 1f, 140f);
        // create textures for overlays
        Pixmap.Format format = Pixmap.Format.RGBA8888;
        // Every texture here is created with mipmaps and disposed by resetMission. Platform 2
        // loads mouse and keyboard pictures in place of the tilt-up and tilt-down pictures and
        // leaves the two side-tilt frames unloaded.
        arrowTexture = new Texture(Gdx.files.internal("textures/help/hand.png"), format, true);
        dartTexture = new Texture(Gdx.files.internal("textures/help/touch.png"), format, true);
        arrowTexture2 = new Texture(Gdx.files.internal("textures/help/arrow.png"), format, true);
        slotTexture = new Texture(Gdx.files.internal("textures/help/tablet.png"), format, true);
        slotHighlightTexture = new Texture(Gdx.files.internal("textures/help/tablet-pad.png"), format, true);
        if (Game2.platform != 2) {
            slotFrameTexture = new Texture(Gdx.files.internal("textures/help/tablet-tilt-left.png"), format, true);
            slotGlowTexture = new Texture(Gdx.files.internal("textures/help/tablet-tilt-right.png"), format, true);
            leftChoiceImage = new Texture(Gdx.files.internal("textures/help/tablet-tilt-up.png"), format, true);
            rightChoiceImage = new Texture(Gdx.files.internal("textures/help/tablet-tilt-down.png"), format, true);

        } else {
            leftChoiceImage = new Texture(Gdx.files.internal("textures/help/mouse.png"), format, true);
            rightChoiceImage = new Texture(Gdx.files.internal("textures/help/keyboard.png"), format, true);
        }
        arrowRegion = new TextureRegion(arrowTexture2, 0, 0, arrowTexture2.getWidth(), arrowTexture2.getHeight());
    }

    // Flag bits of a spawn entry: 0x200 vehicle, 0x100 turret, 0x800 building.
    private static void spawnObject(MissionBuilder.Unit spawn, int sideFlags, int objectId) {
        // Builds one mission unit from its MissionBuilder entry, adds sideFlags to its flags and
        // appends it to objects. The flag bits choose a Vehicle with a tank or convoy model, or an
        // AnimalActor turret or building. An entry with none of the bits leaves object null, so
        // every unit entry must carry one. Position and rotation are truncated to whole units.
        int type = spawn.type;
        int x = (int) spawn.position.x;
        int y = (int) spawn.position.y;
        int z = (int) spawn.position.z;
        int angleX = (int) spawn.rotation.x;
        int angleY = (int) spawn.rotation.y;
        int angleZ = (int) spawn.rotation.z;
        Tank object;
        if ((spawn.flags & 0x200) != 0) {
            object = new Vehicle(objectId, spawn.flags | sideFlags);
            loadVehicleModel(type, object);
            // Vehicles on the 0x10000 side with model types below 100 get their yaw from
            // randomFloat(0, 145, true) in place of the mission's yaw.
            if (type < 100 && (sideFlags & 0x10000) != 0) {
                angleX = (int) UiRenderer.randomFloat(0.0F, 145.0F, true);
            }
        } else if ((spawn.flags & 0x100) != 0) {
            object = new AnimalActor(objectId, sideFlags | spawn.flags);
            object.type = type;
            switch (type) {
                case 1:
                    object.loadConfig("objects/turret-01.object");
                    break;
                case 2:
                    object.loadConfig("objects/turret-02.object");
                    break;
                case 3:
                    object.loadConfig("objects/turret-03.object");
                    break;
                case 4:
                    object.loadConfig("objects/turret-04.object");
                    break;
                default:
                    break;
            }
        } else if ((spawn.flags & 0x800) != 0) {
            object = new AnimalActor(objectId, spawn.flags | sideFlags);
            object.type = type;
            switch (type) {
                case 1:
                    object.loadConfig("objects/building-radar-01.object");
                    object.solid = true;
                    break;
                case 2:
                    // Building type 2 loads the -r model for side 0x20000 (131072) and the -b
                    // model for any other side.
                    if (sideFlags != 131072) {
                        object.loadConfig("objects/building-0001-b.object");
                    } else {
                        object.loadConfig("objects/building-0001-r.object");
                    }
                    object.solid = true;
                    break;
                case 3:
                    object.loadConfig("objects/building-0005.object");
                    object.solid = true;
                    break;
                case 4:
                    object.loadConfig("objects/building-0007.object");
                    object.collisionScale.set(1.5F, 1.2F, 1.5F);
                    break;
                case 5:
                    object.loadConfig("objects/building-0008.object");
                    break;
                case 6:
                    object.loadConfig("objects/building-0009.object");
                    object.solid = true;
                    break;
                case 7:
                    object.loadConfig("objects/building-0010.object");
                    object.collisionScale.set(1.8F, 2.0F, 1.8F);
                    object.solid = true;
                    break;
                case 8: {
                    // Pick one of three building variants.
                    int variant = MissionBuilder.randomInt() % 4;
                    if (variant == 1) {
                        object.loadConfig("objects/building-0011-v1-1.object");
                    } else if (variant == 2) {
                        object.loadConfig("objects/building-0011-v1-2.object");
                    } else {
                        object.loadConfig("objects/building-0011-v1-0.object");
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
        // A model path in the entry is loaded after the type's default model, so it takes
        // precedence.
        if (spawn.modelPath != null) {
            object.loadConfig(spawn.modelPath);
        }
        object.setTargetPosition(x, y, z);
        object.setTargetRotation(angleX, angleY, angleZ);
        object.setState(1);
        if (spawn.targetName != null) {
            object.targetName = spawn.targetName;
        }
        object.groupId = spawn.groupId;
        if (spawn.waypoints != null) {
            object.waypoints = spawn.waypoints;
        }
        object.speed = spawn.speed;
        object.health = object.maxHealth = spawn.health;
        object.aiMode = spawn.aiMode;
        object.armor = spawn.armor;
        if (spawn.weapon != null) {
            object.weapon = spawn.weapon;
        }
        object.minFireDelay = spawn.minFireDelay;
        object.maxFireDelay = spawn.maxFireDelay;
        // The first fire delay is random between min and max when min is smaller, otherwise 0.
        // Example: 1.0 and 3.0 give a value in that range, while 2.0 and 2.0 give 0.
        if (object.minFireDelay < object.maxFireDelay) {
            object.fireDelay = UiRenderer.randomFloat(object.minFireDelay, object.maxFireDelay, false);
        } else {
            object.fireDelay = 0.0F;
        }
        objects.add(object);
    }

    /**
     * Sets type and loads the matching config. Types 1 to 13 are tank models in three families,
     * and 100 and 101 are convoy models; any other type keeps its number but gets no config here.
     */
    private static void loadVehicleModel(int type, Tank object) {
        object.type = type;
        switch (type) {
            case 1:
                object.loadConfig("objects/tank-01-01.object");
                break;
            case 2:
                object.loadConfig("objects/tank-01-02.object");
                break;
            case 3:
                object.loadConfig("objects/tank-01-03.object");
                break;
            case 4:
                object.loadConfig("objects/tank-01-04.object");
                break;
            case 5:
                object.loadConfig("objects/tank-02-01.object");
                break;
            case 6:
                object.loadConfig("objects/tank-02-02.object");
                break;
            case 7:
                object.loadConfig("objects/tank-02-03.object");
                break;
            case 8:
                object.loadConfig("objects/tank-02-04.object");
                break;
            case 9:
                object.loadConfig("objects/tank-02-05.object");
                break;
            case 10:
                object.loadConfig("objects/tank-03-01.object");
                break;
            case 11:
                object.loadConfig("objects/tank-03-02.object");
                break;
            case 12:
                object.loadConfig("objects/tank-03-03.object");
                break;
            case 13:
                object.loadConfig("objects/tank-03-04.object");
                break;
            case 100:
                object.loadConfig("objects/convoy-01-01.object");
                break;
            case 101:
                object.loadConfig("objects/convoy-01-02.object");
                break;
            default:
                break;
        }
    }

    // Renders the objects into the shadow map, then bakes it onto the terrain as a lightmap texture.
    private static void generateLightmap() {
        Assets.shadowMapBuffer.begin();
        Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        // White clear means unoccluded wherever no object writes depth.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Back faces are culled for the depth pass. Every object except the player and those with
        // flag 0x1000, such as the placer's banners and trees, is drawn into the shadow map from
        // the light camera.
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glCullFace(GL20.GL_BACK);
        Assets.shadowGenShader.begin();
        Assets.shadowGenShader.setUniformMatrix("u_vpMatrix", Assets.lightCamera.combined);
        for (int i = 1; i < objects.size(); i++) {
            Tank object = objects.get(i);
            if (object.visible && (object.flags & 0x1000) == 0) {
                for (int j = 0; j < object.parts.length; j++) {
                    if (object.parts[j].enabled) {
                        if (object.flags == 1048576) {
                            object.flags = 1048576;
                        }
                        object.parts[j].mesh.bind(Assets.shadowGenShader);
                        object.parts[j].renderDirect();
                        object.parts[j].mesh.unbind(Assets.shadowGenShader);
                    }
                }
            }
        }
        Assets.shadowGenShader.end();
        Assets.shadowMapBuffer.end();
        // A top-down orthographic camera that covers the terrain's width and height, placed 300
        // above the origin and nudged by ten times lightDir's x and z, with +z as its up
        // direction.
        OrthographicCamera camera = new OrthographicCamera(HeightmapTerrain.width, HeightmapTerrain.height);
        camera.far = 500.0F;
        camera.position.set(lightDir.x * 10.0F, 300.0F, lightDir.z * 10.0F);
        camera.up.set(0.0F, 0.0F, 1.0F);
        camera.lookAt(0.0F, 0.0F, 0.0F);
        camera.update();
        // The lightmap shader is compiled on every call, and a failed compile throws with the
        // shader log.
        ShaderProgram program = new ShaderProgram(Gdx.files.internal("shaders/lightmapgen-01.vert")
                .readString(), Gdx.files.internal("shaders/lightmapgen-01.frag").readString());
        if (!program.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile lightmap gen shader: " + program.getLog());
        }
        // The terrain is drawn in lightmap mode into lightMapBuffer, sampling the shadow map on
        // unit 0. Lightmap mode is switched off again before the read-back.
        terrain.setLightmapMode(true);
        Assets.lightMapBuffer.begin();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glCullFace(GL20.GL_BACK);
        program.begin();
        program.setUniformMatrix("u_vpMatrix", camera.combined);
        program.setUniformMatrix("u_lightProjTrans", Assets.lightCamera.combined);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
        Assets.shadowMapBuffer.getColorBufferTexture().bind();
        program.setUniformi("u_shadowMap", 0);
        terrain.render(program);
        program.end();
        Assets.lightMapBuffer.end();
        terrain.setLightmapMode(false);
        // The buffer is bound again so that getFrameBufferPixmap reads its pixels. A blurMapSize
        // square is copied into a mipmapped texture that repeats and uses trilinear minification.
        Assets.lightMapBuffer.begin();
        int size = Assets.blurMapSize;
        Pixmap frameBufferPixmap = ScreenUtils.getFrameBufferPixmap(0, 0, size, size);
        PixmapTextureData data = new PixmapTextureData(frameBufferPixmap, frameBufferPixmap.getFormat(), true, true);
        Assets.lightMapBuffer.end();
        terrain.lightmap = new Texture(data);
        Texture lightmap = terrain.lightmap;
        Texture.TextureWrap wrap = Texture.TextureWrap.Repeat;
        lightmap.setWrap(wrap, wrap);
        terrain.lightmap.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
    }

    /**
     * Stores the current screen state so the menu can restore it, then switches to state 2. Button
     * rectangles are set in a fixed 1920x1200-style layout and converted with centerScaleY.
     */
    public static void showHelpPages(boolean showPause) {
        Gdx.input.setCursorCatched(false);
        // The interrupted mode is kept in missionId.
        missionId = mode;
        mode = 2;
        BattleDirector.canRevive = showPause;
        pageIndex = 0;
        MenuTop.setMode(0);
        if (backdropPatch == null) {
            backdropPatch = Assets.menuAtlas.createPatch("white-quad");
        }
        if (framePatch == null) {
            framePatch = Assets.menuAtlas.createPatch("menu-select-up");
        }
        continueButton = null;
        continueButton = new Rectangle(1320.0F, 100.0F, 500.0F, 140.0F);
        backButtonBounds = null;
        backButtonBounds = new Rectangle(100.0F, 100.0F, 500.0F, 140.0F);
        exitIconBounds = null;
        exitIconBounds = new Rectangle(1784.0F, 1056.0F, 128.0F, 136.0F);
        exitRegion = Assets.menuAtlas.findRegion("menu-main-exit");
        int regionWidth = exitRegion.getRegionWidth();
        int regionHeight = exitRegion.getRegionHeight();
        // The exit region is centred on the icon and drawn at twice its size. Example: icon x 1784
        // with width 128 and a region 40 wide give left 1808 and width 80.
        float left = exitIconBounds.x + exitIconBounds.width * 0.5F - regionWidth;
        float bottom = exitIconBounds.y + exitIconBounds.height * 0.5F - regionHeight;
        exitButtonBounds = new Rectangle(left, bottom, regionWidth * 2, regionHeight * 2);
        // continueButton and backButtonBounds are not passed to centerScaleY here, unlike the two
        // exit rectangles.
        UiRenderer.centerScaleY(exitIconBounds);
        UiRenderer.centerScaleY(exitButtonBounds);
    }

    /**
     * Tears down a battle. It stops the worker, releases the camera and terrain, returns in-flight
     * projectiles to their pools and clears every pooled projectile's resources, then releases all
     * objects. It empties the lists and pools, resets the objective state, disposes the help
     * textures and finally requests garbage collection.
     */
    public static void resetMission() {
        // The stop flag is set before the signal, so the worker's wait returns straight into the
        // stop check.
        if (loaderThread != null) {
            loaderStopped = true;
            beginUpdateTask.signal();
            loaderThread = null;
        }

        if (cursor != null) {
            cursor.releaseLanderGroup();
            cursor = null;
        }

        if (terrain != null) {
            terrain.dispose();
            terrain = null;
        }

        if (activeScene != null) {
            activeScene = null;
        }

        if (effectsLayer != null) {
            effectsLayer = null;
        }

        int i;
        // Projectiles still in flight go back to their pools by flag bit, so the loops below reach
        // them as well.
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

        // Obtaining as many projectiles as the pool holds free empties its free list, so
        // clearResources runs on each of them before the pool is cleared.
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

        System.gc();
    }

    /**
     * Places one scenery object. type chooses the model, flags, spacing factor WRS and tint. umR
     * and umL set the placement range on x and z, placementID and wallSegmentIndex shift it, and
     * colorType is the world id that picks tints and bush models. The spot is then moved until the
     * current mission's hint map accepts it, optionally reserved there, and the object is appended
     * to objects.
     */
    private static void spawnObject(int objectId, int type, int placementID, int wallSegmentIndex, int umR, int umL, int colorType) {

        AnimalActor s;
        // halt, gitlerCount and locArmor first hold the three rotation angles, later the grid
        // steps and the free-space radius; halt finally holds the mission index.
        int halt = 0, gitlerCount = 0;

        s = new AnimalActor(objectId, 0);

        float WRS = 1.0f;
        int locArmor = 0;
        // whether the chosen area gets reserved on the map after placement
        boolean markOccupied = false;

        // Type 0 stones pick one of four models by total count modulo 4 and get random angles on
        // all three axes.
        if (type == 0) {

            s.setFlags(1);
            s.type = type;

            locArmor = (MissionBuilder.getTotalCounts() % 4);

            switch (locArmor) {
                case 0 -> s.loadConfig("objects/stone-001.object");
                case 1 -> s.loadConfig("objects/stone-001s.object");
                case 2 -> s.loadConfig("objects/stone-002.object");
                default -> s.loadConfig("objects/stone-002s.object");
            }

            s.blocking = true;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);
            gitlerCount = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);
            locArmor = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.25882354f, 0.27058825f, 0.2901961f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.25490198f, 0.05882353f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

        } else if (type > 0 && type <= 4) {

            // Types 1 to 4 share one stone model and get yaw only.
            s.setFlags(1);
            s.type = type;

            s.loadConfig("objects/stone-011.object");
            s.blocking = true;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 3) s.setColor(0.15294118f, 0.16078432f, 0.16862746f, 0);
            else if (colorType == 4) s.setColor(0.21960784f, 0.1764706f, 0.14509805f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.25490198f, 0.05882353f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

            // The range of these stones shrinks to 70 percent, truncated: 100 becomes 70.
            umR = (int) (umR * 0.7f);
            umL = (int) (umL * 0.7f);

        } else if (type == 5) {

            s.setFlags(1);
            s.type = type;

            s.loadConfig("objects/stalagmit-001.object");
            s.blocking = true;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 2) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.84705883f, 0.5686275f, 0.5372549f, 0);
            else if (colorType == 6) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 7) s.setColor(0.91764706f, 0.8980392f, 0.78431374f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.20784314f, 0.019607844f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);

        } else if (type == 6) {

            s.setFlags(1);
            s.type = type;

            // Walls pick one of two models at random, with spacing 1.5 or 3.5, and reserve their
            // spot.
            if ((UiRenderer.random.nextInt(2)) == 0) {
                s.loadConfig("objects/building-wall-0001.object");
                WRS = 1.5f;
            } else {
                s.loadConfig("objects/building-wall-0002.object");
                WRS = 3.5f;
            }

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.41568628f, 0.42745098f, 0.44705883f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if ((type >= 13) && (type <= 15)) {

            // Light pillars 13, 14 and 15 are three colour variants of one pillar model, with
            // flags 2.
            s.setFlags(2);

            s.type = type;

            if (type == 13)
                s.loadConfig("objects/light-pillar-0002r.object");
            else if (type <= 14)
                s.loadConfig("objects/light-pillar-0002g.object");
            else
                s.loadConfig("objects/light-pillar-0002b.object");

            s.blocking = true;
            WRS = 1.5f;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if ((type >= 16) && (type <= 18)) {

            // Buildings 16 to 18 get flags 2 and spacing 2.5; 17 and 18 also get enlarged scales.
            s.setFlags(2);
            WRS = 2.5f;

            if (type == 16)
                s.loadConfig("objects/building-03.object");
            else if (type == 17) {
                s.loadConfig("objects/building-0003-v2.object");
                s.scale.set(2.5f, 3.0f, 2.5f);
            } else {
                s.loadConfig("objects/building-0004.object");
                s.scale.set(2.5f, 2.5f, 2.5f);
            }

            s.type = type;
            s.blocking = true;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if (type == 19) {

            s.setFlags(2);
            WRS = 4.0f;

            s.loadConfig("objects/building-0013.object");
            s.type = type;
            s.blocking = true;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            s.scale.set(7.0f, 7.0f, 7.0f);

            markOccupied = true;

        } else if (type == 7) {

            s.setFlags(1);
            s.type = type;

            // Box weights are 65, 50, 35, 30, 20 and 20 out of 220, so the first box comes up
            // about 30 percent of the time. The later, larger boxes get larger spacing.
            int boxVariant = UiRenderer.randomWeightedIndex(new float[]{65, 50, 35, 30, 20, 20});

            if (boxVariant == 0) {
                WRS = 2.0f;
                s.loadConfig("objects/box-001.object");
            } else if (boxVariant == 1) {
                WRS = 2.5f;
                s.loadConfig("objects/box-002.object");
            } else if (boxVariant == 2) {
                WRS = 3.0f;
                s.loadConfig("objects/box-003.object");
            } else if (boxVariant == 3) {
                WRS = 3.5f;
                s.loadConfig("objects/box-004.object");
            } else if (boxVariant == 4) {
                WRS = 4.0f;
                s.loadConfig("objects/box-006.object");
            } else if (boxVariant == 5) {
                WRS = 4.0f;
                s.loadConfig("objects/box-016.object");
            }

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.41568628f, 0.42745098f, 0.44705883f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            s.scale.set(0.5f, 0.5f, 0.5f);

            markOccupied = true;

        } else if (type == 8) {

            s.setFlags(2);
            s.type = type;

            s.loadConfig("objects/box-201.object");
            WRS = 2.0f;

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.39215687f, 0.32941177f, 0.2901961f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.26666668f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if (type == 9) { // bush

            // Bushes get flags 1048576, the value rescaleSprites and adjustUnitCount look for, and
            // they skip the free-space check below.
            s.setFlags(1048576);
            s.type = type;
            s.blocking = true;

            if (colorType == 1) s.loadConfig("objects/bush-001.object");
            else if (colorType == 2) s.loadConfig("objects/bush-002.object");
            else if (colorType == 3) s.loadConfig("objects/bush-003.object");
            else if (colorType == 4) s.loadConfig("objects/bush-006.object");
            else if (colorType == 5) s.loadConfig("objects/bush-005.object");
            else if (colorType == 6) s.loadConfig("objects/bush-002.object");
            else if (colorType == 7) s.loadConfig("objects/bush-001.object");
            else if (colorType == 8) s.loadConfig("objects/bush-003.object");
            else if (colorType == 10) s.loadConfig("objects/bush-006.object");
            else if (colorType == 11) s.loadConfig("objects/bush-002.object");
            else if (colorType == 12) s.loadConfig("objects/bush-005.object");
            else s.loadConfig("objects/bush-001.object");

            if (colorType == 10)
                s.setColor(0.2509804f, 0.1254902f, 0.0627451f, 0);
            else if (colorType == 11)
                s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12)
                s.setColor(1.0f, 0.8627451f, 0.5882353f, 0);

            halt = (int) UiRenderer.randomFloat(0.0f, 360.0f, true);

        } else if (type == 10) { // Advertising

            // Banners get flags 4096 (0x1000), which keeps them out of the shadow pass. Variants 0
            // and 2 give them a random yaw; the other variants give none.
            s.setFlags(4096);
            s.type = type;
            s.blocking = true;
            WRS = 2.0f;

            if (UiRenderer.random.nextInt(3) < 2)
                s.loadConfig("objects/adbanner-01.object");
            else
                s.loadConfig("objects/adbanner-02.object");

            s.shadowSize = 0.5f;

            if ((bannerSide == 0) || (bannerSide == 2))
                halt = (int) UiRenderer.randomFloat(0.0f, 90.0f, true);
            else
                halt = 0;

            markOccupied = true;

        } else if (type == 11) { // tree

            // Trees use the same 0x1000 flag, a yaw in 15-degree steps, and a tilt of up to 5 on
            // the other two axes.
            s.setFlags(4096);
            s.type = type;
            s.blocking = true;
            WRS = 3.5f;

            if (UiRenderer.random.nextBoolean()) s.loadConfig("objects/tree-001.object");
            else s.loadConfig("objects/tree-002.object");

            s.shadowSize = 0.5f;

            halt = ((UiRenderer.randomInt(0, 23, true)) * 15);
            gitlerCount = UiRenderer.randomInt(-5, 5, false);
            locArmor = UiRenderer.randomInt(-5, 5, false);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.49803922f, 0.53333336f, 0.43137255f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

            markOccupied = true;

        } else if (type == 12) { // driveway

            // Driveways are not blocking, so they go to layer 2, and they are never reserved on
            // the map.
            s.setFlags(4);
            s.type = type;
            s.loadConfig("objects/driveway-001.object");
            s.shadowSize = 0.5f;

            halt = UiRenderer.randomInt(0, 180, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7058824f, 0.76862746f, 0.93333334f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.20784314f, 0.019607844f, 0);
            else if (colorType == 11) s.setColor(0.5882353f, 0.40392157f, 0.27450982f, 0);

        } else {
            // Any other type loads no model here but still reserves its spot.
            markOccupied = true;
        }

        s.setTargetRotation(halt, locArmor, gitlerCount);

        if (!s.blocking) s.setLayer(2);
        else s.setLayer(3);

        s.setupScale();

        // Both extents are raised to at least 2, which keeps the grid steps below at 1 or more so
        // their divisions are defined.
        if (umR < 2) umR = 2;
        if (umL < 2) umL = 2;

        float coorX, coorZ;

        if (type == 6) {

            // Walls land near the edge of the range: a random value within a tenth of the extent
            // is pushed out by 0.8 of the extent in its own direction. Example: extent 100 with a
            // draw of 4 gives 84, and a draw of -7 gives -87.
            coorX = UiRenderer.randomFloat(-umR / 10.0f, umR / 10.0f, true);
            coorZ = UiRenderer.randomFloat(-umL / 10.0f, umL / 10.0f, true);

            coorX = (coorX < 0.0) ? (coorX - umR * 0.8f) : (coorX + umR * 0.8f);
            coorZ = (coorZ < 0.0) ? (coorZ - umL * 0.8f) : (coorZ + umL * 0.8f);

        } else if ((type >= 13) && (type <= 15)) {

            // Pillars use the two extents themselves as their offset.
            coorX = umR;
            coorZ = umL;

        } else if ((type >= 16) && (type <= 19)) {

            // grid step, at most 20
            if (umR > 20) halt = 20;
            else halt = umR / 2;

            if (umL > 20) gitlerCount = 20;
            else gitlerCount = umL / 2;

            // Buildings snap to a grid: a random step count within the extent divided by the step,
            // times the step, plus a jitter of 0.33 per unit of the count modulo 11. Example:
            // extent 170, step 20 and count 7 give 140 + 2.31 = 142.31.
            locArmor = UiRenderer.randomInt(-umR / halt, umR / halt, true);
            int stepZ = UiRenderer.randomInt(-umL / gitlerCount, umL / gitlerCount, true);

            coorX = locArmor * halt + (locArmor % 11) * 0.33f;
            coorZ = gitlerCount * stepZ + (stepZ % 11) * 0.33f;

        } else if (type == 11) {

            // grid step for trees depends on the object id
            if (umR > 20) halt = (objectId % 6) + 15;
            else halt = umR / 2;

            if (umL > 20) gitlerCount = (objectId % 6) + 15;
            else gitlerCount = umL / 2;

            // Example: object id 23 gives a step of 20, so an extent of 100 draws counts between
            // -5 and 5.
            locArmor = UiRenderer.randomInt(-umR / halt, umR / halt, true);
            int stepZ = UiRenderer.randomInt(-umL / gitlerCount, umL / gitlerCount, true);

            coorX = locArmor * halt + (locArmor % 11) * 0.33f;
            coorZ = gitlerCount * stepZ + (stepZ % 11) * 0.33f;

        } else {

            // Every other type is placed uniformly within plus or minus its extents.
            coorX = UiRenderer.randomFloat(-umR, umR, true);
            coorZ = UiRenderer.randomFloat(-umL, umL, true);

        }

        // Offsets are relative to the anchor, plus the two extra shifts.
        coorX = coorX + placementID + anchor.x;
        coorZ = coorZ + wallSegmentIndex + anchor.z;

        // halt now selects the current mission's hint map.
        halt = MissionBuilder.getCurrentIndex();

        if (type != 9) {

            // Free-space radius: the first part's bounding radius times the scale length times
            // WRS, truncated, and at least 2. canPlace and occupy receive it squared. Example:
            // radius 4, scale length 1.73 and WRS 2.5 give 17, so 289.
            gitlerCount = (int) (s.parts[0].boundingRadius * s.scale.len() * WRS);

            if (gitlerCount <= 0) gitlerCount = 2;

            locArmor = gitlerCount * gitlerCount;

            // проверяем - влезаем ли мы куда задумывали
            float leftX = coorX, diagUpX = coorX, diagDownX = coorX;
            float backZ = coorZ, diagUpZ = coorZ, diagDownZ = coorZ;
            int counter = 0;

            // Search order: 19 steps of a quarter radius toward +x, then 20 toward -x, 20 toward
            // +z, 20 toward -z, 30 along the rising diagonal and 30 along the falling one, each
            // phase starting from the original spot on the axes it moves. A phase that moves one
            // axis keeps the other where the previous phase left it. After 140 failures the spot
            // shifts by 30 on both axes, Game2.halt is called and the search stops.
            while (!MissionBuilder.hints[halt].canPlace((int) coorX, (int) coorZ, locArmor)) {

                counter++;

                if (counter < 20) {
                    coorX += gitlerCount * 0.25f;
                } else if (counter < 40) {
                    leftX -= gitlerCount * 0.25f;
                    coorX = leftX;
                } else if (counter < 60) {
                    coorZ += gitlerCount * 0.25f;
                } else if (counter < 80) {
                    backZ -= gitlerCount * 0.25f;
                    coorZ = backZ;
                } else if (counter < 110) {
                    diagUpX += gitlerCount * 0.25f;
                    diagUpZ += gitlerCount * 0.25f;
                    coorX = diagUpX;
                    coorZ = diagUpZ;
                } else if (counter < 140) {
                    diagDownX -= gitlerCount * 0.25f;
                    diagDownZ -= gitlerCount * 0.25f;
                    coorX = diagDownX;
                    coorZ = diagDownZ;
                } else {
                    coorX += 30.0f;
                    coorZ += 30.0f;
                    new StringBuilder("WORLD::CreateStatic (model_id=").append(type)
                            .append("): НЕ СМОГ РАЗМЕСТИТЬ ОБЪЕКТ НА КАРТЕ !!!!!!!!!!!!!!");
                    Game2.halt();
                    break;
                }

            }

            // помечаем участок как занятый
            if (markOccupied) {
                MissionBuilder.hints[halt].occupy((int) coorX, (int) coorZ, locArmor);
            }

        }

        // When extraUnits is 2, non-bush objects inside a band beside anchor.x are pushed out by
        // the band's width: 10 for banners, 45 for types 1 to 4, and 25 otherwise. The shift
        // happens after the spot was reserved, so the reserved area is the unshifted one. Example:
        // anchor x 0, width 25 and x 10 give 35.
        if ((extraUnits == 2) && (type != 9)) { // push objects out of the strip next to the anchor

            if (type == 10) locArmor = 10;
            else if ((type > 0) && (type <= 4)) locArmor = 45;
            else locArmor = 25;

            if ((coorX >= anchor.x) && (coorX < (anchor.x + locArmor)))
                coorX += locArmor;
            else if ((coorX <= anchor.x) && (coorX > (anchor.x - locArmor)))
                coorX -= locArmor;

        }

        // A random base scale from 0.15 to 0.65 is set, and the target position is given with y
        // 1000.
        s.baseScale = UiRenderer.randomFloat(0.15f, 0.65f, false);
        s.setTargetPosition(coorX, 1000.0f, coorZ);
        objects.add(s);

    }
}
