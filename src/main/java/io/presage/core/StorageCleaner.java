/*
 * Clears a set of storage entries, deleting disk paths or shared preferences according to each
 * entry's kind, then passes the same set back through the callback. Entries of any other kind are
 * skipped.
 */
package io.presage.core;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Set;

public class StorageCleaner extends AsyncTaskBase {

    public Context context;
    public Set<StorageEntry> entries;
    public Callback callback;

    @Override
    public Object doInBackground(Object[] objects) {
        for (final StorageEntry entry : entries) {
            // kind 0: a file or directory on disk
            if (entry.getKind() == 0) {
                new File(entry.name).getName();
                FileUtils.deleteRecursively(new File(entry.name));
                continue;
            }
            // kind 1: a shared preferences file
            if (entry.getKind() == 1) {
                String prefsName = entry.name;
                // API 24 added deleteSharedPreferences, which removes the file itself; older
                // versions can only empty its contents, leaving the file in place.
                if (Build.VERSION.SDK_INT >= 24) {
                    context.deleteSharedPreferences(prefsName);
                    continue;
                }
                // Mode 0 is private mode, and apply writes the cleared state asynchronously.
                context.getSharedPreferences(prefsName, 0).edit().clear().apply();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        Set<StorageEntry> clean = this.entries;
        if (callback != null) {
            // The callback receives the original set, not a record of which deletions succeeded.
            callback.onComplete(clean);
        }
    }

    public StorageCleaner(Context context, Set<StorageEntry> entries, Callback callback) {
        this.context = context;
        this.entries = entries;
        this.callback = callback;
    }

    public interface Callback {
        void onComplete(Set<StorageEntry> entries);
    }
}
