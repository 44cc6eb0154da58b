/*
 * Holds the game's tank economy and upgrade scaling as static tables and methods. Skin texture
 * paths, skin ids and tint colours are read by a 1-based index. Per-level tables scale tank and
 * weapon stats, multiplying some and adding to others. Tank purchase prices in money and gold for
 * 13 tanks are built on first use from seeded random offsets. Upgrade prices are built for one
 * tank at a time and kept until another tank index is asked for. TankStats bundles one tank's
 * values in MaskedInt holders.
 */
package com.vellelia.game7;

import com.badlogic.gdx.math.Vector3;
import com.vellelia.game7.GameSettings.MaskedInt;
import com.vellelia.game7.TankTable.TankSpec;

/**
 * Every member is static, so the empty public constructor is never needed to use the tables or
 * prices.
 */
public final class TankBalance {
    //definitions
    private static final String[] skinPaths = {
            "textures/skins/skin-000.jpg",
            "textures/skins/skin-001.jpg",
            "textures/skins/skin-002.jpg",
            "textures/skins/skin-003.jpg",
            "textures/skins/skin-004.jpg",
            "textures/skins/skin-005.jpg",
            "textures/skins/skin-006.jpg",
            "textures/skins/skin-007.jpg",
            "textures/skins/skin-008.jpg",
            "textures/skins/skin-009.jpg",
            "textures/skins/skin-010.jpg",
            "textures/skins/skin-011.jpg",
            "textures/skins/skin-012.jpg",
            "textures/skins/skin-020.jpg",
            "textures/skins/skin-014.jpg",
            "textures/skins/skin-015.jpg",
            "textures/skins/skin-016.jpg",
            "textures/skins/skin-017.jpg",
            "textures/skins/skin-018.jpg",
            "textures/skins/skin-019.jpg"};

    /**
     * Kept parallel to skinPaths: the same position gives the id of the same skin, so skinName and
     * skinPath take the same index.
     */
    private static final String[] skinIds = {
            "skin-000s",
            "skin-001s",
            "skin-002s",
            "skin-003s",
            "skin-004s",
            "skin-005s",
            "skin-006s",
            "skin-007s",
            "skin-008s",
            "skin-009s",
            "skin-010s",
            "skin-011s",
            "skin-012s",
            "skin-020s",
            "skin-014s",
            "skin-015s",
            "skin-016s",
            "skin-017s",
            "skin-018s",
            "skin-019s"};

    /**
     * Tints have their own count, read through tintCount(), not skinCount(); each has three
     * components between 0.3 and 0.75.
     */
    private static final Vector3[] skinTints = {
            new Vector3(0.75f, 0.75f, 0.75f),
            new Vector3(0.5f, 0.5f, 0.5f),
            new Vector3(0.35f, 0.35f, 0.35f),
            new Vector3(0.5f, 0.35f, 0.35f),
            new Vector3(0.35f, 0.5f, 0.35f),
            new Vector3(0.35f, 0.35f, 0.5f),
            new Vector3(0.5f, 0.5f, 0.3f),
            new Vector3(0.3f, 0.5f, 0.5f),
            new Vector3(0.5f, 0.3f, 0.5f),
    };


    /**
     * Upper bound for skinPath and skinName, which accept 1..skinCount().
     */
    public static int skinCount() {
        return skinPaths.length;
    }

    /**
     * The index is 1-based: skinPath(1) returns the first entry, and 0 or anything above
     * skinCount() throws ArrayIndexOutOfBoundsException.
     */
    public static String skinPath(int index) {
        return skinPaths[index - 1];
    }

    public static String skinName(int index) {
        return skinIds[index - 1];
    }

    public static int tintCount() {
        return skinTints.length;
    }

    /**
     * Same 1-based rule as skinPath, but valid only from 1 to tintCount().
     */
    public static Vector3 skinTint(int index) {
        return skinTints[index - 1];
    }


