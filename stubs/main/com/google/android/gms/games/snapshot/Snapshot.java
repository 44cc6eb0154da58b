// Stand-in for Google Play Games saved games: an opened save, with the revision it was read at.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;
    /**
     * Absent from Play Games' Snapshot.
     */
    public final int revision;

    public Snapshot(SnapshotMetadata metadata, SnapshotContents contents, int revision) {
        this.metadata = metadata;
        this.contents = contents;
        this.revision = revision;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
