/*
 * Keeps the store catalogue and a per-slot record of purchase counts and recorded prices, all in
 * static state shared by every caller. init lazily builds both parts: two seven-slot categories
 * and one three-slot upgrade category, each slot pairing a GameSettings.MaskedInt count with a
 * MaskedFloat price, plus matching SkuItem entries. load and save move that record through a byte
 * buffer. load, buy and refund then reapply the energy effects tied to upgrade slots. The flag
 * checks combine bits of Game2.featureMask with getTotalOwned and the play-day count.
 */
package com.vellelia.game7;

import com.badlogic.gdx.utils.Array;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Sku {

  // internal
  private static GameSettings.MaskedInt[][] counts;
  /**
   * Indexed exactly like counts, [category][slot]; init, load and save rely on both arrays having
   * the same shape.
   */
  private static GameSettings.MaskedFloat[][] prices;
  /**
   * Same category and slot order as counts, so getItem(2, i) describes upgrade slot counts[2][i].
   */
  private static Array<Array<SkuItem>> categories;
  /**
   * Both scales start at -0.5 and receive addFloat(0.75f) once inside init; getReward multiplies
   * an item's amount by one of them.
   */
  private static GameSettings.MaskedFloat goldScale = new GameSettings.MaskedFloat(-0.5f);
  private static GameSettings.MaskedFloat moneyScale = new GameSettings.MaskedFloat(-0.5f);

  public static final class SkuItem {
    String name;
    GameSettings.MaskedInt amount;
    private GameSettings.MaskedFloat price;
    String receipt;
    SkuItem() {}
    /**
     * Values are offset before storage: amount is wrapped as aAmount minus 4572 and price as
     * aPrice plus 87256. For the first gold item, 20000 - 15408 = 4592 gives 20, and -87255.01 +
     * 87256.0 gives about 0.99.
     */
    SkuItem(String aName, int aAmount, float aPrice) {
      name = aName;
      amount = new GameSettings.MaskedInt(aAmount - 4572);
      price = new GameSettings.MaskedFloat(aPrice + 87256.0f);
      receipt = null;
    }
    public final void setReceipt(String aReceipt) {
      // A null argument makes the String constructor throw NullPointerException.
      receipt = new String(aReceipt);
    }
    /**
     * Rounds the stored float to whole cents. For 0.99 the whole part is 0, the fraction rounds to
     * 99, and 99 * 0.01 returns 0.99; the cast truncates toward zero, so a negative price keeps
     * its sign in both parts.
     */
    public final double getPrice() {
      float tPrice = price.getFloat();
      int tWhole = (int) tPrice;
      double tFraction = (double) (tPrice - tWhole);
      return (double) (((tWhole * 100) + (int) Math.round(tFraction * 100.0)) * 0.01);
    }
    /**
     * Mode 1 uses moneyScale, mode 0 goldScale, any other mode returns 0; the product goes through
     * UiRenderer.roundToNearestFive and is truncated to int.
     */
    public final int getReward(int aMode) {
      float tReward;
      if (aMode == 1) {
        tReward = UiRenderer.roundToNearestFive(moneyScale.getFloat() * amount.getValue());
      } else if (aMode == 0) {
        tReward = UiRenderer.roundToNearestFive(goldScale.getFloat() * amount.getValue());
      } else {
        return 0;
      }
      return (int) tReward;
    }
  }

  /**
   * Builds state only while counts is null, so repeat calls do nothing and load, save, resetSlot
   * and buy can each call it first. Slot counts per category match the number of SkuItems added
   * below.
   */
  public static void init() {
    if (counts == null) {
      counts = new GameSettings.MaskedInt[3][];
      prices = new GameSettings.MaskedFloat[3][];
      for (int i1 = 0; i1 < counts.length; i1++) {
        if (i1 != 2) {
          counts[i1] = new GameSettings.MaskedInt[7];
          prices[i1] = new GameSettings.MaskedFloat[7];
        } else { // purchase upgrades
          counts[i1] = new GameSettings.MaskedInt[3];
          prices[i1] = new GameSettings.MaskedFloat[3];
        }
        for (int i2 = 0; i2 < counts[i1].length; i2++) {
          counts[i1][i2] = new GameSettings.MaskedInt();
          prices[i1][i2] = new GameSettings.MaskedFloat();
        }
      }

      // hack for name, amount, and price ...
      categories = new Array<Array<SkuItem>>();
      categories.add(new Array<SkuItem>());
      categories.add(new Array<SkuItem>());
      categories.add(new Array<SkuItem>());
      categories.get(0).add(new SkuItem("Pocket of Gold", 20000 - 15408, -87255.01f));
      categories.get(0).add(new SkuItem("Bang of Gold", 21000 - 16363, -87253.01f));
      categories.get(0).add(new SkuItem("Crate of Gold", 22500 - 17778, -87251.01f));
      categories.get(0).add(new SkuItem("Truckload of Gold", 25000 - 20088, -87246.01f));
      categories.get(0).add(new SkuItem("Vault of Gold", 50000 - 44678, -87236.01f));
      categories.get(0).add(new SkuItem("Armory of Gold", 100000 - 93428, -87206.01f));
      categories.get(0).add(new SkuItem("Truckload of Gold", 250000 - 240428, -87156.01f));
      categories.get(1).add(new SkuItem("Pocket of Money", 20000 - 12428, -87255.01f));
      categories.get(1).add(new SkuItem("Bang of Money", 25000 - 10428, -87253.01f));
      categories.get(1).add(new SkuItem("Crate of Money", 30000 - 5428, -87251.01f));
      categories.get(1).add(new SkuItem("Truckload of Money", 50000 - 428, -87246.01f));
      categories.get(1).add(new SkuItem("Vault of Money", 100000 + 4572, -87236.01f));
      categories.get(1).add(new SkuItem("Armory of Money", 100000 + 154572, -87206.01f));
      categories.get(1).add(new SkuItem("Truckload of Money", 500000 + 104572, -87156.01f));
      categories.get(2).add(new SkuItem("+2 Energy Cap", 20000 - 12428, -87255.01f));
      categories.get(2).add(new SkuItem("+50% Reward", 20000 - 12428, -87253.01f));
      categories.get(2).add(new SkuItem("Infinite Energy", 20000 - 12428, -87251.01f));
      goldScale.addFloat(0.75f);
      moneyScale.addFloat(0.75f);
    }
  }

  /**
   * Reads what save writes: short type, short version, short category total, then per category a
   * short slot count and that many 6-byte pairs of short count and float price. Returns bytes
   * consumed; an offset at or past the end returns 0, and an unknown type or version returns 4.
   */
  public static int load(byte[] aArray, int aOffset) {
    init();
    int tOffset = aOffset;
    if (tOffset < aArray.length) {
      int tType = GameSettings.readShort(aArray, tOffset);
      tOffset += 2;
      int tVersion = GameSettings.readShort(aArray, tOffset);
      tOffset += 2;
      // Version 0 stores raw values; version 2, which save writes, stores them offset.
      if (tType == 1 && tVersion == 0) {
        int tTotal = GameSettings.readShort(aArray, tOffset);
        tOffset += 2;
        // Categories beyond the in-memory ones are only stepped over by the second loop.
        int tSize = (tTotal < counts.length) ? tTotal : counts.length;
        int i1 = 0;
        for (; i1 < tSize; i1++) {
          int tSize2 = GameSettings.readShort(aArray, tOffset);
          tOffset += 2;
          // A category whose slot count differs from the current layout is skipped whole, 6 bytes
          // per slot, leaving its in-memory values untouched.
          if (tSize2 == counts[i1].length) {
            for (int i2 = 0; i2 < tSize2; i2++) {
              counts[i1][i2].setValue(GameSettings.readShort(aArray, tOffset));
              tOffset += 2;
              prices[i1][i2].setFloat(GameSettings.readFloat(aArray, tOffset));
              tOffset += 4;
            }
          } else {
            tOffset += tSize2 * 6;
          }
        }
        for (; i1 < tTotal; i1++) {
          int tSize2 = GameSettings.readShort(aArray, tOffset);
          tOffset += 2;
          for (int i2 = 0; i2 < tSize2; i2++) {
            GameSettings.readShort(aArray, tOffset);
            tOffset += 2;
            GameSettings.readFloat(aArray, tOffset);
            tOffset += 4;
          }
        }
      } else if (tType == 1 && tVersion == 2) {
        int tTotal = GameSettings.readShort(aArray, tOffset);
        tOffset += 2;
        int tSize = (tTotal < counts.length) ? tTotal : counts.length;
        int i1 = 0;
        for (; i1 < tSize; i1++) {
          int tSize2 = GameSettings.readShort(aArray, tOffset);
          tOffset += 2;
          if (tSize2 == counts[i1].length) {
            for (int i2 = 0; i2 < tSize2; i2++) {
              // Undoes save's +21 and +42.0f, so a count saved as 22 reads back as 1.
              counts[i1][i2].setValue(GameSettings.readShort(aArray, tOffset) - 21);
              tOffset += 2;
              prices[i1][i2].setFloat(GameSettings.readFloat(aArray, tOffset) - 42.0f);
              tOffset += 4;
            }
          } else {
            tOffset += tSize2 * 6;
          }
        }
        for (; i1 < tTotal; i1++) {
          int tSize2 = GameSettings.readShort(aArray, tOffset);
          tOffset += 2;
          for (int i2 = 0; i2 < tSize2; i2++) {
            GameSettings.readShort(aArray, tOffset);
            tOffset += 2;
            GameSettings.readFloat(aArray, tOffset);
            tOffset += 4;
          }
        }
      }
    }
    // Applied even when nothing was read: if upgrade slot 0 is owned the cap is set to 8 and then
    // has 4 added, otherwise set to 15 and then has -5 added, the same steps buy and refund use.
    if (counts[2][0].getValue() != 0) {
      GameSettings.maxEnergy.setValue(8);
      GameSettings.maxEnergy.addValue(4);
    } else {
      GameSettings.maxEnergy.setValue(15);
      GameSettings.maxEnergy.addValue(-5);
    }
    // Owning upgrade slot 2 refills energy from the cap on every load.
    if (counts[2][2].getValue() != 0) {
      GameSettings.energy.copyFrom(GameSettings.maxEnergy);
    }
    return tOffset - aOffset;
  }

  /**
   * Writes type 1, version 2, so load takes its version-2 branch. Counts are cast to short after
   * adding 21, so a count above 32746 does not round-trip. An IOException is logged and bytes
   * already written stay in the buffer.
   */
  public static void save(ByteArrayOutputStream aBuff) {
    init();
    try {
      aBuff.write(GameSettings.toBytes((short) 1));
      aBuff.write(GameSettings.toBytes((short) 2));
      aBuff.write(GameSettings.toBytes((short) counts.length));
      for (int i1 = 0; i1 < counts.length; i1++) {
        aBuff.write(GameSettings.toBytes((short) counts[i1].length));
        for (int i2 = 0; i2 < counts[i1].length; i2++) {
          aBuff.write(GameSettings.toBytes((short) (counts[i1][i2].getValue() + 21)));
          aBuff.write(GameSettings.toBytes(prices[i1][i2].getFloat() + 42.0f));
        }
      }
    } catch (IOException aException) {
      Game2.logCrash("SKU.Save", aException);
    }
  }

  /**
   * categories is set only by init, so this and the two getters below need init to have run.
   */
  public static int getCategoryCount() {
    return categories.size;
  }

  public static int getItemCount(int aCategory) {
    if (aCategory < categories.size) {
      return categories.get(aCategory).size;
    }
    return 0;
  }

  /**
   * Returns null when either index is at or past its size.
   */
  public static SkuItem getItem(int aCategory, int aIndex) {
    if (aCategory < categories.size && aIndex < categories.get(aCategory).size) {
      return categories.get(aCategory).get(aIndex);
    } else {
      return null;
    }
  }
  /**
   * Adds one to any slot's count and aPrice to its recorded price, then resets MissionBuilder's
   * spawn flags; neither index is range-checked.
   */
  public static void resetSlot(int aCategory, int aIndex, float aPrice) {
    init();
    counts[aCategory][aIndex].increment();
    prices[aCategory][aIndex].addFloat(aPrice);
    MissionBuilder.resetSpawnFlags();
  }

  /**
   * Touches only upgrade category 2. The count is raised only from 0 and the price set only while
   * 0.0, so repeat buys change neither; the price comes from the item's cent-rounded getPrice.
   */
  public static void buy(int aIndex) {
    init();
    if (counts[2][aIndex].getValue() == 0) {
      counts[2][aIndex].increment();
    }
    if (prices[2][aIndex].getFloat() == 0.0f) {
      prices[2][aIndex].addFloat((float) categories.get(2).get(aIndex).getPrice());
    }
    // Slot 0 reapplies the cap rule from load, slot 2 fills energy to the cap, slot 1 changes no
    // energy; both branches refresh the top bar width.
    if (aIndex == 0) {
      if (counts[2][0].getValue() != 0) {
        GameSettings.maxEnergy.setValue(8);
        GameSettings.maxEnergy.addValue(4);
      } else {
        GameSettings.maxEnergy.setValue(15);
        GameSettings.maxEnergy.addValue(-5);
      }
      MenuTop.recalcBarWidth();
    } else if (aIndex == 2) {
      GameSettings.energy.copyFrom(GameSettings.maxEnergy);
      MenuTop.recalcBarWidth();
    }
  }

  /**
   * Takes back one unit of an upgrade whose count is positive; out-of-range indexes do nothing.
   * The recorded price stays, and any exception, including the one raised when init has not run,
   * is logged instead of thrown.
   */
  public static void refund(int aIndex) {
    try {
      if (2 < counts.length && aIndex < counts[2].length && counts[2][aIndex].getValue() > 0) {
        counts[2][aIndex].decrement();
        if (aIndex == 0) {
          if (counts[2][0].getValue() != 0) {
            GameSettings.maxEnergy.setValue(8);
            GameSettings.maxEnergy.addValue(4);
          } else {
            GameSettings.maxEnergy.setValue(15);
            GameSettings.maxEnergy.addValue(-5);
            // Energy is clamped only when the cap drops, so it is not left above the lowered cap.
            if (GameSettings.energy.getValue() > GameSettings.maxEnergy.getValue()) {
              GameSettings.energy.copyFrom(GameSettings.maxEnergy);
            }
          }
          MenuTop.recalcBarWidth();
        }
      }
    } catch (Exception aException) {
      Game2.logCrash("SKU.refundBuy", aException);
    }
  }

  /**
   * Count of upgrade slot aFlag, or 0 when that slot does not exist.
   */
  public static int getOwned(int aFlag) {
    int tTotal = 0;
    if (2 < counts.length && aFlag < counts[2].length) {
      tTotal += counts[2][aFlag].getValue();
    }
    return tTotal;
  }

  /**
   * i2 starts at 3 and addresses i2 - 2, so slots 1 onward are reset and slot 0 keeps its value;
   * each is set to -3 and then has 3 added.
   */
  public static void clearCategory(int aCategory) {
    if (counts != null && aCategory < counts.length) {
      for (int i2 = 3; i2 - 2 < counts[aCategory].length; i2++) {
        counts[aCategory][i2 - 2].setValue(-3);
        counts[aCategory][i2 - 2].addValue(3);
      }
    }
  }

  /**
   * Same index shift as clearCategory, so slot 0 of every category is left out of the sum.
   */
  public static boolean hasPurchases() {
    boolean tPurchased = false;
    int tTotal = 0;
    for (int i1 = 0; i1 < counts.length; i1++) {
      for (int i2 = 3; i2 - 2 < counts[i1].length; i2++) {
        tTotal += counts[i1][i2 - 2].getValue();
      }
    }
    tPurchased = (tTotal != 0);
    return tPurchased;
  }

  /**
   * Needs bit 0x1000 of featureMask, bit aMask of spareMaskA, and a listed id in the low 12 bits;
   * id 920 also needs play day 1 and nothing owned. For featureMask 0x10C2 the id is 0xC2, 194,
   * which matches.
   */
  public static boolean isFlagOneBitSet(int aMask) {
    if (((Game2.featureMask & 0x1000) != 0) && ((1 << aMask) & Game2.spareMaskA) != 0) {
      int tId = Game2.featureMask & 0x0FFF;
      if ((GameSettings.playDays == 1 && tId == 920 && getTotalOwned() == 0) ||
        tId == 194 || tId == 162 || tId == 246 || tId == 358 || tId == 571) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as isFlagOneBitSet without the spareMaskA bit.
   */
  public static boolean isFlagOneActive() {
    if ((Game2.featureMask & 0x1000) != 0) {
      int tId = Game2.featureMask & 0x0FFF;
      if ((GameSettings.playDays == 1 && tId == 920 && getTotalOwned() == 0) ||
        tId == 194 || tId == 162 || tId == 246 || tId == 358 || tId == 571) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same as isFlagOneBitSet but with bit 0x2000 and spareMaskB; the 0x0FFF mask keeps the id clear
   * of both flag bits.
   */
  public static boolean isFlagTwoBitSet(int aMask) {
    if (((Game2.featureMask & 0x2000) != 0) && ((1 << aMask) & Game2.spareMaskB) != 0) {
      int tId = Game2.featureMask & 0x0FFF;
      if ((GameSettings.playDays == 1 && tId == 920 && getTotalOwned() == 0) ||
        tId == 194 || tId == 162 || tId == 246 || tId == 358 || tId == 571) {
        return true;
      }
    }
    return false;
  }

  public static boolean isFlagTwoActive() {
    if ((Game2.featureMask & 0x2000) != 0) {
      int tId = Game2.featureMask & 0x0FFF;
      if ((GameSettings.playDays == 1 && tId == 920 && getTotalOwned() == 0) ||
        tId == 194 || tId == 162 || tId == 246 || tId == 358 || tId == 571) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unlike hasPurchases, includes slot 0 of every category.
   */
  public static int getTotalOwned() {
    int tTotal = 0;
    for (int i1 = 0; i1 < counts.length; i1++) {
      for (int i2 = 0; i2 < counts[i1].length; i2++) {
        tTotal += counts[i1][i2].getValue();
      }
    }
    return tTotal;
  }

  /**
   * Sums every slot's recorded price; buy fills only an empty upgrade price, while resetSlot adds
   * to any slot.
   */
  public static float getTotalPrice() {
    float tTotal = 0.0f;
    for (int i1 = 0; i1 < prices.length; i1++) {
      for (int i2 = 0; i2 < prices[i1].length; i2++) {
        tTotal += prices[i1][i2].getFloat();
      }
    }
    return tTotal;
  }
}