    //prices
    private static MaskedInt levelCounter=new MaskedInt(-1);
    /**
     * A null moneyLevels or goldLevels means the purchase prices have not been built yet, and
     * initPrices runs.
     */
    private static MaskedInt[] moneyLevels = null;
    private static MaskedInt[] goldLevels = null;
    /**
     * Both upgrade tables hold only one tank's prices, indexed [level-1][upgradeType];
     * levelCounter names that tank and starts at -1, so the first request always builds them.
     */
    private static MaskedInt[][] upgradeMoneyTable = null;
    private static MaskedInt[][] upgradeGoldTable = null;
    /**
     * A negative index returns 0 without reading the table; valid indices are 0..12, and a larger
     * one throws.
     */
    static int moneyAt(int index) {
        if (moneyLevels == null) {
            initPrices();
        }
        return index >= 0 ? moneyLevels[index].getValue() : 0;
    }

    static int goldAt(int index) {
        if (goldLevels == null) {
            initPrices();
        }
        return index >= 0 ? goldLevels[index].getValue() : 0;
    }

    /**
     * Asking for a different tank rebuilds both tables, so alternating between two tanks
     * regenerates them on every switch.
     */
    static int upgradeMoneyAt(int tankIndex, int upgradeType, int level) {
        if(levelCounter.getValue()!=tankIndex || upgradeMoneyTable==null)
            initUpgrades(tankIndex);
        // level runs 1..5 and upgradeType 0..14, matching the 5x15 tables.
        return upgradeMoneyTable[level - 1][upgradeType].getValue();
    }

    static int upgradeGoldAt(int tankIndex, int upgradeType, int level) {
        if(levelCounter.getValue()!=tankIndex || upgradeGoldTable==null)
            initUpgrades(tankIndex);
        return upgradeGoldTable[level - 1][upgradeType].getValue();
    }

    // Skins and colours are upgrade types 13 and 14. In gold they cost the first level's price;
    // in money the price rises with the number already owned (index 0 for the first bought one).
    static int skinGoldCost(int tankIndex) {
        return upgradeGoldAt(tankIndex, 13, 1);
    }

    static int colorGoldCost(int tankIndex) {
        return upgradeGoldAt(tankIndex, 14, 1);
    }

    static int skinMoneyCost(int tankIndex, int ownedIndex) {
        // The owned count is clamped to levels 1..5: ownedIndex 0 gives level 1, 3 gives level 4,
        // and 9 still gives level 5.
        return upgradeMoneyAt(tankIndex, 13, Math.max(1, Math.min(5, ownedIndex + 1)));
    }

    static int colorMoneyCost(int tankIndex, int ownedIndex) {
        return upgradeMoneyAt(tankIndex, 14, Math.max(1, Math.min(5, ownedIndex + 1)));
    }

    //MaxLevels

    static boolean isMaxBonus(int level) {
        // Each stat table has six entries (levels 0..5), so each isMax check returns true from
        // level 5 upward.
        return level >= levelBonuses.length - 1;
    }

    static boolean isMaxRangeScale(int level) {
        return level >= rangeScales.length - 1;
    }

    static boolean isMaxSpeedScale(int level) {
        return level >= speedScales.length - 1;
    }

    static boolean isMaxReloadScale(int level) {
        return level >= reloadScales.length - 1;
    }

    static boolean isMaxArmorScale(int level) {
        return level >= armorScales.length - 1;
    }

    static boolean isMaxDecayScale(int level) {
        return level >= decayScales.length - 1;
    }

    static boolean isMaxHpScale(int level) {
        return level >= hpScales.length - 1;
    }

    static boolean isMaxSightScale(int level) {
        return level >= sightScales.length - 1;
    }

    static boolean isMaxTierStep(int level) {
        return level >= tierSteps.length - 1;
    }

    static boolean isMaxArmorLevelAlt(int level) {
        return level >= armorScales.length - 1;
    }

    static boolean isMaxDecayLevelAlt(int level) {
        return level >= decayScales.length - 1;
    }

    static boolean isMaxTierStepAlt(int level) {
        return level >= tierSteps.length - 1;
    }

    static boolean isMaxLevelIndex(int level) {
        return level >= levelIndices.length - 1;
    }

