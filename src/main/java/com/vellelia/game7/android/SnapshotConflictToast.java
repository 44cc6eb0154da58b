/*
 * Runnable that shows a long toast, built on the launcher's base context, saying snapshot
 * conflicts could not be resolved. Toast has to be shown from a thread with a Looper.
 */
package com.vellelia.game7.android;

import android.widget.Toast;

final class SnapshotConflictToast
implements Runnable {
    final AndroidLauncher7.SnapshotResolver resolver;
    final AndroidLauncher7 launcher;

    SnapshotConflictToast(AndroidLauncher7.SnapshotResolver snapshotResolver, AndroidLauncher7 androidLauncher7) {
        this.resolver = snapshotResolver;
        this.launcher = androidLauncher7;
    }

    @Override
    public final void run() {
        Toast.makeText(this.launcher.getBaseContext(), "Could not resolve snapshot conflicts", Toast.LENGTH_LONG).show();
    }
}
