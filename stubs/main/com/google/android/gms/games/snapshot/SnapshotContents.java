// Stand-in for Google Play Games saved games: a save's bytes.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() {
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
