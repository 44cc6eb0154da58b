/*
 * Commits two saves to the same Play Games snapshot from two handles opened before either commit,
 * so the second commit comes back as a conflict. It then starts the game's cloud load, pumps
 * frames until the load leaves state 1, and checks that the game took the newer save's gold and
 * that no conflict remains in the cloud.
 */
package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Tasks;

import gdxhost.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class CloudConflictTest {

    /**
     * Opens "tank-combat", creating it if absent; the manual policy hands a conflict to the caller
     * instead of letting the client settle it.
     */
    private static Snapshot open(SnapshotsClient cloud) throws Exception {
        return Tasks.await(cloud.open("tank-combat", true, SnapshotsClient.RESOLUTION_POLICY_MANUAL)).getData();
    }

    @Test
    public void aCloudLoadResolvesAConflictToTheNewerSave() throws Exception {
        GameRun run = GameRun.toMainMenu();
        GameSettings.gold.setValue(7);
        byte[] older = GameSettings.saveData();
        GameSettings.gold.setValue(9);
        byte[] newer = GameSettings.saveData();
        // Gold is reset to 0, so a final 9 can only come from the loaded save.
        GameSettings.gold.setValue(0);
        // two devices saved from the same copy: the later save comes back as a conflict
        SnapshotsClient cloud = Games.getSnapshotsClient(run.activity.get(), null);
        Snapshot first = open(cloud);
        // Both handles are opened before either commit, so both start from the same base copy.
        Snapshot second = open(cloud);
        first.getSnapshotContents().writeBytes(older);
        Tasks.await(cloud.commitAndClose(first, SnapshotMetadataChange.EMPTY_CHANGE));
        // Idling the main looper for a second places the second commit later in time, which makes
        // it the newer save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.getSnapshotContents().writeBytes(newer);
        Tasks.await(cloud.commitAndClose(second, SnapshotMetadataChange.EMPTY_CHANGE));

        // the load the intro starts after a Play Games sign-in
        Game2.requestCloudLoad();
        // The poll is bounded at 100 rounds of 10 ms sleeps, and each round pumps a frame so the
        // game loop can act on the load's result.
        for (int i = 0; i < 100 && GameSettings.cloudState == 1; i++) {
            Thread.sleep(10);
            run.pump.frames(1);
        }
        // State 2 with gold 9 rather than 7 shows that the load finished with the newer save.
        assertEquals(2, GameSettings.cloudState);
        assertEquals(9, GameSettings.gold.getValue());
        assertFalse(Tasks.await(cloud.open("tank-combat", true, SnapshotsClient.RESOLUTION_POLICY_MANUAL)).isConflict());
    }
}
