/*
 * Checks that progress survives a finished game in two ways: a restart that reads the profile file
 * after the cloud copy is cleared, and a fresh install that has only the cloud copy. playAndLeave
 * sets progress of many kinds, finishes the activity so it saves, and waits for the cloud, then
 * spoils some values. assertRestored checks those values and compares the whole save byte for
 * byte. Further tests feed short, damaged, unreadable and longer-listed data to the loaders.
 */
package com.vellelia.game7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Tasks;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Progress (mission progress too) survives a restart, from the profile file and from the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class SaveTest {

    /** Plays a while (progress of every kind), ends the game, and waits for its save to reach the cloud. */
    private static byte[] playAndLeave(boolean clearCloud) throws InterruptedException {
        GameRun run = GameRun.toMainMenu();
        GameSettings.gold.setValue(1234);
        GameSettings.money.setValue(56789);
        GameSettings.playerLevel.setValue(7);
        GameSettings.ownedTanks.orBits(1 << 3);
        GameSettings.lanes[3].part2.setValue(4);
        GameSettings.lanes[3].skin.setValue(2);
        Sku.buy(0);
        Achievements.achievements[5].progress.setValue(150);
        Achievements.achievements[0].state = 2;
        GameSettings.controlType = 2;
        GameSettings.sensitivity = 1.75f;
        GameSettings.soundFlag = false;
        MissionBuilder.stage.setValue(3);
        MissionBuilder.completed[1] = 4;
        MissionBuilder.played[1] = 9;
        MissionBuilder.totalCompleted = 60;
        // The bytes captured here, before finishing, are what the cloud must hold and what the
        // restored settings must save again.
        byte[] saved = GameSettings.saveData();
        run.finish();
        GameRun.awaitCloud(saved, clearCloud);
        // Part of the progress is spoiled after the save reached the cloud, so assertRestored
        // passes only if a new start loads it back.
        GameSettings.gold.setValue(0);
        GameSettings.lanes[3].part2.setValue(0);
        GameSettings.controlType = 0;
        MissionBuilder.stage.setValue(1);
        MissionBuilder.completed[1] = 0;
        return saved;
    }

    private static void assertRestored(byte[] saved) {
        assertEquals(1234, GameSettings.gold.getValue());
        assertEquals(56789, GameSettings.money.getValue());
        assertEquals(7, GameSettings.playerLevel.getValue());
        assertEquals(1 << 3, GameSettings.ownedTanks.andBits(1 << 3));
        assertEquals(4, GameSettings.lanes[3].part2.getValue());
        assertEquals(1, Sku.getOwned(0));
        // The expected 12 goes with the Sku 0 bought in playAndLeave.
        assertEquals(12, GameSettings.maxEnergy.getValue());
        assertEquals(150, Achievements.achievements[5].progress.getValue());
        assertEquals(2, GameSettings.controlType);
        assertEquals(3, MissionBuilder.stage.get());
        assertEquals(4, MissionBuilder.completed[1]);
        // The byte comparison also covers values not asserted one by one, such as the skin,
        // sensitivity, sound flag, played counts and achievement state.
        assertArrayEquals(saved, GameSettings.saveData());
    }

    @Test
    public void progressSurvivesARestartInItsProfileFile() throws Exception {
        byte[] saved = playAndLeave(true);
        GameRun.toMainMenu();
        // playAndLeave(true) cleared the cloud copy, so everything asserted next came from the
        // profile file.
        assertEquals("the cloud had nothing", 3, GameSettings.cloudState);
        assertRestored(saved);
    }

    @Test
    public void progressComesBackFromTheCloudOnAFreshInstall() throws Exception {
        byte[] saved = playAndLeave(false);
        // Removing the local data directory drops the profile file, so the only copy left is the
        // cloud's.
        assertTrue(Gdx.files.local("data").deleteDirectory());
        GameRun.toMainMenu();
        assertEquals(2, GameSettings.cloudState);
        assertRestored(saved);
    }

    @Test
    public void shortOrDamagedSaveDataLeavesProgressAsItWas() {
        GameRun.toMainMenu();
        GameSettings.gold.setValue(500);
        byte[] good = GameSettings.saveData();
        GameSettings.gold.setValue(600);
        byte[] otherHeader = good.clone();
        otherHeader[1] = 9;
        GameSettings.reloadPending = false;
        // There are four inputs: the save missing its last 3 bytes, only its first 40 bytes, a
        // changed header byte, and no bytes at all.
        for (byte[] bad : new byte[][]{Arrays.copyOf(good, good.length - 3), Arrays.copyOf(good, 40), otherHeader, new byte[0]}) {
            // This is reset before each load, so the 3 checked below is set by that load and not
            // left over from the previous one.
            GameSettings.cloudState = 1;
            Game2.loadFromCloud(bad);
            assertEquals(3, GameSettings.cloudState);
            // 600 is the in-memory value, not the saved 500, so each rejected input left gold
            // untouched.
            assertEquals(600, GameSettings.gold.getValue());
        }
        assertTrue("an empty cloud asks for a save", GameSettings.reloadPending);
        // a profile file that cannot be read starts afresh
        Gdx.files.local("data/" + GameSettings.saveSlots.getSlot(GameSettings.saveSlots.activeSlotIndex).fileName).writeString("data=#%", false);
        // Loading with no bytes, as a new start does, meets the profile file just overwritten with
        // text it cannot parse, and gold 0 shows a fresh start.
        GameSettings.load(null);
        assertEquals(0, GameSettings.gold.getValue());
        Game2.loadFromCloud(good);
        assertEquals(2, GameSettings.cloudState);
        assertEquals(500, GameSettings.gold.getValue());
    }

    @Test
    public void aCloudCopyThatCannotBeReadIsRewrittenByTheNextSave() throws Exception {
        // A 3-byte copy is written under the game's snapshot name through the Play Games client
        // before the game starts, so that start meets cloud data it cannot read.
        SnapshotsClient cloud = Games.getSnapshotsClient(Robolectric.buildActivity(Activity.class).get(), null);
        Snapshot copy = Tasks.await(cloud.open("tank-combat", true, SnapshotsClient.RESOLUTION_POLICY_MANUAL)).getData();
        copy.getSnapshotContents().writeBytes(new byte[] {1, 2, 3});
        Tasks.await(cloud.commitAndClose(copy, SnapshotMetadataChange.EMPTY_CHANGE));
        // as in a new process
        GameSettings.reloadPending = false;
        GameRun run = GameRun.toMainMenu();
        assertEquals(3, GameSettings.cloudState);
        byte[] saved = GameSettings.saveData();
        // Finishing saves, and awaitCloud throws unless the cloud copy becomes exactly these
        // bytes, which shows the unreadable copy was replaced.
        run.finish();
        GameRun.awaitCloud(saved, false);
    }

    @Test
    public void aSaveWithALongerShopListKeepsTheProgressAfterIt() {
        GameRun.toMainMenu();
        Achievements.achievements[5].progress.setValue(150);
        byte[] saved = GameSettings.saveData();
        // Sku and Achievements are written again only to learn their length. The save's length
        // minus that length is where their section starts, and the first shop list's two-byte item
        // count sits 6 bytes into it.
        ByteArrayOutputStream tail = new ByteArrayOutputStream();
        Sku.save(tail);
        Achievements.save(tail);
        // as saved by a version that sold one more gold item: the first shop list is one longer
        int list = saved.length - tail.size() + 6;
        int items = GameSettings.readShort(saved, list);
        // This rebuilds the save with that list one item longer. With 3 items of 6 bytes, the
        // count becomes 4, the 18 item bytes are copied, 6 zero bytes follow, and the rest comes
        // unchanged 6 bytes later.
        ByteArrayOutputStream other = new ByteArrayOutputStream();
        other.write(saved, 0, list);
        other.writeBytes(GameSettings.toBytes((short) (items + 1)));
        other.write(saved, list + 2, items * 6);
        other.writeBytes(new byte[6]);
        other.write(saved, list + 2 + items * 6, saved.length - list - 2 - items * 6);
        // Progress is cleared before loading, so 150 afterwards shows the achievement data was
        // found at its shifted place after the longer list.
        Achievements.achievements[5].progress.setValue(0);
        Game2.loadFromCloud(other.toByteArray());
        assertEquals(2, GameSettings.cloudState);
        assertEquals(150, Achievements.achievements[5].progress.getValue());
    }
}
