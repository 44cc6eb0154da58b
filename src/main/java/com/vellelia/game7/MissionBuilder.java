package com.vellelia.game7;

import com.badlogic.gdx.math.Vector3;

/**
 * The missions and the player's progress through them. There are five mission kinds (modes):
 * 0 Assault, 1 Protect, 2 Support, 3 Survival, 4 Special. startLevel builds the next mission of a
 * kind from LevelData into enemies[kind], which BattleDirector.buildLevel spawns; setState takes
 * the battle's result, pays its reward and moves the progress on. A stage is done once the
 * required number of Assault, Protect and Survival missions are won; each stage raises the
 * difficulty, which also follows the player's results and purchases, and the player level (the
 * main menu then shows the level-up banner). GameSettings saves the progress.
 */
public final class MissionBuilder {
    private static final int MODES = 5;
    /** Missions of each kind that complete a stage; 0 means no limit. */
    private static final int[] REQUIRED = {10, 10, 0, 5, 0};
    /** Money paid for a won mission of each kind at stage 1. */
    private static final int[] REWARDS = {100, 120, 80, 150, 400};
    /** Energy that launching a mission of each kind costs. */
    private static final int[] COSTS = {2, 2, 1, 3, 4};
    private static final String[] MODE_NAMES = {"assault", "protect", "support", "survival", "special"};

    /** A unit that a mission places, as BattleDirector.spawnObject reads it. */
    public static final class Unit {
        int type;
        int flags;
        Vector3 position;
        Vector3 rotation;
        String modelPath;
        String targetName;
        Vector3[] waypoints;
        int groupId;
        float speed;
        float health;
        int aiMode;
        float armor;
        /** The unit keeps the weapon its model brings while this is null. */
        Weapon weapon;
        float minFireDelay;
        float maxFireDelay;

        /**
         * waypoints and weapon are not copied. weapon stays null, so the copy keeps its model's
         * weapon, and place() sets waypoints for convoys.
         */
        Unit copy() {
            Unit u = new Unit();
            u.type = type;
            u.flags = flags;
            // New vectors mean that place() setting the copy's position and rotation leaves the
            // source unit's vectors untouched.
            u.position = new Vector3(position);
            u.rotation = new Vector3(rotation);
            u.modelPath = modelPath;
            u.targetName = targetName;
            u.groupId = groupId;
            u.speed = speed;
            u.health = health;
            u.aiMode = aiMode;
            u.armor = armor;
            u.minFireDelay = minFireDelay;
            u.maxFireDelay = maxFireDelay;
            return u;
        }
    }

    /** One objective of a mission; BattleDirector copies it into a CellLayout. */
    public static final class Objective {
        int bannerSide;
        int groupIndex;
        int flags2;
        float delay;
        /** Friends left at or below this fail the objective (flags2 bit 1). */
        int count;
        /** Enemies left at or below this complete it (flags2 bit 2). */
        int countA;
        int[] backIds;
        int[] childIndices;
        float offsetX;
        float offsetY;
        float centerZ;
        float radius;
    }

    /** Enemy (ability) or friendly (abilityAlt) skill, 0 to 9, and how many attack at once. */
    public static final class Ability {
        int abilityMin;
        int abilityMed;
        int abilityMax;
        int baseIndex;
        float noviceFactor;
        int sametimeOnAttack;
        int sametimeOnLevelLimit;
    }

    /** How many scenery objects of one kind, in an area of width by depth. */
    public static final class Area {
        int count;
        int width;
        int depth;

        Area(int count, int width, int depth) {
            this.count = count;
            this.width = width;
            this.depth = depth;
        }
    }

    /** The scenery of a mission: a base area (null for none), bonuses, cutters, rocks, trees. */
    public static final class Formation {
        Area area;
        Area bonuses;
        Area cutters;
        Area rocks;
        Area trees;
        long seed;
    }

    /** The battle's centre (anchor) and extent. */
    public static final class Tuning {
        int anchorMode;
        float anchorX;
        float anchorZ;
        float radius;
        float minX;
        float maxX;
        float minZ;
        float maxZ;
    }

    /** The player's start point; behaviour 1 adds a random offset within the spread. */
    public static final class Pattern {
        int behaviour;
        int spreadX;
        int spreadY;
        float x;
        float y;
    }