    //AdditionalTables
    private static final float rangeScales[] = {1.0f, 1.03f, 1.06f, 1.12f, 1.18f, 1.25f};
    private static final float speedScales[] = {1.0f, 1.01f, 1.02f, 1.03f, 1.05f, 1.06f};
    private static final float reloadScales[] = {1.0f, 1.01f, 1.02f, 1.03f, 1.04f, 1.05f};
    /**
     * levelBonuses is added to a value, while the float tables around it are multipliers that
     * start at 1.0.
     */
    private static final float levelBonuses[] = { 0.0f, 0.2f, 0.55f, 0.95f, 1.55f, 2.6f};
    private static final float armorScales[] = {1.0f, 1.01f, 1.03f, 1.06f, 1.11f, 1.17f};
    /**
     * Decay factors fall below 1, so scaling by them shrinks a value; priceFactor takes a
     * reciprocal, so at index 5 it is 1/0.84, about 1.19 times the index-0 result.
     */
    private static final float decayScales[] = {1.0f, 0.98f, 0.96f, 0.93f, 0.89f, 0.84f};
    private static final float hpScales[] = {1.0f, 1.05f, 1.11f, 1.18f, 1.28f, 1.4f};
    private static final float sightScales[] = {1.0f, 1.01f, 1.02f, 1.04f, 1.07f, 1.12f};
    /**
     * tierSteps and levelIndices are integer steps added to a base, not multipliers.
     */
    private static final int tierSteps[] = {0, 2, 4, 8, 10, 12};
    private static final int levelIndices[] = {0, 1, 2, 3, 4, 5};

    public TankBalance() {

    }

    /**
     * Clamps instead of throwing: for rangeScales, index -2 gives 1.0 and index 9 gives 1.25, the
     * last entry.
     */
    private static float lookupFloat(float[] values, int index) {
        int len = values.length;
        float result;
        if (index >= 0 && index < len) {
            result = values[index];
        } else if (index < 0) {
            result = values[0];
        } else {
            result = values[len - 1];
        }
        return result;
    }

    /**
     * Integer twin of lookupFloat with the same clamping: for tierSteps, index 7 gives 12.
     */
    private static int lookupInt(int[] values, int index) {
        int len = values.length;
        int result;
        if (index >= 0 && index < len) {
            result = values[index];
        } else if (index < 0) {
            result = values[0];
        } else {
            result = values[len - 1];
        }
        return result;
    }

    /**
     * Adds the level bonus to the spec's reloadTime: at level 3 a reloadTime of 2.0 becomes 2.95.
     */
    static float levelBonusOf(TankSpec stats, int levelIndex) {
        return stats.reloadTime + lookupFloat(levelBonuses, levelIndex);
    }

    static float applyLevelBonus(float value, int levelIndex) {
        return value + lookupFloat(levelBonuses, levelIndex);
    }

    static float rangeOf(TankSpec stats, int rangeIndex) {
        return stats.armor * lookupFloat(rangeScales, rangeIndex);
    }

    static float scaleRange(float value, int rangeIndex) {
        return value * lookupFloat(rangeScales, rangeIndex);
    }

    static float speedOf(TankSpec stats, int speedIndex) {
        return stats.penetration * lookupFloat(speedScales, speedIndex);
    }

    static float scaleSpeed(float value, int speedIndex) {
        return value * lookupFloat(speedScales, speedIndex);
    }

    static float reloadOf(TankSpec stats, int reloadIndex) {
        return stats.hullLength * lookupFloat(reloadScales, reloadIndex);
    }

    static float scaleReload(float value, int reloadIndex) {
        return value * lookupFloat(reloadScales, reloadIndex);
    }

    static float scaleReloadB(float value, int reloadIndex) {
        return value * lookupFloat(reloadScales, reloadIndex);
    }

    static float armorOf(TankSpec stats, int armorIndex) {
        // Reads the primary weapon entry selected by the spec's speedTier and scales its cost by
        // the armor factor.
        return WeaponTable.getPrimary(stats.speedTier).cost * lookupFloat(armorScales, armorIndex);
    }

    static float scaleArmor(float value, int armorIndex) {
        return value * lookupFloat(armorScales, armorIndex);
    }

    static float scaleDecay(float value, int decayIndex) {
        return value * lookupFloat(decayScales, decayIndex);
    }

    static float hpOf(TankSpec stats, int hpIndex) {
        return WeaponTable.getPrimary(stats.speedTier).spread * lookupFloat(hpScales, hpIndex);
    }

    static float scaleHp(float value, int hpIndex) {
        return value * lookupFloat(hpScales, hpIndex);
    }

    static float sightOf(TankSpec stats, int sightIndex) {
        return WeaponTable.getPrimary(stats.speedTier).radius * lookupFloat(sightScales, sightIndex);
    }

