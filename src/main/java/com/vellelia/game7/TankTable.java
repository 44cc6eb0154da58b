/*
 * Holds a fixed table of tank specifications that initTanks builds and the other methods look up
 * by tank id. Ids 1 to 13 are player tanks stored at index id minus 1, and ids 100 and 101 are
 * convoy units stored at indices 13 and 14. The lookups read the static tankSpecs array, so
 * initTanks must run first or they throw NullPointerException. getSpeedStat and getTurnStat pass a
 * spec's tier values to WeaponTable and scale the result.
 */
package com.vellelia.game7;

//object table
public final class TankTable {

	/**
	 * Plain data record filled in by initTanks; fields left unset keep 0 or null, as the convoy
	 * entries do for reloadTime, mass, hull sizes, tiers, unlockLevel and modelPath.
	 */
	public final static class TankSpec {
		// stats
		int capacity, tankId;
		float reloadTime, viewRange;
		float armor, penetration, mobility, mass;
		// model dimensions
		float hullWidth, hullLength, turretRadius;
		// flavor
		int speedTier, speedScale, flags;
		int armorTier, armorScale;
		String displayName = null;
		int unlockLevel;
		String modelPath = null;
	}

	/**
	 * Null until initTanks runs; each call replaces the whole array, so TankSpec objects taken
	 * before it are no longer in the table.
	 */
	public static TankSpec[] tankSpecs;

