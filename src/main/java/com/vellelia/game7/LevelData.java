package com.vellelia.game7;

/**
 * The missions of each kind (Assault, Protect, Support, Survival, Special), played in turn.
 * A mission names its terrain (the world ids 1 to 12 that BattleDirector.buildLevel lights and
 * textures), its objective and its units. A unit is written as its spawn flags plus its model
 * type, e.g. V | 3 is the tank tank-01-03 and B | 1 the radar building.
 */
public final class LevelData {
    /**
     * OR-ing one of these with a model type gives the unit code used in the tables below.
     */
    private static final int V = UnitTable.VEHICLE, T = UnitTable.TURRET, B = UnitTable.BUILDING;

    /** One mission: where, what must be done (the objective's flags2 bits) and by whom. */
    public static final class Mission {
        final int terrain;
        final int seed;
        /** Briefing texts: 0 enemy base, 1 enemy convoy, 2 our base, 3 our convoy. */
        final int bannerSide;
        /** Objective line of the briefing (BattleDirector's groupIndexB). */
        final int objective;
        /** 0x100 timed, 2 destroy the enemies, 1 fails when the friends are lost. */
        final int flags2;
        /**
         * In this table delay is 150 to 200 exactly where flags2 has 0x100, and 0 otherwise.
         */
        final float delay;
        final int[] enemies;
        /**
         * This is null where the mission has no friendly units (Assault, Survival, Special).
         * enemies is never null.
         */
        final int[] friends;

        Mission(int terrain, int seed, int bannerSide, int objective, int flags2, float delay, int[] enemies, int[] friends) {
            this.terrain = terrain;
            this.seed = seed;
            this.bannerSide = bannerSide;
            this.objective = objective;
            this.flags2 = flags2;
            this.delay = delay;
            this.enemies = enemies;
            this.friends = friends;
        }
    }

    /**
     * The array is indexed [kind][n] and is null until init() runs, so get() throws before then.
     */
    static Mission[][] missions;

    public static void init() {
        // The flags2 bits combine: 0x101 is timed and lost with the friends, 0x102 is timed and
        // needs the enemies destroyed, and 3 needs both the destroyed enemies and surviving
        // friends.
        missions = new Mission[5][];
        // Assault: destroy every enemy unit at their base.
        missions[0] = new Mission[]{
                new Mission(1, 1101, 0, 0, 2, 0.0F, new int[]{V | 1, V | 1, V | 2, T | 1, B | 1, B | 3}, null),
                new Mission(5, 1502, 0, 0, 2, 0.0F, new int[]{V | 2, V | 3, V | 3, T | 2, B | 6, B | 2}, null),
                new Mission(8, 1803, 0, 0, 2, 0.0F, new int[]{V | 4, V | 5, V | 5, T | 3, B | 7}, null)};
        // Protect: our buildings must stand until the time is up, or the attackers are gone.
        missions[1] = new Mission[]{
                new Mission(2, 2201, 2, 2, 0x101, 150.0F, new int[]{V | 1, V | 2, V | 2}, new int[]{B | 2, B | 3}),
                new Mission(9, 2902, 2, 2, 0x101, 150.0F, new int[]{V | 2, V | 3, V | 4, V | 4}, new int[]{B | 4, B | 5}),
                new Mission(10, 21003, 2, 2, 0x101, 180.0F, new int[]{V | 5, V | 5, V | 6, V | 6}, new int[]{B | 6, B | 8})};
        // Support: our convoy must survive while the enemies that wait for it are destroyed.
        missions[2] = new Mission[]{
                new Mission(4, 3401, 3, 3, 3, 0.0F, new int[]{V | 1, V | 2, T | 1}, new int[]{V | 100, V | 101}),
                new Mission(11, 31102, 3, 3, 3, 0.0F, new int[]{V | 2, V | 3, V | 3, T | 2}, new int[]{V | 100, V | 101, V | 100}),
                new Mission(12, 31203, 3, 3, 3, 0.0F, new int[]{V | 4, V | 5, T | 3}, new int[]{V | 101, V | 100})};
        // Survival: destroy every enemy before the time runs out.
        missions[3] = new Mission[]{
                new Mission(3, 4301, 0, 1, 0x102, 180.0F, new int[]{V | 2, V | 3, V | 4, V | 4}, null),
                new Mission(7, 4702, 0, 1, 0x102, 180.0F, new int[]{V | 3, V | 5, V | 6, V | 6, T | 4}, null),
                new Mission(6, 26003, 0, 1, 0x102, 200.0F, new int[]{V | 6, V | 7, V | 8, V | 8}, null)};
        // Special: an enemy convoy and its escort, with a stronger enemy.
        missions[4] = new Mission[]{
                new Mission(12, 51201, 1, 0, 2, 0.0F, new int[]{V | 100, V | 101, V | 100, V | 7, V | 9}, null),
                new Mission(10, 51002, 1, 0, 2, 0.0F, new int[]{V | 101, V | 100, V | 101, V | 10, V | 11}, null)};
    }

    /** The n-th mission of a kind; the list repeats once all of it was played. */
    static Mission get(int kind, int n) {
        // Assault has 3 missions, so n = 4 gives its second. n must not be negative, because %
        // keeps the sign and the index would be out of range.
        return missions[kind][n % missions[kind].length];
    }
}
