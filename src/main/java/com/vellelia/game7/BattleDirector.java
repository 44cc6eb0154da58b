package com.vellelia.game7;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

public final class BattleDirector {

    static final class CellLayout {
        float delay;
        int countA;
        int count;
        float offsetX;
        float offsetY;
        float centerZ;
        float radius;
        // 0 while active, 1 when completed, 2 when failed
        int flags = 0;
        int targetIndex = -1;
        // condition bits: 0x100 timer, 4 reach area, 2 first group thinned out, 1 second group thinned out
        int flags2 = 0;
        int[] childIndices = null;
        int[] backIds = null;
    }
    public static int mode;
    public static float elapsedA;
    public static float elapsedB;
    public static float elapsedC;
    public static boolean canRevive;
    public static float ambientStrength;
    public static float offsetY;
    public static int missionId;
    public static int phase;
    public static Camera2 cursor;
    public static HeightmapTerrain terrain;
    public static DecalEffect inputHandler;
    public static int levelKind;
    public static int detailLevel = 1;
    public static Vector3 lightDir = new Vector3(1.0f, 1.0f, 0.0f).nor();
    public static Vector3 unitScale = new Vector3(1.0f, 1.0f, 1.0f);
    public static float braveSpeed = 0.0f;
    public static Vector3 fogColor = new Vector3(0.0f, 0.0f, 0.0f);
    public static float fogNear = 1000.0f;
    public static float fogFar = 1000.0f;
    public static int depthLevel = 0;
    public static Vector3[] lightPositions = null;
    public static int enemiesOnAttack = 0;
    public static int enemiesOnLevel = 0;
    public static int bonusA = 0;
    public static int bonusB = 0;
    public static int bonusC = 0;
    public static int bonusD = 0;
    public static int frameCounter = 0;
    public static float enemyNoviceFactor = 0.0f;
    public static int bonusE = 0;
    public static int bonusF = 0;
    public static int dodgeCount = 0;
    public static int friendlyAbilityMin = 0;
    public static int friendlyAbilityMax = 0;
    public static int friendlyAbilityMed = 0;
    public static int bonusLeft = 0;
    public static int bonusMid = 0;
    public static int bonusRight = 0;
    public static int baseUnits = 0;
    public static int extraUnits = 0;
    public static Vector3 anchor = new Vector3(0.0f, 0.0f, 0.0f);
    public static float pressure = 0.0f;
    public static int defaultLevel = 2;
    public static int defaultIndex = 0;
    public static CellLayout[] gridCells = null;
    public static int bannerSide = 0;
    public static int groupIndexB = 0;
    public static final ArrayList<Ship> objects = new ArrayList<Ship>();
    public static final ArrayList<Projectile> projectiles = new ArrayList<Projectile>();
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
    public static int adsShownA = 0;
    public static int adsShownB = 0;
    public static float accumulator = 0.0f;
    public static int baseScore = 0;
    public static int accuracyBonus = 0;
    public static int braveBonus = 0;
    public static float braveFactor = 0.0f;
    public static int totalHits = 0;
    public static int assistsUsed = 0;
    public static int braveCountB = 0;
    public static int braveCountC = 0;
    public static float lastTimeA = 0.0f;
    public static float lastTimeB = 0.0f;
    public static float rateA = 0.0f;
    public static float rateB = 0.0f;
    public static float animTime = 0.0f;
    public static int iterations = 0;
    public static MessageQueue activeScene = null;
    public static MessageQueue effectsLayer = null;
    private static Vector3 scratch = new Vector3();
    private static String pendingName = null;
    private static Thread loaderThread = null;
    static volatile boolean loaderStopped = false;
    static UiRenderer.SignalLatch beginUpdateTask = null;
    static UiRenderer.SignalLatch endUpdateTask = null;
    static volatile float loadProgress = 0.0f;
    static volatile Renderer loadListener = null;
    public static NinePatch backdropPatch = null;
    public static NinePatch framePatch = null;
    public static Rectangle leftChoiceBounds = null;
    public static Rectangle midRect = null;
    public static Rectangle menuButton = null;
    public static Rectangle farRightRect = null;
    public static Rectangle continueButton = null;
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
    private static float lineHeight = UiRenderer.getScaleY() * 108.0f;
    private static Rectangle boundsA = new Rectangle(50.0f, 360.0f, 1820.0f, 790.0f);
    private static Rectangle boundsB = new Rectangle(50.0f, 30.0f, 1820.0f, 1120.0f);
    public static int pageIndex = 0;
    public static Rectangle backButtonBounds = null;
    public static Rectangle exitIconBounds = null;
    public static Rectangle exitButtonBounds = null;
    private static TextureAtlas.AtlasRegion exitRegion = null;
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
                float comboBonus = 0.0f;
                float streakBonus = 0.0f;
                if (hit == 1) {
                    float curTime = System.currentTimeMillis();
                    lastHit = curTime - lastTimeA;
                    // Timestamps are held in float, so millisecond precision is lost at current
                    // epoch values; the gaps compared here come out coarse.
                    streakBonus = lastHit <= 10.0f ? 0.015f : (lastHit <= 15.0f ? 0.01f : (lastHit <= 20.0f ? 0.005f : 0.0f));
                    lastHit = curTime - lastTimeB;
                    // The combo window is measured against the hit before the last, so it rewards
                    // three quick hits in a row and pays twice the streak rate.
                    comboBonus = lastHit <= 10.0f ? 0.03f : (lastHit <= 15.0f ? 0.02f : (lastHit <= 20.0f ? 0.01f : 0.0f));
                    // Shift the history: the previous hit becomes the older one before the current
                    // time is stored.
                    lastTimeB = lastTimeA;
                    lastTimeA = curTime;
                }
                float clarity = 0.0f;
                // Near hits weight by distance and gold: at distance 11 with gold 0 the weight is
                // 1 + 10 * 0.03 = 1.3. Far, boost and ladder hits use fixed weights 0.2, 0.4 and
                // 0.3.
                clarity = (flags & 0x200) != 0 ? (distance < 100 ? 1.0f + (distance - 1 - GameSettings.gold.getValue()) * 0.03f : 0.2f) : (flags & 0x100) != 0 ? 0.4f : ((flags & 0x800) != 0 ? 0.3f : clarity);
                // The message type tells which bonus applied: 1 none, 2 streak only, 3 combo, with
                // or without streak.
                if (streakBonus == 0.0f && comboBonus == 0.0f) {
                    activeScene.enqueueType(1);
                } else if (streakBonus != 0.0f && comboBonus == 0.0f) {
                    activeScene.enqueueType(2);
                } else {
                    activeScene.enqueueType(3);
                }
                // Only near hits reset lastTime, so every other kind gets zero bonuses and leaves
                // braveFactor unchanged.
                braveFactor += (streakBonus + comboBonus) * clarity;
                new StringBuilder().append("+Brave Factor changed to : ").append(braveFactor);
                GameState.updateDisplay();
            }
        }
    }

    public static void reduceBraveFactor(int flags, int distance) {
        if (mode != 4) {
            return;
        }
        braveCountC++;
        ++assistsUsed;
        float factor = 0.0f;
        if ((flags & 0x200) != 0) {
            // Far assists cost twice as much as near ones.
            factor = distance < 100 ? 0.05f : 0.1f;
        } else if ((flags & 0x100) != 0) {
            factor = 0.03f;
        } else if ((flags & 0x800) != 0) {
            factor = 0.1f;
        }
        braveFactor -= factor;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        GameState.updateDisplay();
        activeScene.enqueueTypeValue(assistsUsed, adsShownB);
    }

    public static void advanceStage(boolean flag, boolean reset) {
        if (mode != 4) {
            return;
        }
        if (!flag) {
            GameState.retryCount++;
            MissionBuilder.resetSupport();
            if (reset) {
                MissionBuilder.resetSurvival();
            }
            GameSettings.currentStats().escapeEvent.trigger();
            return;
        }
        // With flag set, the escape only counts when the player ship's fireGate is ready;
        // otherwise nothing changes.
        if (objects.get(0).fireGate.isReady()) {
            GameState.retryCount++;
            MissionBuilder.resetSupport();
            if (reset) {
                MissionBuilder.resetSurvival();
            }
            GameSettings.currentStats().escapeEvent.trigger();
        }
    }

    public static void advanceWave(boolean flag) {
        GameState.skipCount++;
        MissionBuilder.resetSpecial();
        if (flag) {
            MissionBuilder.resetBonus();
        }
        GameSettings.currentStats().reviveEvent.trigger();
    }

    public static void penalizeMiss() {
        braveFactor -= 0.01f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        GameState.updateDisplay();
        activeScene.enqueueType(5);
    }

    public static void penalizeHit() {
        braveFactor -= 0.005f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        GameState.updateDisplay();
    }

    public static void penalizeGuard() {
        GameSettings.currentStats().penaltyEvent.increment();
        braveFactor -= 0.002f;
        new StringBuilder().append("-Brave Factor changed to : ").append(braveFactor);
        GameState.updateDisplay();
    }

    public static void advanceLeft() {
        if (mode != 4) {
            return;
        }
        GameState.hitCount++;
        MissionBuilder.resetAssault();
        GameSettings.currentStats().secondaryEvent.trigger();
    }

    public static void advanceRight() {
        if (mode != 4) {
            return;
        }
        GameState.missCount++;
        MissionBuilder.resetProtect();
        GameSettings.currentStats().tertiaryEvent.trigger();
    }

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
            // Only cells still active (flags 0) are evaluated; a completed or failed cell is never
            // reopened by this loop.
            if (gridCells[g_Index].flags != 0) continue;
            // check collects the conditions met this tick, using the same bit layout as flags2 so
            // the two can be compared.
            int check = 0x100;
            if ((gridCells[g_Index].flags2 & 0x100) != 0) {
                gridCells[g_Index].delay -= timeAdvance;
                // The timer bit stays set only once delay has dropped below zero; until then it is
                // cleared even though the cell asks for a timer.
                if (!(gridCells[g_Index].delay < 0.0f)) {
                    check = 0;
                }
            } else {
                check = 0;
            }
            if ((gridCells[g_Index].flags2 & 4) != 0) {
                scratch.set(objects.get(0).getPosition2());
                // dst2 is a squared distance, so radius is compared as a squared value here: a
                // radius of 25 covers a distance of 5 units.
                if (scratch.dst2(gridCells[g_Index].offsetX, gridCells[g_Index].offsetY, gridCells[g_Index].centerZ) < gridCells[g_Index].radius) {
                    check |= 4;
                }
            }
            // count the living members of both watched groups
            int size = objects.size();
            int lastGroupId = 0;
            int luckyGroupB = 0;
            // Index 0 is skipped because it holds the player ship, the one read by getPosition2
            // and health checks elsewhere.
            for (int j = 1; j < size; j++) {
                Ship obj = objects.get(j);
                if ((obj.flags & 0x20000) != 0) {
                    if (gridCells[g_Index].childIndices != null) {
                        for (int i = 0; i < gridCells[g_Index].childIndices.length; ++i) {
                            if (gridCells[g_Index].childIndices[i] == obj.id) {
                                // Setting i to the array length ends the id search after the first
                                // match, so a duplicated id is counted once.
                                i = gridCells[g_Index].childIndices.length;
                                if (obj.slots > 0) {
                                    // A ship with slots counts as slots + 1 members, and it counts
                                    // even at zero health; a ship with 3 slots adds 4.
                                    lastGroupId += obj.slots + 1;
                                } else if (obj.health > 0.0f) {
                                    ++lastGroupId;
                                }
                            }
                        }
                    } else if (obj.slots > 0) {
                        lastGroupId += obj.slots + 1;
                    } else if (obj.health > 0.0f) {
                        ++lastGroupId;
                    }
                } else if ((obj.flags & 0x10000) != 0) {
                    if (gridCells[g_Index].backIds != null) {
                        for (int i = 0; i < gridCells[g_Index].backIds.length; ++i) {
                            if (gridCells[g_Index].backIds[i] == obj.id) {
                                i = gridCells[g_Index].backIds.length;
                                if (obj.slots > 0) {
                                    luckyGroupB += obj.slots + 1;
                                } else if (obj.health > 0.0f) {
                                    ++luckyGroupB;
                                }
                            }
                        }
                    } else if (obj.slots > 0) {
                        luckyGroupB += obj.slots + 1;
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
            // With the timer expired the outcome depends on what the cell asked for: area or
            // first-group goals must be met to complete, while a second-group goal fails the cell
            // if it is met.
            if ((check & 0x100) != 0) {
                int slotA = check & 255;
                int slotB = gridCells[g_Index].flags2 & 255;
                int flags = slotB & 6;
                // Both kinds of goal are requested: completion needs an area or first-group hit
                // and no second-group hit; anything else fails.
                if (flags != 0 && (slotB & 1) != 0) {
                    gridCells[g_Index].flags = (slotA & 6) != 0 && (slotA & 1) == 0 ? 1 : 2;
                } else if (flags != 0) {
                    gridCells[g_Index].flags = (slotA & 6) != 0 ? 1 : 2;
                } else {
                    // Only the second-group condition is requested: the cell completes when that
                    // group was not thinned out by the deadline.
                    gridCells[g_Index].flags = (slotA & 1) == 0 ? 1 : 2;
                }
            } else if ((check & 6) != 0) {
                gridCells[g_Index].flags = 1;
            } else if ((check & 1) != 0) {
                gridCells[g_Index].flags = 2;
            }
            // An empty first group always completes the cell, overriding a failure set just above.
            if (lastGroupId <= 0) {
                gridCells[g_Index].flags = 1;
            }
            if (gridCells[g_Index].flags == 1) {
                // defaultIndex counts completed cells, and in level type 2 it also moves the check
                // on to the next cell in the following tick.
                defaultIndex++;
                if (gridCells.length > 1) {
                    rateB = 0.0f;
                    braveCountB = 0;
                    braveCountC = 0;
                }
            }
        }
        // All cells done ends the level as missionId 6 before any failure check runs.
        if (defaultIndex >= gridCells.length) {
            mode = 5;
            missionId = 6;
            animTime = 0.0f;
            return;
        }
        // While the player is alive any failed cell ends the level as missionId 7; the loop keeps
        // going after a match, but it only writes the same values again.
        if (objects.get(0).health > 0.0f) {
            for (int g_Index2 = 0; g_Index2 < gridCells.length; ++g_Index2) {
                if (gridCells[g_Index2].flags != 2) continue;
                mode = 5;
                missionId = 7;
                animTime = 0.0f;
            }
            return;
        }
        // Reaching here means the player's health is zero or below, which ends the level as
        // missionId 7 through endLevel.
        GameSettings.currentStats().clearEvent.increment();
        mode = 5;
        missionId = 7;
        animTime = 0.0f;
        GameState.endLevel();
    }

    public static void resetBattle() {
        GameAssets.rebuildRenderTargets();
        // Only graphics mode 2 rebuilds the lightmap; the first test adds nothing beyond the
        // second.
        if (GameSettings.getGraphicsMode() != 1 && GameSettings.getGraphicsMode() == 2) {
            renderLightmap();
        }
        terrain.rebuildShader();
    }

    public static void loadAllAssets() {
        BattleDirector.resetBattle();
        GameAssets.stringCache.clear();
        for (int i = 0; i < objects.size(); i++) {
            Ship obj = objects.get(i);
            // All textures are requested first and finishLoading blocks once, before any part
            // applies its textures, so no part reads an unloaded asset.
            for (int j = 0; j < obj.parts.length; j++) {
                obj.parts[j].reloadTextures();
            }
        }
        GameAssets.assetManager.finishLoading();
        for (int i = 0; i < objects.size(); i++) {
            Ship obj = objects.get(i);
            for (int j = 0; j < obj.parts.length; j++) {
                obj.parts[j].applyTextures();
            }
        }
    }

    public static void refreshHud() {
        terrain.buildChunks(false);
    }

    public static void rescaleSprites(float prev) {
        // Positions scale by the ratio of the new field of view to the old one; going from 60 to
        // 90 moves them 1.5 times farther.
        float ratio = GameSettings.fovDegrees / prev;
        int i = 1;
        while (i < objects.size()) {
            Ship obj = objects.get(i);
            // Only ships whose flags equal exactly 1048576 are rescaled, or counted and removed
            // when the unit count changes.
            if (obj.flags == 1048576) {
                obj.positions[0].scl(ratio);
                obj.positions[1].scl(ratio);
            }
            ++i;
        }
    }

    public static void adjustUnitCount(float changeRate) {
        // target is the count implied by the old scale and newCount the one for the current UI
        // scale; the difference decides whether ships are removed or spawned.
        int target = (int)((float)baseUnits * changeRate);
        int newCount = (int)((float)baseUnits * GameSettings.getUiScale());
        int enemyCount = 0;
        if (target > newCount) {
            for (int i = 1; i < objects.size(); ++i) {
                Ship obj = objects.get(i);
                // The first newCount matching ships are kept and every later one is released and
                // removed; the index steps back so no ship is skipped after a removal.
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
                // New ids follow the last ship's id, which assumes the list is non-empty and
                // ordered by id.
                int id = objects.get(idx - 1).id + 1;
                int i = 0;
                while (i < spawned) {
                    BattleDirector.spawnObject(id, 9, 0, 0, rndX, rndY, bonusLeft);
                    ++i;
                    ++id;
                }
                // Spawned ships need their assets loaded before their bounds are computed.
                GameAssets.assetManager.finishLoading();
                i = idx;
                while (i < objects.size()) {
                    Ship obj = objects.get(i);
                    // The second position starts equal to the first so the new ships begin at
                    // rest.
                    obj.positions[1].set(obj.positions[0]);
                    obj.computeBounds();
                    ++i;
                }
            }
        }
    }

    static void toggleFlag() {
        // levelKind and detailLevel always flip together: kind 0 pairs with detail 1, kind 1 with
        // detail 0.
        if (levelKind == 0) {
            levelKind = 1;
            detailLevel = 0;
        } else {
            levelKind = 0;
            detailLevel = 1;
        }
    }
}