    static float scaleSight(float value, int sightIndex) {
        return value * lookupFloat(sightScales, sightIndex);
    }

    static int tierOf(TankSpec stats, int tierIndex) {
        // Adds a tier step to the primary weapon's capacity: capacity 5 at tier index 3 gives 5 +
        // 8 = 13.
        return WeaponTable.getPrimary(stats.speedTier).capacity + lookupInt(tierSteps, tierIndex);
    }

    static int addTierStep(int value, int tierIndex) {
        return value + lookupInt(tierSteps, tierIndex);
    }

    /**
     * The B variants read the secondary weapon entry selected by armorTier instead of the primary
     * one.
     */
    static float armorOfB(TankSpec stats, int armorIndex) {
        return WeaponTable.getSecondary(stats.armorTier).cost * lookupFloat(armorScales, armorIndex);
    }

    static float scaleArmorB(float value, int armorIndex) {
        return value * lookupFloat(armorScales, armorIndex);
    }

    /**
     * Same reciprocal as priceFactor, taken from the secondary weapon's rateDivisor.
     */
    static float priceFactorB(TankSpec stats, int decayIndex) {
        float value = WeaponTable.getSecondary(stats.armorTier).rateDivisor * lookupFloat(decayScales, decayIndex);
        return 1.0f / value;
    }

    static float scaleDecayB(float value, int decayIndex) {
        return value * lookupFloat(decayScales, decayIndex);
    }

    static int tierOfB(TankSpec stats, int tierIndex) {
        return WeaponTable.getSecondary(stats.armorTier).capacity + lookupInt(tierSteps, tierIndex);
    }

    static int levelIndexOf(TankSpec stats, int levelIndex) {
        return WeaponTable.getSecondary(stats.armorTier).tier + lookupInt(levelIndices, levelIndex);
    }

    static int addTierStepDamage(int value, int tierIndex) {
        return value + lookupInt(tierSteps, tierIndex);
    }

    static int addLevelIndex(int value, int levelIndex) {
        return value + lookupInt(levelIndices, levelIndex);
    }

    /**
     * Example: rateDivisor 2.0 at decay index 3 gives 1/(2.0*0.93), about 0.538; a zero product
     * gives float infinity, not an exception.
     */
    static float priceFactor(TankSpec stats, int decayIndex) {
        float value = WeaponTable.getPrimary(stats.speedTier).rateDivisor * lookupFloat(decayScales, decayIndex);
        return 1.0f / value;
    }

    /**
     * Example: baseMoneyCost(2, 1) = 100 + 20 + 20 = 140.
     */
    static int baseMoneyCost(int baseRangeIndex, int baseSpeedIndex) {
        return 100 + baseRangeIndex * 10 + baseSpeedIndex * 20;
    }

    static int baseGoldCost(int baseRangeIndex, int baseSpeedIndex) {
        return 100 + baseRangeIndex * 10 + baseSpeedIndex * 20;
    }

    /**
     * The factor is 1.2 and the product is truncated: tierIndex 3 gives (int)3.6 + 1 = 4, and
     * tierIndex 0 gives 1.
     */
    static int tierCostMoney(int tierIndex) {
        float factor = 0.6f * 2.0f;
        int value = (int) (tierIndex * factor);
        return value + 1;
    }

    static int tierCostGold(int tierIndex) {
        float factor = 0.6f * 2.0f;
        int value = (int) (tierIndex * factor);
        return value + 1;
    }