    /** A mission as BattleDirector.buildLevel reads it. */
    public static final class EnemyProfile {
        /** World id 1 to 12: terrain, light and fog. */
        int id;
        /** Seed of the terrain's random choices. */
        int count;
        Objective[] enemies;
        Ability ability;
        Ability abilityAlt;
        Formation formation;
        Tuning tuning;
        Pattern pattern;
        // Enemy side: buildings, turrets, vehicles, convoys.
        Unit[] fourthUnits;
        Unit[] lanesB;
        Unit[] firstUnits;
        Unit[] lanesC;
        // Friendly side: buildings, turrets, vehicles, convoys.
        Unit[] eighthUnits;
        Unit[] pathB;
        Unit[] fifthUnits;
        Unit[] pathC;
    }

    /** What the player destroyed in a mission; Achievements counts it. */
    public static final class Attributes {
        /** Light, medium and heavy tanks. */
        final GameSettings.MaskedInt accuracy2 = new GameSettings.MaskedInt();
        final GameSettings.MaskedInt discipline = new GameSettings.MaskedInt();
        final GameSettings.MaskedInt mobility = new GameSettings.MaskedInt();
        /** Convoy units. */
        final GameSettings.MaskedInt cohesion = new GameSettings.MaskedInt();
        /** Turrets. */
        final GameSettings.MaskedInt capCounter = new GameSettings.MaskedInt();
        /** Buildings. */
        final GameSettings.MaskedInt escapes = new GameSettings.MaskedInt();

        int total() {
            return accuracy2.get() + discipline.get() + mobility.get() + cohesion.get() + capCounter.get() + escapes.get();
        }
    }

    /**
     * The difficulty: the stage plus an adaptive step in -1..1 that wins and purchases raise and
     * losses lower. The scale (0 to 18) sizes the units' shields and the convoys' health.
     */
    public static final class Difficulty {
        float step;

        public int get() {
            return stage.get();
        }

        public int getCode() {
            return stage.get();
        }

        public float getScale() {
            // For example, stage 1 with step 0 gives 0, and stage 5 with step 0.4 gives 4.4. The
            // result is kept within 0..18.
            return Math.max(0.0F, Math.min(18.0F, stage.get() - 1 + step));
        }

        /** The scale for one more unit, within half a step of the mission's. */
        public float nextValue() {
            return Math.max(0.0F, Math.min(18.0F, getScale() + UiRenderer.randomFloat(-0.5F, 0.5F, false)));
        }

        void adjust(float amount) {
            // The step stays within -1..1. For example, 0.95 + 0.2 gives 1.0.
            step = Math.max(-1.0F, Math.min(1.0F, step + amount));
        }
    }

    /** Where scenery may still go: circles (x, z, squared radius) taken by units and scenery. */
    public static final class PlacementMap {
        private float[] circles = new float[96];
        private int size;

        public boolean canPlace(int x, int z, int radiusSq) {
            // Radii are stored squared, so both are rooted. Circles block only when the centre
            // distance is strictly less than the sum of the radii, so touching is allowed.
            float r = (float) Math.sqrt(radiusSq);
            for (int i = 0; i < size; i += 3) {
                float dx = circles[i] - x, dz = circles[i + 1] - z;
                float reach = r + (float) Math.sqrt(circles[i + 2]);
                if (dx * dx + dz * dz < reach * reach) {
                    return false;
                }
            }
            return true;
        }

        public void occupy(int x, int z, int radiusSq) {
            // Each circle takes three floats, so the first 96 hold 32 circles. The array doubles
            // when full.
            if (size + 3 > circles.length) {
                float[] grown = new float[circles.length * 2];
                System.arraycopy(circles, 0, grown, 0, size);
                circles = grown;
            }
            circles[size++] = x;
            circles[size++] = z;
            circles[size++] = radiusSq;
        }

        void clear() {
            // The array is kept; only the count is reset.
            size = 0;
        }
    }

