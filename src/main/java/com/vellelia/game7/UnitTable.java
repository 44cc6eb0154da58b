package com.vellelia.game7;

import com.badlogic.gdx.math.Vector3;

/**
 * The unit kinds a mission can place, one template each: vehicles 1 to 13 (the tank models) and
 * 100, 101 (the convoy models), turrets 1 to 4 and buildings 1 to 8, as BattleDirector's
 * spawnObject loads them. MissionBuilder copies a template into each unit of a mission.
 */
public final class UnitTable {
    /** Spawn flags of the three unit kinds, as spawnObject tests them. */
    public static final int VEHICLE = 0x200, TURRET = 0x100, BUILDING = 0x800;
    /** aiMode: 0 holds its place, 1 attacks, 2 drives along its waypoints. */
    public static final int AI_HOLD = 0, AI_ATTACK = 1, AI_ROUTE = 2;

    private static MissionBuilder.Unit[] vehicles;
    private static MissionBuilder.Unit[] convoys;
    private static MissionBuilder.Unit[] turrets;
    private static MissionBuilder.Unit[] buildings;

    /** Needs TankTable.initTanks() first: vehicle health is the tank's armor there. */
    public static void init() {
        vehicles = new MissionBuilder.Unit[13];
        for (int i = 0; i < vehicles.length; i++) {
            TankTable.TankSpec spec = TankTable.getTankSpec(i + 1);
            // vehicles[i] holds tank model i + 1, so get(VEHICLE, 5) returns vehicles[4].
            vehicles[i] = unit(VEHICLE, i + 1, spec.armor, spec.mobility, AI_ATTACK, 1.5F, 4.0F);
        }
        // The convoy models have no armor in TankTable; their health is set here.
        convoys = new MissionBuilder.Unit[]{
                unit(VEHICLE, 100, 150.0F, TankTable.getTankSpec(100).mobility, AI_ROUTE, 0.0F, 0.0F),
                unit(VEHICLE, 101, 180.0F, TankTable.getTankSpec(101).mobility, AI_ROUTE, 0.0F, 0.0F)};
        // Turret and building health are the values their models take in AnimalActor.loadConfig.
        float[] turretHealth = {40.0F, 40.0F, 90.0F, 90.0F};
        turrets = new MissionBuilder.Unit[turretHealth.length];
        for (int i = 0; i < turrets.length; i++) {
            turrets[i] = unit(TURRET, i + 1, turretHealth[i], 0.0F, AI_ATTACK, 2.0F, 4.0F);
        }
        float[] buildingHealth = {285.0F, 300.0F, 340.0F, 310.0F, 280.0F, 240.0F, 265.0F, 330.0F};
        buildings = new MissionBuilder.Unit[buildingHealth.length];
        for (int i = 0; i < buildings.length; i++) {
            buildings[i] = unit(BUILDING, i + 1, buildingHealth[i], 0.0F, AI_HOLD, 0.0F, 0.0F);
        }
    }

    /** The template of a unit kind: flags VEHICLE, TURRET or BUILDING and the model type. */
    public static MissionBuilder.Unit get(int flags, int type) {
        if (flags == VEHICLE) {
            // Type 100 maps to convoys[0] and 101 to convoys[1]. A type out of range throws
            // ArrayIndexOutOfBoundsException, and a call before init a NullPointerException. The
            // template itself is returned, so a change to it shows in every later get.
            return type >= 100 ? convoys[type - 100] : vehicles[type - 1];
        }
        // Any flags other than VEHICLE or TURRET are looked up as a building.
        return flags == TURRET ? turrets[type - 1] : buildings[type - 1];
    }

    private static MissionBuilder.Unit unit(int flags, int type, float health, float speed, int aiMode, float minFireDelay, float maxFireDelay) {
        MissionBuilder.Unit u = new MissionBuilder.Unit();
        u.flags = flags;
        u.type = type;
        u.health = health;
        u.speed = speed;
        u.aiMode = aiMode;
        u.minFireDelay = minFireDelay;
        u.maxFireDelay = maxFireDelay;
        // Each template gets vectors of its own, so no two share a position or rotation.
        u.position = new Vector3();
        u.rotation = new Vector3();
        return u;
    }
}