   /**
    * Each tank's money price starts from the previous one, so the loop order matters. Seeding the
    * shared generator with a fixed value first means the random steps come out the same on every
    * run, provided randomInt draws from that generator.
    */
   private static void initPrices(){
        //int levels count
        int levels=13;
        //рандом для расчета цен и пр
        UiRenderer.random.setSeed(100);
        // Multipliers for the previous tank's money price when stepping to the next tank inside
        // the same friendTypes group.
        float[] friendPriceRatio={2f,1.55f,1.36f};

        // Guards against a second build, so an existing price list is never regenerated.
        if (moneyLevels == null || goldLevels == null) {
            moneyLevels=new MaskedInt[levels];
            goldLevels=new MaskedInt[levels];

            //группы дружественных танков (из разных)
            int[] tierLevels={1,1,2,2,3,3,4,5,5,6,6,7,7};
            // Group id per tank: within a group a scale ratio is used, and crossing into a new
            // group triples the previous price.
            int[] friendTypes={1,1,1,1,2,2,2,2,2,3,3,3,3};

            Game2.logTrace();

            for(int i=0;i<moneyLevels.length;i++){
                moneyLevels[i]=new MaskedInt();
                goldLevels[i]=new MaskedInt();

                // For tanks 0..5, tanks 0 and 2 get fixed prices of 1023 and 3264. Tank 4 crosses
                // from group 1 to 2 and is tripled. Odd tanks keep the previous price plus a
                // random amount, about i*35 to i*75.
                if(i<6){
                    if(i==0){
                        moneyLevels[i].setValue(999);
                        moneyLevels[i].addValue(24);
                    }else if(i==2){
                        moneyLevels[i].setValue(2999);
                        moneyLevels[i].addValue(265);
                    }else  if(i%2==0) {
                        // a) из разных
                        moneyLevels[i].copyFrom(moneyLevels[i - 1]);
                        if(friendTypes[i-1]==friendTypes[i])
                            moneyLevels[i].scaleValue(friendPriceRatio[1]);
                        else
                            moneyLevels[i].tripleValue();
                        int part1Money = UiRenderer.randomInt(i * 35, i * 75 - 1, false);
                        moneyLevels[i].addValue(part1Money);
                    }else{
                        // b) дружественные
                        moneyLevels[i].copyFrom(moneyLevels[i - 1]);
                        int part1Money = UiRenderer.randomInt(i * 35, i * 75 - 1, false);
                        moneyLevels[i].addValue(part1Money);
                    }
                }else{
                    // Tanks 6 and 7 always take the 1.55 ratio regardless of their group ids.
                    if(i==6 || i==7){
                        // a) из разных
                        moneyLevels[i].copyFrom(moneyLevels[i - 1]);
                        moneyLevels[i].scaleValue(friendPriceRatio[1]);
                        int part1Money = UiRenderer.randomInt(i * 35, i * 75 - 1, false);
                        moneyLevels[i].addValue(part1Money);
                    }else{
                        // From tank 8, even tanks add a larger random amount (i*135 to i*175). Odd
                        // tanks are tripled when the group changes (tank 9) or scaled by 1.36
                        // (tank 11).
                        if(i%2==0){
                            // b) дружественные
                            moneyLevels[i].copyFrom(moneyLevels[i-1]);
                            int part1Money = UiRenderer.randomInt(i * 135, i * 175 - 1, false);
                            moneyLevels[i].addValue(part1Money);
                        }else {
                            // a) из разных
                            moneyLevels[i].copyFrom(moneyLevels[i - 1]);
                            if(friendTypes[i-1]==friendTypes[i])
                                moneyLevels[i].scaleValue(friendPriceRatio[2]);
                            else
                                moneyLevels[i].tripleValue();
                            int part1Money = UiRenderer.randomInt(i * 35, i * 75 - 1, false);
                            moneyLevels[i].addValue(part1Money);
                        }
                    }
                }

                //EXC√
                if(i==3){
                    // Fixed surcharges for tanks 3..8 are added after the random step, and because
                    // each later tank copies its predecessor they carry into every later price.
                    moneyLevels[i].addValue(450);
                }else if(i==4){
                    moneyLevels[i].addValue(2450);
                }else if(i==5){
                    moneyLevels[i].addValue(350);
                }else if(i==6){
                    moneyLevels[i].addValue(3900);
                }else if(i==7){
                    moneyLevels[i].addValue(5400);
                }else if(i==8){
                    moneyLevels[i].addValue(3100);
                }

                //Gold
                if(i==1) {
                    // Gold for tanks 1..4 is fixed: 1, 3, 6 and 12; tank 0 keeps its holder's
                    // default value.
                    goldLevels[i].setValue(-3);
                    goldLevels[i].addValue(4);
                }else if(i==2){
                    goldLevels[i].setValue(-4);
                    goldLevels[i].addValue(7);
                }else if(i==3){
                    goldLevels[i].setValue(-5);
                    goldLevels[i].addValue(11);
                }else if(i==4){
                    goldLevels[i].setValue(7);
                    goldLevels[i].addValue(5);
                }else if(i>4){
                    // Later tanks add 10 when their tier rises and their tier number otherwise:
                    // tank 5 gets 12+3=15, then 25, 35, 40, 50, 56, 66 and 73.
                    int diff=tierLevels[i]-tierLevels[i-1];
                    goldLevels[i].copyFrom(goldLevels[i-1]);
                    if(diff>0){
                        goldLevels[i].addValue(10);
                    }else{
                        goldLevels[i].addValue(tierLevels[i]);
                    }
                }

                new StringBuilder("tank[").append(i).append("] Money = ").append(moneyLevels[i].getValue()).append("; Gold = ").append(goldLevels[i].getValue());
                Game2.logTrace();
            }
        }

        // Reseeds from the clock so that other users of the shared generator do not inherit the
        // fixed sequence.
        UiRenderer.random.setSeed(System.currentTimeMillis());
    }