    /** Mode of the mission being played or last played. */
    public static int currentIndex;
    /** Missions finished (won or lost) in this session. */
    public static int repeatCount;
    /** Set when a stage is completed; the mission screen clears it after its animation. */
    public static boolean m_isStageChanged;
    public static final GameSettings.MaskedInt stage = new GameSettings.MaskedInt(1);
    /** Energy cost of each mode. */
    public static final GameSettings.MaskedInt[] abilityLow = new GameSettings.MaskedInt[MODES];
    public static final Difficulty difficulty2 = new Difficulty();
    /** Placement map of each mode's mission. */
    public static final PlacementMap[] hints = new PlacementMap[MODES];
    /** The next (or current) mission of each mode. */
    public static final EnemyProfile[] enemies = new EnemyProfile[MODES];

    /** Missions won per mode in this stage, and in all. */
    static final int[] completed = new int[MODES];
    static final int[] played = new int[MODES];
    static int totalCompleted;
    /** Special missions ready to play (the stage timer's rollover makes one). */
    private static int specialReady;
    private static boolean started;
    /** 0 while a mission runs without result, 1 won, 2 lost. */
    private static int resultState;
    private static int progressA;
    private static int progressB;
    private static Attributes current = new Attributes();
    private static int shots;
    private static int hits;
    private static float missionTime;
    // Upgrade lines of each mode: [mode][line] = {tab, bits, level}; required first, then suggested.
    private static final int[][][] requiredLines = new int[MODES][][];
    private static final int[][][] suggestedLines = new int[MODES][][];

    public static void init() {
        for (int i = 0; i < MODES; i++) {
            abilityLow[i] = new GameSettings.MaskedInt(COSTS[i]);
            hints[i] = new PlacementMap();
            enemies[i] = build(i);
        }
        refreshAllObjectives();
    }

    // ---- launching and finishing a mission ----

    /** Builds the next mission of the mode, spends its energy and makes it the current one. */
    public static void startLevel(int mode) {
        // Per-mission counters are reset here, so a new battle's kills, shots, hits and time start
        // at zero. started and resultState 0 let setState() take one result.
        currentIndex = mode;
        started = true;
        resultState = 0;
        progressA = 0;
        progressB = 0;
        current = new Attributes();
        shots = 0;
        hits = 0;
        missionTime = 0.0F;
        // The energy cost comes from abilityLow, which is initialised from COSTS.
        GameSettings.energy.addValue(-abilityLow[mode].get());
        enemies[mode] = build(mode);
    }

    public static void addTime(float delta) {
        missionTime += delta;
    }

    /** The win bonuses (accuracy, bravery) that setState pays with the reward. */
    public static void setProgress(int accuracyBonus, int braveBonus) {
        progressA = accuracyBonus;
        progressB = braveBonus;
    }

    /**
     * The battle's result: 1 won, 2 lost. Pays what the result screen showed, counts the kills
     * for the achievements and, on a win, moves the mode (and maybe the stage) on. A second call
     * for the same mission does nothing.
     */
    public static void setState(int result) {
        // Only the first result after startLevel() counts. Nothing is paid before any mission has
        // started.
        if (resultState != 0 || !started) {
            return;
        }
        resultState = result;
        repeatCount++;
        int reward = BattleDirector.baseScore + progressA + progressB;
        if (Sku.getOwned(1) != 0 && !Game2.adItem.contains(Game2.adRegion)) {
            // The bonus is half the base score. For example, a base of 300 adds 150.
            reward += BattleDirector.baseScore >> 1;
        }
        // Money is paid win or lose, straight into GameSettings rather than through
        // MenuTop.addMoney(), so the money totals do not change.
        GameSettings.money.addValue(reward);
        Achievements.updateProgress(result == 1 ? currentIndex : -1, current);
        if (result == 1) {
            totalCompleted++;
            // played advances only on a win. A lost mission is built again from the same LevelData
            // entry and, at the same stage, with the same seed.
            played[currentIndex]++;
            // A special win uses up the ready special mission and does not count toward the stage.
            if (currentIndex == 4) {
                specialReady = 0;
            } else {
                completed[currentIndex]++;
            }
            // Accurate and quick (under three minutes) wins raise the difficulty more.
            difficulty2.adjust(0.05F + 0.1F * (shots > 0 ? (float) hits / shots : 0.0F) + (missionTime < 180.0F ? 0.05F : 0.0F));
            // Support has a requirement of 0 and special is never counted here, so only modes 0, 1
            // and 3 gate the stage.
            if (completed[0] >= REQUIRED[0] && completed[1] >= REQUIRED[1] && completed[3] >= REQUIRED[3]) {
                stage.increment();
                completed[0] = completed[1] = completed[2] = completed[3] = 0;
                m_isStageChanged = true;
                Game2.logStageUp(stage.get());
                Game2.logLevelUp(GameSettings.playerLevel.increment());
                // The main menu shows the level-up banner. MenuTop.closeRewards() clears this
                // flag.
                Game2.rewardsPending = true;
            }
        } else {
            difficulty2.adjust(-0.15F);
        }
        // The mode's next mission is rebuilt for the new played count and stage. The upgrade lines
        // are recomputed since the stage may have changed.
        enemies[currentIndex] = build(currentIndex);
        refreshAllObjectives();
    }