	public static void initTanks() {

		tankSpecs = null;

		// Fifteen slots: 0 to 12 hold the player tanks in rising unlockLevel, 13 and 14 the convoy
		// units.
		tankSpecs = new TankSpec[15];
		tankSpecs[0] = new TankSpec();

		tankSpecs[0].capacity = 512;

		tankSpecs[0].tankId = 1;
		tankSpecs[0].reloadTime = 8.f;
		tankSpecs[0].viewRange = 60.f;
		tankSpecs[0].armor = 80.f;
		tankSpecs[0].penetration = 3.f;
		tankSpecs[0].mobility = 1.f;
		tankSpecs[0].mass = 8.f;

		tankSpecs[0].hullWidth = 4.5f;
		tankSpecs[0].hullLength = 5.f;
		tankSpecs[0].turretRadius = 5.f;

		// speedTier and armorTier are indices passed to WeaponTable, not ranks; speedScale and
		// armorScale multiply the value found there.
		tankSpecs[0].speedTier = 0; //Chuck
		tankSpecs[0].speedScale = 1;
		tankSpecs[0].flags = 0;

		tankSpecs[0].armorTier = 0;
		tankSpecs[0].armorScale = 1;

		tankSpecs[0].displayName = "Chuck M.1";
		tankSpecs[0].unlockLevel = 0;

		tankSpecs[0].modelPath = "objects/tank-01-01.object";

		tankSpecs[1] = new TankSpec();
		tankSpecs[1].capacity = 512;

		tankSpecs[1].tankId = 2;
		tankSpecs[1].reloadTime = 8.f;
		tankSpecs[1].viewRange = 60.f;
		tankSpecs[1].armor = 90.f;
		tankSpecs[1].penetration = 3.5f;
		tankSpecs[1].mobility = 1.02f;
		tankSpecs[1].mass = 8.f;

		tankSpecs[1].hullWidth = 4.5f;
		tankSpecs[1].hullLength = 5.f;
		tankSpecs[1].turretRadius = 5.f;

		// Same stats as index 0 apart from armor, penetration, mobility and speedTier.
		tankSpecs[1].speedTier = 1; //Chuck
		tankSpecs[1].speedScale = 1;
		tankSpecs[1].flags = 0;

		tankSpecs[1].armorTier = 0;
		tankSpecs[1].armorScale = 1;

		tankSpecs[1].displayName = "Chuck M.2";
		tankSpecs[1].unlockLevel = 0;

		tankSpecs[1].modelPath = "objects/tank-01-02.object";

		tankSpecs[2] = new TankSpec();
		tankSpecs[2].capacity = 512;

		tankSpecs[2].tankId = 3;
		tankSpecs[2].reloadTime = 7.3f;
		tankSpecs[2].viewRange = 85.f;
		tankSpecs[2].armor = 110.f;
		tankSpecs[2].penetration = 5.f;
		tankSpecs[2].mobility = 1.15f;
		tankSpecs[2].mass = 9.f;

		tankSpecs[2].hullWidth = 5.f;
		tankSpecs[2].hullLength = 5.5f;
		tankSpecs[2].turretRadius = 5.5f;

		tankSpecs[2].speedTier = 2; //Petrozza
		tankSpecs[2].speedScale = 1;
		tankSpecs[2].flags = 0;

		tankSpecs[2].armorTier = 0;
		tankSpecs[2].armorScale = 1;

		tankSpecs[2].displayName = "Petrozza M.1";
		tankSpecs[2].unlockLevel = 4;

		tankSpecs[2].modelPath = "objects/tank-01-03.object";

		tankSpecs[3] = new TankSpec();
		tankSpecs[3].capacity = 512;

		tankSpecs[3].tankId = 4;
		tankSpecs[3].reloadTime = 7.f;
		tankSpecs[3].viewRange = 95.f;
		tankSpecs[3].armor = 110.f;
		tankSpecs[3].penetration = 5.f;
		tankSpecs[3].mobility = 1.15f;
		tankSpecs[3].mass = 9.f;

		tankSpecs[3].hullWidth = 5.f;
		tankSpecs[3].hullLength = 5.5f;
		tankSpecs[3].turretRadius = 5.5f;

		tankSpecs[3].speedTier = 2; //Petrozza
		tankSpecs[3].speedScale = 1;
		tankSpecs[3].flags = 0;

		tankSpecs[3].armorTier = 1;
		// First entry with armorScale 2, which doubles its getTurnStat result over the tier value
		// alone.
		tankSpecs[3].armorScale = 2;

		tankSpecs[3].displayName = "Petrozza M.2";
		tankSpecs[3].unlockLevel = 5;

		tankSpecs[3].modelPath = "objects/tank-01-04.object";

		tankSpecs[4] = new TankSpec();
		tankSpecs[4].capacity = 512;

		tankSpecs[4].tankId = 5;
		tankSpecs[4].reloadTime = 5.5f;
		tankSpecs[4].viewRange = 220.f;
		tankSpecs[4].armor = 120.f;
		tankSpecs[4].penetration = 5.f;
		tankSpecs[4].mobility = 1.55f;
		tankSpecs[4].mass = 11.f;

		tankSpecs[4].hullWidth = 5.f;
		tankSpecs[4].hullLength = 5.5f;
		tankSpecs[4].turretRadius = 5.f;

		tankSpecs[4].speedTier = 3; //Hanneman
		tankSpecs[4].speedScale = 1;
		tankSpecs[4].flags = 0;

		tankSpecs[4].armorTier = 2;
		tankSpecs[4].armorScale = 1;

		tankSpecs[4].displayName = "Hanneman M.1";
		tankSpecs[4].unlockLevel = 8;

		tankSpecs[4].modelPath = "objects/tank-02-01.object";

		tankSpecs[5] = new TankSpec();
		tankSpecs[5].capacity = 512;

		tankSpecs[5].tankId = 6;
		tankSpecs[5].reloadTime = 5.25f;
		tankSpecs[5].viewRange = 240.f;
		tankSpecs[5].armor = 125.f;
		tankSpecs[5].penetration = 5.f;
		tankSpecs[5].mobility = 1.6f;
		tankSpecs[5].mass = 11.f;

		tankSpecs[5].hullWidth = 5.5f;
		tankSpecs[5].hullLength = 5.f;
		tankSpecs[5].turretRadius = 5.f;

		tankSpecs[5].speedTier = 3; //Hanneman
		tankSpecs[5].speedScale = 1;
		tankSpecs[5].flags = 0;

		tankSpecs[5].armorTier = 3;
		tankSpecs[5].armorScale = 2;

		tankSpecs[5].displayName = "Hanneman M.2";
		tankSpecs[5].unlockLevel = 9;

		tankSpecs[5].modelPath = "objects/tank-02-02.object";

		tankSpecs[6] = new TankSpec();
		tankSpecs[6].capacity = 512;

		tankSpecs[6].tankId = 7;
		tankSpecs[6].reloadTime = 5.25f;
		tankSpecs[6].viewRange = 250.f;
		tankSpecs[6].armor = 140.f;
		tankSpecs[6].penetration = 5.5f;
		tankSpecs[6].mobility = 1.65f;
		tankSpecs[6].mass = 11.f;

		tankSpecs[6].hullWidth = 5.5f;
		tankSpecs[6].hullLength = 4.5f;
		tankSpecs[6].turretRadius = 5.5f;

		tankSpecs[6].speedTier = 4; //Steer
		// speedScale 2 doubles getSpeedStat; the three Dual entries are the only ones using it.
		tankSpecs[6].speedScale = 2;
		tankSpecs[6].flags = 0;

		tankSpecs[6].armorTier = 4;
		tankSpecs[6].armorScale = 1;

		tankSpecs[6].displayName = "Steer Dual";
		tankSpecs[6].unlockLevel = 12;

		tankSpecs[6].modelPath = "objects/tank-02-03.object";

		tankSpecs[7] = new TankSpec();
		tankSpecs[7].capacity = 512;

		tankSpecs[7].tankId = 8;
		tankSpecs[7].reloadTime = 5.5f;
		tankSpecs[7].viewRange = 260.f;
		tankSpecs[7].armor = 145.f;
		tankSpecs[7].penetration = 5.5f;
		tankSpecs[7].mobility = 1.6f;
		tankSpecs[7].mass = 12.f;

		tankSpecs[7].hullWidth = 6.f;
		tankSpecs[7].hullLength = 5.5f;
		tankSpecs[7].turretRadius = 5.5f;

		// Tier numbers jump to 10 here; because tiers are table indices, their order need not
		// follow this list.
		tankSpecs[7].speedTier = 10; //Barnes
		tankSpecs[7].speedScale = 1;
		tankSpecs[7].flags = 0;

		tankSpecs[7].armorTier = 4;
		tankSpecs[7].armorScale = 1;

		tankSpecs[7].displayName = "Barnes M.1";
		tankSpecs[7].unlockLevel = 14;

		tankSpecs[7].modelPath = "objects/tank-02-04.object";

		tankSpecs[8] = new TankSpec();
		tankSpecs[8].capacity = 512;

		tankSpecs[8].tankId = 9;
		tankSpecs[8].reloadTime = 5.2f;
		tankSpecs[8].viewRange = 275.f;
		tankSpecs[8].armor = 170.f;
		tankSpecs[8].penetration = 5.5f;
		tankSpecs[8].mobility = 1.65f;
		tankSpecs[8].mass = 14.f;

		tankSpecs[8].hullWidth = 6.f;
		tankSpecs[8].hullLength = 6.f;
		tankSpecs[8].turretRadius = 6.f;

		tankSpecs[8].speedTier = 11; //Barnes
		tankSpecs[8].speedScale = 1;
		tankSpecs[8].flags = 0;

		tankSpecs[8].armorTier = 4;
		tankSpecs[8].armorScale = 1;

		tankSpecs[8].displayName = "Barnes M.2";
		tankSpecs[8].unlockLevel = 16;

		tankSpecs[8].modelPath = "objects/tank-02-05.object";

		tankSpecs[9] = new TankSpec();
		tankSpecs[9].capacity = 512;

		tankSpecs[9].tankId = 10;
		tankSpecs[9].reloadTime = 4.6f;
		tankSpecs[9].viewRange = 430.f;
		tankSpecs[9].armor = 170.f;
		tankSpecs[9].penetration = 7.f;
		tankSpecs[9].mobility = 2.21f;
		tankSpecs[9].mass = 15.f;

		tankSpecs[9].hullWidth = 6.5f;
		tankSpecs[9].hullLength = 7.f;
		tankSpecs[9].turretRadius = 7.f;

		tankSpecs[9].speedTier = 5; //Fisher
		tankSpecs[9].speedScale = 1;
		tankSpecs[9].flags = 0;

		tankSpecs[9].armorTier = 6;
		tankSpecs[9].armorScale = 2;

		tankSpecs[9].displayName = "Fisher M.1";
		tankSpecs[9].unlockLevel = 19;

		tankSpecs[9].modelPath = "objects/tank-03-01.object";

		tankSpecs[10] = new TankSpec();
		tankSpecs[10].capacity = 512;

		tankSpecs[10].tankId = 11;
		tankSpecs[10].reloadTime = 4.5f;
		tankSpecs[10].viewRange = 450.f;
		tankSpecs[10].armor = 185.f;
		tankSpecs[10].penetration = 7.f;
		tankSpecs[10].mobility = 2.25f;
		tankSpecs[10].mass = 15.f;

		tankSpecs[10].hullWidth = 6.6f;
		tankSpecs[10].hullLength = 7.2f;
		tankSpecs[10].turretRadius = 7.2f;

		tankSpecs[10].speedTier = 12; //Fisher
		tankSpecs[10].speedScale = 1;
		tankSpecs[10].flags = 0;

		tankSpecs[10].armorTier = 6;
		tankSpecs[10].armorScale = 2;

		tankSpecs[10].displayName = "Fisher M.2";
		tankSpecs[10].unlockLevel = 20;

		tankSpecs[10].modelPath = "objects/tank-03-02.object";

		tankSpecs[11] = new TankSpec();
		tankSpecs[11].capacity = 512;

		tankSpecs[11].tankId = 12;
		tankSpecs[11].reloadTime = 4.2f;
		tankSpecs[11].viewRange = 445.f;
		tankSpecs[11].armor = 200.f;
		tankSpecs[11].penetration = 7.2f;
		tankSpecs[11].mobility = 2.35f;
		tankSpecs[11].mass = 16.f;

		tankSpecs[11].hullWidth = 6.5f;
		tankSpecs[11].hullLength = 6.8f;
		tankSpecs[11].turretRadius = 6.8f;

		// Index 11 has a shorter view range and a lower armorTier than index 10, so table order
		// follows unlockLevel, not every stat.
		tankSpecs[11].speedTier = 6; //Fisher M1
		tankSpecs[11].speedScale = 2;
		tankSpecs[11].flags = 0;

		tankSpecs[11].armorTier = 5;
		tankSpecs[11].armorScale = 1;

		tankSpecs[11].displayName = "Fisher M.1 Dual";
		tankSpecs[11].unlockLevel = 23;

		tankSpecs[11].modelPath = "objects/tank-03-03.object";

		tankSpecs[12] = new TankSpec();
		tankSpecs[12].capacity = 512;

		tankSpecs[12].tankId = 13;
		tankSpecs[12].reloadTime = 4f;
		tankSpecs[12].viewRange = 490.f;
		tankSpecs[12].armor = 220.f;
		tankSpecs[12].penetration = 7.5f;
		tankSpecs[12].mobility = 2.4f;
		tankSpecs[12].mass = 16.f;

		tankSpecs[12].hullWidth = 7.f;
		tankSpecs[12].hullLength = 7.5f;
		tankSpecs[12].turretRadius = 7.5f;

		tankSpecs[12].speedTier = 13; //Fisher M2
		tankSpecs[12].speedScale = 2;
		tankSpecs[12].flags = 0;

		tankSpecs[12].armorTier = 5;
		tankSpecs[12].armorScale = 1;

		tankSpecs[12].displayName = "Fisher M.2 Dual";
		tankSpecs[12].unlockLevel = 25;

		tankSpecs[12].modelPath = "objects/tank-03-04.object";

		tankSpecs[13] = new TankSpec();
		tankSpecs[13].capacity = 512;

		// Convoy entries set only these fields. Their unlockLevel of 0 never matters because
		// findTierIndex scans just the first 13 entries.
		tankSpecs[13].tankId = 100;
		tankSpecs[13].viewRange = 100.f;
		tankSpecs[13].armor = 0.f;
		tankSpecs[13].penetration = 5.f;
		tankSpecs[13].mobility = 3.5f;

		tankSpecs[13].displayName = "Convoy Unit #1";

		tankSpecs[14] = new TankSpec();
		tankSpecs[14].capacity = 512;

		tankSpecs[14].tankId = 101;
		tankSpecs[14].viewRange = 80.f;
		tankSpecs[14].armor = 0.f;
		tankSpecs[14].penetration = 5.f;
		tankSpecs[14].mobility = 3.5f;

		tankSpecs[14].displayName = "Convoy Unit #2";
	}

