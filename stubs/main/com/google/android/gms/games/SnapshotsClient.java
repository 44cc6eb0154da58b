// Stand-in for Google Play Games saved games, kept in this device's preferences: a save committed from a stale read is kept as a conflict for the next open.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    private final SharedPreferences cloud;

    SnapshotsClient(Context context) {
        cloud = context.getApplicationContext().getSharedPreferences("games_snapshots", Context.MODE_PRIVATE);
    }

    /**
     * The conflict policy is ignored, so any stored conflict comes back for manual resolution,
     * while Play Games settles conflicts itself under its automatic policies.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        synchronized (SnapshotsClient.class) {
            if (!cloud.contains(name) && !createIfNotFound) {
                return Task.forException(new FileNotFoundException(name));
            }
            Snapshot current = read(name, "");
            if (cloud.contains(name + ".conflict")) {
                return Task.forResult(new DataOrConflict<>(null, new SnapshotConflict(name, current, read(name, ".conflict"))));
            }
            return Task.forResult(new DataOrConflict<>(current, null));
        }
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        synchronized (SnapshotsClient.class) {
            boolean stale = snapshot.revision != cloud.getInt(name + ".rev", 0);
            return Task.forResult(write(name, stale ? ".conflict" : "", snapshot.getSnapshotContents().readFully()));
        }
    }

    // An open save holds nothing here, so closing it without a commit only completes.
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Task.forResult(null);
    }

    /**
     * Here the conflict id is the save's name; in Play Games it is a separate id, so callers must
     * take it from getConflictId.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        synchronized (SnapshotsClient.class) {
            write(conflictId, "", snapshot.getSnapshotContents().readFully());
            cloud.edit().remove(conflictId + ".conflict").remove(conflictId + ".conflict.time").commit();
            return open(conflictId, true, RESOLUTION_POLICY_MANUAL);
        }
    }

    private Snapshot read(String name, String suffix) {
        byte[] data = Base64.decode(cloud.getString(name + suffix, ""), Base64.DEFAULT);
        return new Snapshot(new SnapshotMetadata(name, cloud.getLong(name + suffix + ".time", 0)), new SnapshotContents(data), cloud.getInt(name + ".rev", 0));
    }

    private SnapshotMetadata write(String name, String suffix, byte[] data) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = cloud.edit().putString(name + suffix, Base64.encodeToString(data, Base64.NO_WRAP)).putLong(name + suffix + ".time", now);
        if (suffix.isEmpty()) {
            editor.putInt(name + ".rev", cloud.getInt(name + ".rev", 0) + 1);
        }
        editor.commit();
        return new SnapshotMetadata(name, now);
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