    /** A purchase made the player stronger by n steps. */
    public static void tick(int n) {
        // Each step adds 0.05 to the difficulty step, within the same -1..1 range.
        difficulty2.adjust(0.05F * n);
    }

    /** The stage timer rolled over: a special mission becomes ready. */
    public static void updateTimeReward() {
        specialReady = 1;
    }

    // ---- what the player did in the battle ----

    /** A light (0), medium (1) or heavy (2) enemy tank destroyed. */
    public static void resetSlot(int weight) {
        (weight == 0 ? current.accuracy2 : weight == 1 ? current.discipline : current.mobility).increment();
    }

    /** An enemy convoy unit destroyed. */
    public static void resetCap() {
        current.cohesion.increment();
    }

    /** An enemy turret destroyed. */
    public static void resetLimit() {
        current.capCounter.increment();
    }

    /** An enemy building destroyed. */
    public static void resetReserve() {
        current.escapes.increment();
    }

    /** A shot of the first or second weapon. */
    public static void resetAssault() {
        shots++;
    }

    public static void resetProtect() {
        shots++;
    }

    /** A hit of the first or second weapon on an enemy; the killing ones are counted again. */
    public static void resetSupport() {
        hits++;
    }

    public static void resetSpecial() {
        hits++;
    }

    public static void resetSurvival() {
        hits++;
    }

    public static void resetBonus() {
        hits++;
    }

    /** A shop purchase. */
    public static void resetSpawnFlags() {
        tick(1);
    }

    // ---- queries ----

    public static int getModeCount() {
        return MODES;
    }

    public static String getModeName() {
        return MODE_NAMES[currentIndex];
    }

    public static String getModeLabel(int mode) {
        return Strings.getText(335 + mode);
    }

    public static String getLabel() {
        return Strings.getText(currentIndex);
    }

    public static boolean isBattle() {
        return started;
    }

    public static boolean isSpecialMode() {
        return currentIndex == 4;
    }

