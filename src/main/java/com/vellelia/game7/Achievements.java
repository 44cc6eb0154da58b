/*
 * Keeps a fixed table of achievements, advances their progress from mission results, unlocks those
 * whose progress reaches the target, and saves and loads their state and progress as a binary
 * block. updateProgress adds mission attribute values, or one tick per call, to each entry still
 * in state 0 and then calls recount. recount moves reached entries to state 1, notifies Game2 and
 * rebuilds the counters. claim moves a state-1 entry to state 2, while save and load write and
 * read the same header, count and per-entry records, with load ending in recount. All of this
 * state lives in static fields shared by the whole game.
 */
package com.vellelia.game7;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Achievements {
   /**
    * The order is fixed: an entry's index selects its saved record and its text pair, so inserting
    * or reordering entries shifts saved data onto other entries.
    */
   public static AchievementData[] achievements;
   /**
    * Set to true by recount when an entry unlocks and cleared at the start of updateProgress, so
    * after that call it reports only the unlocks from that update.
    */
   public static boolean changed;
   /**
    * After recount this counts entries in state 1 or 2, because the pending count is added to it
    * at the end.
    */
   public static int claimedCount;
   /**
    * Entries in state 1, meaning reached but not yet claimed.
    */
   public static int pendingCount;

   public static void clearChanged() {
      changed = false;
   }

   public static void updateProgress(int index, MissionBuilder.Attributes missionAttributes) {
      changed = false;
      int score = 0;

      // The sum of every stat's score becomes the achievement point total passed to Game2.
      for(int i = 0; i < GameSettings.stats.length; ++i) {
         score += GameSettings.stats[i].score.getValue();
         GameSettings.stats[i].secondaryStat.getValue();
         GameSettings.stats[i].tertiaryStat.getValue();
         GameSettings.stats[i].quaternaryStat.getValue();
      }

      Game2.setAchievementPoints(score);
      AchievementData[] achievements = Achievements.achievements;

      for (AchievementData a: achievements) {
         // Only entries in state 0 gain progress; unlocked and claimed entries keep their clamped
         // value.
         if (a.state == 0) {
            // Type 6 gains one per call when its subtype matches the given index or is -1; for
            // example, the entries with subtype 2 advance only on calls with index 2.
            if (a.type == 6) {
               if (a.subtype == index || a.subtype == -1) {
                  a.progress.increment();
               }
            } else if (a.type == 1) {
               if (a.subtype == -1) {
                  // Subtype -1 takes the sum of the three values that subtypes 0 to 2 each take
                  // one at a time.
                  a.progress.addValue(missionAttributes.accuracy2.getValue() + missionAttributes.discipline.getValue() + missionAttributes.mobility.getValue());
               } else if (a.subtype == 0) {
                  a.progress.addValue(missionAttributes.accuracy2.getValue());
               } else if (a.subtype == 1) {
                  a.progress.addValue(missionAttributes.discipline.getValue());
               } else if (a.subtype == 2) {
                  a.progress.addValue(missionAttributes.mobility.getValue());
               }
            } else if (a.type == 3) {
               if (a.subtype == -1) {
                  a.progress.addValue(missionAttributes.cohesion.getValue());
               }
            } else if (a.type == 2) {
               if (a.subtype == -1) {
                  a.progress.addValue(missionAttributes.capCounter.getValue());
               }
            } else if (a.type == 4) {
               if (a.subtype == -1) {
                  a.progress.addValue(missionAttributes.escapes.getValue());
               }
            } else if (a.type == 5 && a.subtype == -1) {
               a.progress.addValue(missionAttributes.accuracy2.getValue());
               a.progress.addValue(missionAttributes.discipline.getValue());
               a.progress.addValue(missionAttributes.mobility.getValue());
               a.progress.addValue(missionAttributes.capCounter.getValue());
               a.progress.addValue(missionAttributes.cohesion.getValue());
               a.progress.addValue(missionAttributes.escapes.getValue());
            }
         }
      }

      // Unlocks are detected only here, after all entries have been updated.
      recount();
   }

   /**
    * Rebuilds both counters from scratch and unlocks any state-0 entry whose progress is at or
    * above its target; calling it again with no progress change leaves every state as it is and
    * yields the same counts.
    */
   public static void recount() {
      Achievements.claimedCount = 0;
      Achievements.pendingCount = 0;

      for(int i = 0; i < Achievements.achievements.length; ++i) {
         if(Achievements.achievements[i].state == 0) {
            if(Achievements.achievements[i].progress.getValue() >= Achievements.achievements[i].target.getValue()) {
               Achievements.achievements[i].state = 1;
               // Progress is clamped to the target, so progress 7 against target 5 is stored as 5.
               Achievements.achievements[i].progress.copyFrom(Achievements.achievements[i].target);
               Achievements.pendingCount++;
               Achievements.changed = true;
               Game2.showAchievementUnlocked(i);
               StringBuilder builder = new StringBuilder("ACHIEVEMENT[").append(i).append("] REACHED: ");
               // Each entry owns two consecutive text entries; for example, entry 3 uses texts 365
               // and 366.
               int textIndex = i * 2;
               builder.append(Strings.getText(textIndex + 359)).append(". ").append(Strings.getText(textIndex + 360));

               Game2.notifyAchievements();
               Game2.refreshAchievementUi();
            }
         } else if(Achievements.achievements[i].state == 1) {
            Achievements.pendingCount++;
         } else if(Achievements.achievements[i].state == 2) {
            Achievements.claimedCount++;
         }
      }

      // For example, 2 claimed and 3 pending give claimedCount 5.
      Achievements.claimedCount += Achievements.pendingCount;
   }

   public static boolean hasPending() {
      return pendingCount > 0;
   }

   public static boolean isChanged() {
      return changed;
   }

   /**
    * Only a state-1 entry moves to state 2, and claimedCount stays the same because recount
    * already includes pending entries in it. An index outside the table throws
    * ArrayIndexOutOfBoundsException.
    */
   public static void claim(int index) {
      if(Achievements.achievements[index].state == 1) {
         Achievements.achievements[index].state = 2;
         Achievements.pendingCount--;
         Game2.logAchievement(index);
      }
   }

   /**
    * Reads one block starting at offset and returns the bytes consumed: a two-short type and
    * subtype header, then, when these are 1 and 0, a short count followed by count records of one
    * state byte and a 4-byte progress value. For the 24-entry table that is 2 + 2 + 2 + 24 * 5 =
    * 126 bytes, while any other header consumes only 4.
    */
   public static int load(byte[] b, int offset) {
      int o = offset;
      short type = GameSettings.readShort(b, o);
      o += 2;
      short subtype = GameSettings.readShort(b, o);
      o += 2;
      if(type == 1 && subtype == 0) {
         short count = GameSettings.readShort(b, o);
         o += 2;
         // If the stored count differs from the built-in table, the entries are skipped but their
         // bytes are still consumed, so the return value covers the whole block.
         if(count == Achievements.achievements.length) {
            for(int i = 0; i < count; ++i) {
               Achievements.achievements[i].state = GameSettings.readByte(b, o);
               ++o;
               // The stored value is progress minus 9, as save writes it, so adding 9 restores the
               // in-game value.
               Achievements.achievements[i].progress.setValue(GameSettings.readInt(b, o) + 9);
               o += 4;
            }
         } else {
            new StringBuilder("ACHIEVEMENTS::LOAD - WRONG ARRAY SIZE (in file=").append(count).append(", in game=").append(Achievements.achievements.length);
            o += count * 5;
            Game2.notifyAchievements();
         }

         // An entry loaded in state 0 whose progress already meets its target unlocks here and
         // triggers the usual notifications.
         Achievements.recount();
      }

      return o - offset;
   }

   /**
    * Writes the block that load reads: header 1 and 0, the entry count as a short, then for each
    * entry a state byte and its progress minus 9. A write failure goes to Game2.logCrash and is
    * not rethrown.
    */
   public static void save(ByteArrayOutputStream os) {
      try {
         os.write(GameSettings.toBytes((short)1));
         os.write(GameSettings.toBytes((short)0));
         os.write(GameSettings.toBytes((short)Achievements.achievements.length));

         for(int i = 0; i < Achievements.achievements.length; ++i) {
            os.write(GameSettings.toBytes((byte)Achievements.achievements[i].state));
            os.write(GameSettings.toBytes(Achievements.achievements[i].progress.getValue() - 9));
         }
      } catch (IOException e) {
         Game2.logCrash("Achievement.save", e);
      }

   }

   static {
      // The arguments are type, subtype, category, target, side target and bonus target. The
      // constructor subtracts 21, 54 and 33 from the last three, so the first entry gets target 1,
      // side target 1 and bonus target 0, and the last gets 50, 10 and 10000.
      Achievements.achievements = new AchievementData[]{new AchievementData(1, -1, 2, 22, 55, 33), new AchievementData(1, 0, 1, 31, 56, 33), new AchievementData(1, 1, 1, 41, 59, 33), new AchievementData(1, 2, 1, 51, 64, 33), new AchievementData(5, -1, 3, 71, 55, 33), new AchievementData(5, -1, 3, 221, 55, 533), new AchievementData(5, -1, 3, 521, 56, 1033), new AchievementData(5, -1, 3, 1021, 57, 2033), new AchievementData(1, -1, 2, 81, 54, 283), new AchievementData(1, -1, 2, 141, 55, 533), new AchievementData(1, -1, 2, 321, 55, 1033), new AchievementData(1, -1, 2, 621, 56, 2033), new AchievementData(1, -1, 2, 1521, 57, 5033), new AchievementData(3, -1, 1, 71, 54, 283), new AchievementData(3, -1, 1, 171, 55, 1283), new AchievementData(3, -1, 1, 521, 56, 3033), new AchievementData(6, 2, 0, 46, 56, 1033), new AchievementData(6, 2, 0, 71, 59, 2033), new AchievementData(6, 2, 0, 121, 64, 3033), new AchievementData(6, 2, 0, 271, 69, 5033), new AchievementData(6, 4, 3, 26, 55, 1533), new AchievementData(6, 4, 3, 36, 56, 3533), new AchievementData(6, 4, 3, 46, 59, 5533), new AchievementData(6, 4, 3, 71, 64, 10033)};
   }

   /**
    * One table entry whose state is 0 while it collects progress, 1 once reached and 2 once
    * claimed; only recount, claim and load change it.
    */
   public static final class AchievementData {
      int type;
      int subtype;
      int category;
      int state;
      GameSettings.MaskedInt progress;
      GameSettings.MaskedInt target;
      GameSettings.MaskedInt sideTarget;
      GameSettings.MaskedInt bonusTarget;

      AchievementData(int type, int subtype, int category, int target, int sideTarget, int bonusTarget) {
         this.type = type;
         this.subtype = subtype;
         this.category = category;
         this.state = 0;
         this.progress = new GameSettings.MaskedInt();
         this.target = new GameSettings.MaskedInt(target - 21);
         this.sideTarget = new GameSettings.MaskedInt(sideTarget - 54);
         this.bonusTarget = new GameSettings.MaskedInt(bonusTarget - 33);
      }
   }
}