   /**
    * Builds the upgrade tables for one tank. initPrices must run first because the random base is
    * drawn as a share of that tank's money price. The fixed seed is set after it, so these prices
    * repeat across runs.
    */
   private static void initUpgrades(int tankIndex){
       if(moneyLevels==null || goldLevels==null)
           initPrices();
        //рандом для расчета цен и пр
        UiRenderer.random.setSeed(1);
        // Allocated once; each rebuild below replaces every row with fresh holders.
        if(upgradeMoneyTable==null)
           upgradeMoneyTable=new MaskedInt[5][15];
        if(upgradeGoldTable==null)
           upgradeGoldTable=new MaskedInt[5][15];

        //price modifier kind (1..5) for each upgrade parameter
        int[] upgradeTypes={3,2,2,3,4,1,1,2,2,4,1,1,1,5,5};
        //base price per upgrade level
        int[] fakeIndex={220,370,525,745,1045};

        // One modifier per tank, so tankIndex must be 0..12; it widens every random range and the
        // gold price.
        int[] standartModifiers={1,1,2,2,2,2,3,4,4,2,2,3,3};
        int standartModifier=standartModifiers[tankIndex];

        //random base price range per tank, as a share of its money price
        float[] randMoneyFactor={0.01f,0.01f,0.01f,0.04f,0.01f,0.021f,0.01f,0.01f,0.01f,0.016f,0.012f,0.016f,0.018f};
        float[] randMaxMoneyFactor={0.05f,0.05f,0.05f,0.07f,0.05f,0.05f,0.023f,0.02f,0.03f,0.025f,0.027f,0.02f,0.023f};

        // Example: tank 0 costs 1023, giving bounds (int)10.23*1 = 10 and (int)51.15*1 = 51 for
        // the base.
        int base=UiRenderer.randomInt(
                (int)(moneyLevels[tankIndex].getValue()*randMoneyFactor[tankIndex])*standartModifier,
                (int)(moneyLevels[tankIndex].getValue()*randMaxMoneyFactor[tankIndex])*standartModifier,
                false);

        new StringBuilder("------------- TANK UPGRADE PRICE LIST (base = ").append(base).append(")--------------");
        Game2.logTrace();

        //sum total
        int averageSum=0;
        int totalM=0;
        //loop levels
        for(int u=0;u<upgradeMoneyTable.length;u++){
            upgradeMoneyTable[u]=new MaskedInt[15];
            upgradeGoldTable[u]=new MaskedInt[15];
            new StringBuilder("---------- UPGRADE LVL ").append(u).append(" -----------");
            Game2.logTrace();
            int averageTotal=0;
            //loop upgrades types
            for(int t=0;t<upgradeTypes.length;t++){
                upgradeMoneyTable[u][t]=new MaskedInt();
                upgradeGoldTable[u][t]=new MaskedInt();
                //fake mod
                int fakeMod=0;
                // Kinds 1-3 raise the price by random amounts of shrinking size, kind 4 lowers it
                // by a random amount, and kind 5 subtracts 80% of the level's fixed price.
                if(upgradeTypes[t]==1){
                    fakeMod=UiRenderer.randomInt(95*standartModifier,135*standartModifier,false);
                }else if(upgradeTypes[t]==2){
                    fakeMod=UiRenderer.randomInt(55*standartModifier,85*standartModifier,false);
                }else if(upgradeTypes[t]==3){
                    fakeMod=UiRenderer.randomInt(5*standartModifier,30*standartModifier,false);
                }else if(upgradeTypes[t]==4){
                    fakeMod=-UiRenderer.randomInt(5*standartModifier,35*standartModifier,false);
                }else if(upgradeTypes[t]==5){
                    fakeMod=-(int)(fakeIndex[u]*0.8f);
                }

                // Halving and then doubling with the rounding below rounds a non-negative sum down
                // to an even number: 75 gives 37.5, which has fraction 0.5 and so becomes 37, then
                // 74.
                float averagePrice=(base + fakeIndex[u]+fakeMod)/2f;

                float fractionalPart = averagePrice - (int)averagePrice;
                int part = (int)averagePrice+1;
                if(fractionalPart<=0.5f)
                    part = (int)averagePrice;
                int moneyMod = part*2;

                upgradeMoneyTable[u][t].setValue(moneyMod);
                averageTotal+=moneyMod;
                //gold
                int goldmod=0;
                // Gold is set only for levels 3..5 (u>1) as modifier plus u; tank 6 (modifier 3)
                // pays 5, 6 and 7. Levels 1 and 2 keep their holder's default.
                if(u>1){
                    goldmod=1*standartModifier+1*u;
                    upgradeGoldTable[u][t].setValue(goldmod);
                }
                new StringBuilder("upgrade[").append(u).append("] param[").append(t).append("], Money=").append(moneyMod).append(", Gold=").append(goldmod);
                Game2.logTrace();
            }
            // Integer division over the 15 types truncates the per-level average.
            int levelAverage=averageTotal/15;
            new StringBuilder("Upgrade Average price=").append(levelAverage).append(", Total price=").append(averageTotal);
            Game2.logTrace();
            averageSum+=levelAverage;
            totalM+=averageTotal;
        }

        // Restores clock seeding, as initPrices does, once the deterministic tables are finished.
        UiRenderer.random.setSeed(System.currentTimeMillis());
        new StringBuilder("FULL Upgrade Average price=").append(averageSum / 5).append(", FULL Total price=").append(totalM);
        Game2.logTrace();

       // The cache marker is set last, so a build that throws partway leaves it unchanged and the
       // next call rebuilds.
       levelCounter.setValue(tankIndex);
    }