    public static boolean isMissionResultUnknow() {
        return resultState == 0;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /** Missions of the current mode played so far. */
    public static int getCurrent() {
        return played[currentIndex];
    }

    /** Missions won in all. */
    public static int getTotalCounts() {
        return totalCompleted;
    }

    /** Units the player destroyed in the current mission. */
    public static int getTotalCount() {
        return current.total();
    }

    /** Missions of the current mode won in this stage. */
    public static int getRemainingCount() {
        return completed[currentIndex];
    }

    /** Missions won in this stage (the special mode: special missions ready). */
    public static int getAvailable(int mode) {
        return mode == 4 ? specialReady : completed[mode];
    }

    public static int getRequired(int mode) {
        return REQUIRED[mode];
    }

    /** Whether the mode still has a mission to play in this stage. */
    public static boolean needsReinforcement(int mode) {
        if (mode == 4) {
            return specialReady > 0;
        }
        // A requirement of 0 (support) means the mode always has a mission.
        return REQUIRED[mode] == 0 || completed[mode] < REQUIRED[mode];
    }

    /** The first mode with a mission to play. */
    public static int getDefaultLevel() {
        // Support always qualifies, so the result is only ever 0, 1 or 2.
        for (int i = 0; i < MODES; i++) {
            if (needsReinforcement(i)) {
                return i;
            }
        }
        return 0;
    }

    public static int getCap(int mode) {
        return abilityLow[mode].get();
    }

    /** Money for the mode's next mission, won or lost; it grows by a quarter each stage. */
    public static int getReward(int mode, boolean won) {
        // For example, Assault pays 100 at stage 1, 125 at stage 2 and 200 at stage 5. A loss pays
        // a quarter of that (25 at stage 1), using integer division.
        int reward = REWARDS[mode] * (stage.get() + 3) / 4;
        return won ? reward : reward / 4;
    }

    public static int getLimit(boolean won) {
        return getReward(currentIndex, won);
    }

    public static int getSlotA() {
        return enemies[currentIndex].id;
    }

    public static int getSlotB() {
        return BattleDirector.heightmapIndex;
    }

    public static int getTimeLeft() {
        return difficulty2.get();
    }

    public static double getRatio() {
        return difficulty2.getScale();
    }

    public static double getQuality() {
        return difficulty2.step;
    }

    public static double getRange() {
        return enemies[currentIndex].ability.noviceFactor;
    }

    public static int getDifficulty() {
        return enemies[currentIndex].ability.abilityMin;
    }

    public static int getGroup() {
        return enemies[currentIndex].ability.abilityMed;
    }

    public static int getKind() {
        return enemies[currentIndex].ability.abilityMax;
    }

    public static int randomInt() {
        return UiRenderer.random.nextInt(Integer.MAX_VALUE);
    }

    // ---- upgrade lines of the mission screen ----

    /**
     * A mission of stage s requires every upgrade of the tank in use at level s - 2 and suggests
     * level s - 1 (at most 5, the top level). Each upgrade tab below the level gives one line.
     */
    public static void refreshAllObjectives() {
        for (int mode = 0; mode < MODES; mode++) {
            // Special runs one level ahead of the others. At stage 3, modes 0 to 3 require level 1
            // and suggest 2, while special requires 2 and suggests 3. A level of 0 or below gives
            // no lines.
            int level = Math.min(5, stage.get() - (mode == 4 ? 1 : 2));
            requiredLines[mode] = upgradeLines(level);
            // At the cap, the suggested lines equal the required ones.
            suggestedLines[mode] = upgradeLines(Math.min(5, level + 1));
        }
    }

    private static int[][] upgradeLines(int level) {
        int tank = GameSettings.tankInUse.get();
        // A negative tank in use means there is no tank and so no lines.
        if (tank < 0 || level <= 0) {
            return new int[0][];
        }
        GameSettings.Lane lane = GameSettings.lanes[tank];
        GameSettings.MaskedInt[][] tabs = {{lane.part0, lane.part1, lane.part2, lane.part3},
                {lane.part4, lane.part5, lane.part6, lane.part7, lane.part8},
                {lane.part9, lane.part10, lane.part11, lane.part12}};
        int[][] lines = new int[tabs.length][];
        int n = 0;
        for (int tab = 0; tab < tabs.length; tab++) {
            int bits = 0;
            for (int part = 0; part < tabs[tab].length; part++) {
                if (tabs[tab][part].get() < level) {
                    // Each part sets bit tab * 8 + part; for example, tab 1 part 2 sets bit 10. No
                    // tab has more than 8 parts, so tabs never share bits.
                    bits |= 1 << (tab * 8 + part);
                }
            }
            // A tab whose parts all reach the level gives no line.
            if (bits != 0) {
                lines[n++] = new int[]{tab, bits, level};
            }
        }
        int[][] result = new int[n][];
        System.arraycopy(lines, 0, result, 0, n);
        return result;
    }

    /** Required upgrade lines of the mode (they keep its mission from starting). */
    public static int getActiveCount(int mode) {
        return requiredLines[mode].length;
    }

    /** Suggested upgrade lines of the mode. */
    public static int getCompletedCount(int mode) {
        return suggestedLines[mode].length;
    }

    public static void describeCompleted(int mode, int line, MissionScreen.ThreatSlot slot) {
        describe(requiredLines[mode][line], 341, true, slot);
    }

    public static void describeFailed(int mode, int line, MissionScreen.ThreatSlot slot) {
        describe(suggestedLines[mode][line], 340, false, slot);
    }

    private static void describe(int[] line, int caption, boolean active, MissionScreen.ThreatSlot slot) {
        slot.active = active;
        slot.type = line[0];
        slot.flags = line[1];
        // Caption 341 marks required lines and 340 suggested ones. Each is followed by the tab's
        // text, 304 + tab.
        slot.label = Strings.getText(caption) + Strings.getText(304 + line[0]);
        slot.value = String.valueOf(line[2]);
    }

    // ---- building a mission ----

    /** The next mission of the mode, from LevelData, sized by the stage. */
    private static EnemyProfile build(int mode) {
        // Only wins advance played, so only wins move on to the next LevelData mission.
        LevelData.Mission m = LevelData.get(mode, played[mode]);
        int level = stage.get();
        // The seed depends on the mission and the stage, so the same mission at the same stage
        // places its units the same way. The product is computed in long.
        java.util.Random rnd = new java.util.Random(m.seed + 7919L * level);
        EnemyProfile p = new EnemyProfile();
        p.id = m.terrain;
        p.count = m.seed;

        Objective o = new Objective();
        o.bannerSide = m.bannerSide;
        o.groupIndex = m.objective;
        o.flags2 = m.flags2;
        o.delay = m.delay;
        p.enemies = new Objective[]{o};

        p.ability = new Ability();
        // For example, stage 1 gives 0, 1 and 2. Each value is capped at 9, so stage 10 and above
        // give 9, 9 and 9.
        p.ability.abilityMin = Math.min(9, level - 1);
        p.ability.abilityMed = Math.min(9, level);
        p.ability.abilityMax = Math.min(9, level + 1);
        // For example, 1.0 with no wins, 0.7 after one, about 0.1 after three, and 0 from four on.
        p.ability.noviceFactor = Math.max(0.0F, 1.0F - 0.3F * totalCompleted);
        // For example, 2 at stage 1, up to 6 from stage 8.
        p.ability.sametimeOnAttack = Math.min(6, 2 + level / 2);
        // For example, 5 at stage 1, and 10 from stage 6.
        p.ability.sametimeOnLevelLimit = Math.min(10, 4 + level);
        p.abilityAlt = new Ability();
        p.abilityAlt.abilityMin = 3;
        p.abilityAlt.abilityMed = 5;
        p.abilityAlt.abilityMax = 7;

        p.tuning = new Tuning();
        p.tuning.radius = 150.0F;
        p.tuning.minX = p.tuning.minZ = -60.0F;
        p.tuning.maxX = p.tuning.maxZ = 60.0F;
        p.pattern = new Pattern();
        p.pattern.behaviour = 1;
        p.pattern.spreadX = p.pattern.spreadY = 20;
        p.pattern.x = 110.0F;
        p.pattern.y = 88.0F;

        boolean convoy = m.bannerSide == 1 || m.bannerSide == 3;
        p.formation = new Formation();
        p.formation.seed = m.seed;
        // Missions with bannerSide 1 or 3 get no base area.
        p.formation.area = convoy ? null : new Area(4, 60, 60);
        p.formation.bonuses = new Area(2, 0, 0);
        p.formation.cutters = new Area(0, 0, 0);
        p.formation.rocks = new Area(10, 200, 200);
        p.formation.trees = new Area(20, 220, 220);

        // One more enemy vehicle every second stage, of the mission's first vehicle kind.
        int extra = Math.min(4, (level - 1) / 2);
        int[] enemyCodes = m.enemies;
        for (int code : m.enemies) {
            // Only the first vehicle code (low byte below 100) is repeated. A copy is made so
            // LevelData's array keeps its length. Missions without such a code keep their list.
            if ((code & 0xF00) == UnitTable.VEHICLE && (code & 0xFF) < 100) {
                enemyCodes = java.util.Arrays.copyOf(m.enemies, m.enemies.length + extra);
                java.util.Arrays.fill(enemyCodes, m.enemies.length, enemyCodes.length, code);
                break;
            }
        }
        // With bannerSide 2, near 100 and far 40 put vehicles between 40 and 100 from the anchor,
        // on the far side. Otherwise they are placed 20 to 70 away.
        Unit[][] enemy = place(enemyCodes, m.bannerSide == 2 ? 100.0F : 20.0F, m.bannerSide == 2 ? 40.0F : 70.0F, p, rnd);
        p.fourthUnits = enemy[0];
        p.lanesB = enemy[1];
        p.firstUnits = enemy[2];
        p.lanesC = enemy[3];
        // Without friends, the friendly arrays stay null.
        if (m.friends != null) {
            Unit[][] friend = place(m.friends, 10.0F, 30.0F, p, rnd);
            p.eighthUnits = friend[0];
            p.pathB = friend[1];
            p.fifthUnits = friend[2];
            p.pathC = friend[3];
        }

        PlacementMap map = hints[mode];
        map.clear();
        // The player's start is reserved with radius 30 and every unit with radius 12, so scenery
        // keeps clear of both.
        map.occupy((int) p.pattern.x, (int) p.pattern.y, 30 * 30);
        for (Unit[] group : new Unit[][]{p.fourthUnits, p.lanesB, p.firstUnits, p.lanesC, p.eighthUnits, p.pathB, p.fifthUnits, p.pathC}) {
            if (group != null) {
                for (Unit u : group) {
                    map.occupy((int) u.position.x, (int) u.position.z, 12 * 12);
                }
            }
        }
        return p;
    }

    /**
     * Makes the units of the codes and sorts them into buildings, turrets, vehicles and convoys.
     * Buildings and turrets stand near the anchor, vehicles from near to far within the range
     * (on the far side from the player when near is 100 or more); convoys drive in a column from
     * beside the player across the anchor to the far side.
     */
    private static Unit[][] place(int[] codes, float near, float far, EnemyProfile p, java.util.Random rnd) {
        int[] sizes = new int[4];
        for (int code : codes) {
            // The first pass counts each group. The second reuses sizes as the fill index.
            sizes[group(code)]++;
        }
        Unit[][] groups = new Unit[4][];
        for (int g = 0; g < 4; g++) {
            // An empty group is null, not an empty array, so readers must skip null.
            groups[g] = sizes[g] == 0 ? null : new Unit[sizes[g]];
            sizes[g] = 0;
        }
        float startX = p.pattern.x, startZ = p.pattern.y;
        for (int code : codes) {
            int g = group(code);
            Unit u = UnitTable.get(code & 0xF00, code & 0xFF).copy();
            float x, z;
            if (g == 3) {
                int column = sizes[3];
                // Each further convoy unit starts 14 back in x and 10 in z. From a start of 110,
                // 88 the first is at 70, 38 and the second at 56, 28. Their end points are -110,
                // -88 and -124, -98.
                x = startX - 40.0F - column * 14.0F;
                z = startZ - 50.0F - column * 10.0F;
                u.waypoints = new Vector3[]{new Vector3(p.tuning.anchorX, 0.0F, p.tuning.anchorZ),
                        new Vector3(-startX - column * 14.0F, 0.0F, -startZ - column * 10.0F)};
            } else {
                float angle = rnd.nextFloat() * 6.2831855F;
                // Buildings and turrets stand 15 to 45 from the anchor.
                float r = g == 2 ? near + rnd.nextFloat() * (far - near) : 15.0F + rnd.nextFloat() * 30.0F;
                if (g == 2 && near >= 100.0F) {
                    // attackers come from the side facing away from the player's start
                    angle = (float) Math.atan2(-startZ, -startX) + (rnd.nextFloat() - 0.5F) * 1.5F;
                }
                x = p.tuning.anchorX + r * (float) Math.cos(angle);
                z = p.tuning.anchorZ + r * (float) Math.sin(angle);
            }
            u.position.set(x, 1000.0F, z);
            // Every unit is turned to face the player's start.
            u.rotation.set(GeometryUtil.angleBetween(x, z, startX, startZ), 0.0F, 0.0F);
            groups[g][sizes[g]++] = u;
        }
        return groups;
    }

    private static int group(int code) {
        int flags = code & 0xF00;
        if (flags == UnitTable.BUILDING) {
            return 0;
        }
        if (flags == UnitTable.TURRET) {
            return 1;
        }
        // Codes that are neither buildings nor turrets are convoys when their low byte is 100 or
        // more, and vehicles otherwise.
        return (code & 0xFF) >= 100 ? 3 : 2;
    }
}