	/**
	 * Ids below 100 map to index id minus 1 and must match the stored tankId, else null: 14 reads
	 * index 13, finds 100 and returns null, while ids of 0 or less, or 16 and up, throw
	 * ArrayIndexOutOfBoundsException. Ids of 100 and above map to id - 100 + 13 with no check, so
	 * 101 gives index 14 and 102 throws.
	 */
	public static TankSpec getTankSpec(int tankId) {
		if (tankId < 100) {
			if (tankSpecs[tankId - 1].tankId == tankId)
				return tankSpecs[tankId - 1];
			else
				return null;
		} else {
			return tankSpecs[tankId - 100 + 13];
		}
	}

	/**
	 * Returns the index, not the id, of the last player tank whose unlockLevel is at most
	 * playerLevel. Level 10 passes indices 0 to 5 (level 9) but not 6 (level 12), giving 5; a
	 * negative level gives -1.
	 */
	public static int findTierIndex(int playerLevel) {
		int lastTankIndex = -1;
		for (int i = 0; i < 13; ++i) {
			if (tankSpecs[i].unlockLevel <= playerLevel)
				lastTankIndex = i;
		}
		return lastTankIndex;
	}

	/**
	 * Returns -1 for convoy ids and for ids 14 and 15, whose slots hold another tankId; ids of 0
	 * or less, or 16 to 99, still throw.
	 */
	public static int getUnlockLevel(int tankId) {
		if (tankId < 100 && tankSpecs[tankId - 1].tankId == tankId)
			return tankSpecs[tankId - 1].unlockLevel;
		return -1;
	}

	/**
	 * Primary value of speedTier times speedScale, so tank 7 reads getPrimaryValue(4) and doubles
	 * it; ids of 100 and above return 0.
	 */
	public static float getSpeedStat(int tankId) {
		if (tankId < 100)
			return WeaponTable.getPrimaryValue(tankSpecs[tankId - 1].speedTier) * (float) tankSpecs[tankId - 1].speedScale;
		return 0f;
	}

	/**
	 * Uses armorTier and armorScale with getSecondaryValue, so tank 4 gives getSecondaryValue(1)
	 * times 2; ids of 100 and above return 0.
	 */
	public static float getTurnStat(int tankId) {
		if (tankId < 100)
			return WeaponTable.getSecondaryValue(tankSpecs[tankId - 1].armorTier) * (float) tankSpecs[tankId - 1].armorScale;
		return 0f;
	}

	/**
	 * Counts only the 13 player tanks, the same bound findTierIndex loops over; the two convoy
	 * entries are left out.
	 */
	public static int getTankCount() {
		return 13;
	}
}
