/*
 * Holds static lookup tables of weapon stats, one for primary and one for secondary weapons,
 * indexed by weapon id. init must run before any getter, since the tables stay null until then.
 * The getters index the arrays directly, and getScaledCost derives each entry's value from its
 * cost and rate divisor. WeaponSpec is a plain package-visible record filled by its long
 * constructor.
 */
package com.vellelia.game7;

public final class WeaponTable {
    public static WeaponSpec[] primaryTable = null;
    public static WeaponSpec[] secondaryTable = null;

    public static void init() {
        // Each entry's id equals its array index, which the getters rely on; ids 0–6 and 10–13 are
        // filled, and the null slots 7–9 keep the second group's ids aligned with their indexes.
        primaryTable = new WeaponSpec[] {
                // ---------- AC ----------
                new WeaponSpec(0,		1, 65536,
                        55f, 200f, 30f, 1.10f, 10f, 30,
                        0.3f, 0.1f, -0.25f, 0.5f, 0,
                        "AC/2"),
                new WeaponSpec(1,		1, 65536,
                        60f, 210f, 31f, 1.05f, 10f, 30,
                        0.31f, 0.1f, -0.25f, 0.5f, 0,
                        "AC/2M1"),
                new WeaponSpec(2,		1, 65536,
                        60f, 210f, 38f, 1.03f, 10f, 40,
                        0.3f, 0.11f, -0.25f, 0.5f, 0,
                        "AC/2M2"),
                new WeaponSpec(3,			1, 65536,
                        65f, 230f, 50f, 1.1f, 11f, 35,
                        0.35f, 0.16f, -0.25f, 0.5f, 0,
                        "AC/3"),
                new WeaponSpec(4,	1, 65536,
                        60f, 200f, 40f, 1.1f, 11f, 40,
                        0.32f, 0.1f, -0.25f, 0.5f, 0,
                        "AC/3L"),
                new WeaponSpec(5,			1, 65536,
                        80f, 180f, 111f, 0.85f, 15f, 50,
                        0.3f, 0.1f, -0.25f, 0.5f, 0,
                        "AC/6"),
                new WeaponSpec(6,	1, 65536,
                        70f, 165f, 85f, 1.0f, 16f, 60,
                        0.32f, 0.1f, -0.25f, 0.5f, 0,
                        "AC/6L"),
                // slots 7-9 are unused
                null,
                null,
                null,
                // ---------- EC ----------
                new WeaponSpec(10,					1, 131072,
                        55f, 250f, 80f, 1f, 15f, 80,
                        0.255f, 0.1f, -0.25f, 0.5f, 0,
                        "EC/2"),
                new WeaponSpec(11,				1, 131072,
                        60f, 260f, 90f, 0.8f, 15f, 80,
                        0.3f, 0.15f, -0.25f, 0.5f, 0,
                        "EC/3"),
                new WeaponSpec(12,				1, 131072,
                        65f, 260f, 130f, 0.85f, 18f, 80,
                        0.35f, 0.225f, -0.25f, 0.5f, 0,
                        "EC/5"),
                new WeaponSpec(13,		1, 131072,
                        60f, 250f, 90f, 0.9f, 18f, 85,
                        0.35f, 0.11f, -0.25f, 0.5f, 0,
                        "EC/3L"),
        };
        // Every secondary entry uses kind 2, radius -1 and zero offset and fraction, and the tier
        // argument rises from 0 to 2. Entries 0 and 1 share the name SHM/20 and differ only in
        // capacity (15 vs 30); lookups go by index, so names need not be unique.
        secondaryTable = new WeaponSpec[]{
                // ---------- secondary ----------
                new WeaponSpec(0,		2, 1048577,
                        20f, 150f, 20f, 1.f, -1f, 15,
                        0.2f, 0.2f, 0f, 0f, 0,
                        "SHM/20"),
                new WeaponSpec(1,		2, 1048577,
                        20f, 150f, 20f, 1.f, -1f, 30,
                        0.2f, 0.2f, 0f, 0f, 0,
                        "SHM/20"),
                new WeaponSpec(2,		2, 1048577,
                        18f, 165f, 50f, 1.f, -1f, 25,
                        0.2f, 0.2f, 0f, 0f, 1,
                        "MHM/50"),
                new WeaponSpec(3,		2, 1048577,
                        19f, 165f, 40f, 1.f, -1f, 50,
                        0.2f, 0.2f, 0f, 0f, 1,
                        "MHM/40"),
                new WeaponSpec(4,		2, 1048577,
                        16f, 165f, 75f, 1.f, -1f, 30,
                        0.2f, 0.2f, 0f, 0f, 1,
                        "MHM/75"),
                new WeaponSpec(5,		2, 1048577,
                        14f, 165f, 110f, 1.15f, -1f, 25,
                        0.2f, 0.2f, 0f, 0f, 2,
                        "LHM/110"),
                new WeaponSpec(6,		2, 1048577,
                        15f, 165f, 75f, 1.21f, -1f, 42,
                        0.2f, 0.2f, 0f, 0f, 2,
                        "LHM/75")
        };
    }

    /**
     * Dispatches on the flag; an id outside the chosen array throws
     * ArrayIndexOutOfBoundsException, and primary ids 7 to 9 return null.
     */
    public static WeaponSpec getSpec(boolean isPrimaryWeap, int weapId) {
        return isPrimaryWeap ? getPrimary(weapId) : getSecondary(weapId);
    }

    public static WeaponSpec getPrimary(int weapId) { return primaryTable[weapId]; }
    public static WeaponSpec getSecondary(int weapId) { return secondaryTable[weapId]; }
    /**
     * Primary ids 7 to 9 hold null, so these value getters throw NullPointerException there; both
     * also throw if init has not run yet.
     */
    public static float getPrimaryValue(int weapId) { return primaryTable[weapId].getScaledCost(); }
    public static float getSecondaryValue(int weapId) { return secondaryTable[weapId].getScaledCost(); }

    /**
     * Fields are package-visible and set once by the long constructor; the no-argument constructor
     * leaves the numbers at zero and the name null.
     */
    public static final class WeaponSpec {
        int id;
        int kind;
        int flags;
        float speed;
        float range;
        float cost;
        /**
         * Divides cost in getScaledCost; the other stat fields are only stored in this class.
         */
        float rateDivisor;
        float radius;
        int capacity;
        float weight;
        float spread;
        float offset;
        float fraction;
        int tier;

        public WeaponSpec() {
        }

        WeaponSpec(int _id, int _kind, int _flags, float _speed, float _range, float _cost, float _rateDivisor, float _radius, int _capacity,
                   float _weight, float _spread, float _offset, float _fraction, int _tier, String _name) {
            id = _id;
            kind = _kind;
            flags = _flags;
            speed = _speed;
            range = _range;
            cost = _cost;
            rateDivisor = _rateDivisor;
            radius = _radius;
            capacity = _capacity;
            weight = _weight;
            spread = _spread;
            offset = _offset;
            fraction = _fraction;
            tier = _tier;
            name = _name;
        }

        /**
         * Returns cost divided by rateDivisor, e.g. AC/6 gives 111 / 0.85 ≈ 130.6 and AC/2 gives
         * 30 / 1.10 ≈ 27.3; a zero divisor would give infinity for a positive cost, but every
         * table entry uses 0.8 or more.
         */
        public float getScaledCost() {
            return cost * (1.0f / rateDivisor);
        }

        String name = null;
    }
}