    /**
     * Each value lives in its own MaskedInt holder, created with the object and never reassigned.
     */
    public static final class TankStats {
        MaskedInt health = new MaskedInt();
        MaskedInt armor = new MaskedInt();
        MaskedInt speed = new MaskedInt();
        MaskedInt damage = new MaskedInt();
        MaskedInt range = new MaskedInt();
        MaskedInt reload = new MaskedInt();
        MaskedInt cost = new MaskedInt();
        MaskedInt luck = new MaskedInt();
        MaskedInt mobility = new MaskedInt();
        MaskedInt sight = new MaskedInt();
        MaskedInt accuracy = new MaskedInt();
        MaskedInt bonusIndex = new MaskedInt();
        MaskedInt pierce = new MaskedInt();
        MaskedInt weight = new MaskedInt();
        MaskedInt upgradeIndex = new MaskedInt();
        /**
         * level and maxLevel start from 1 through the constructor argument; the other holders use
         * the no-argument constructor.
         */
        MaskedInt level=new MaskedInt(1);
        MaskedInt gold = new MaskedInt();
        MaskedInt maxLevel=new MaskedInt(1);

        TankStats() {
        }

        TankStats(TankStats other) {
            copyFrom(other);
        }

        /**
         * Calls copyFrom on this object's own holders instead of taking the other object's
         * holders, so the two TankStats never share a holder.
         */
        final void copyFrom(TankStats other) {
            health.copyFrom(other.health);
            armor.copyFrom(other.armor);
            speed.copyFrom(other.speed);
            damage.copyFrom(other.damage);
            range.copyFrom(other.range);
            reload.copyFrom(other.reload);
            cost.copyFrom(other.cost);
            luck.copyFrom(other.luck);
            mobility.copyFrom(other.mobility);
            sight.copyFrom(other.sight);
            accuracy.copyFrom(other.accuracy);
            bonusIndex.copyFrom(other.bonusIndex);
            pierce.copyFrom(other.pierce);
            weight.copyFrom(other.weight);
            upgradeIndex.copyFrom(other.upgradeIndex);
            level.copyFrom(other.level);
            gold.copyFrom(other.gold);
            maxLevel.copyFrom(other.maxLevel);
        }
    }
}
