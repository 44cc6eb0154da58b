/*
 * Runnable that holds back a notification until the player id is known. Each run sends it through
 * the launcher if Game2.playerId has more than one character; otherwise it posts itself again on
 * the same handler.
 */
package com.vellelia.game7.android;

import android.os.Handler;

import com.vellelia.game7.Game2;
import com.vellelia.game7.android.util.NotificationSettings;

final class NotificationSender
implements Runnable {
    final int extraDelay = 0;
    final AndroidLauncher7 launcher;
    final int id;
    final int type;
    final NotificationSettings settings;
    final Handler handler;

    NotificationSender(AndroidLauncher7 androidLauncher7, int id, int type, NotificationSettings notificationSettings, Handler handler) {
        this.launcher = androidLauncher7;
        this.id = id;
        this.type = type;
        this.settings = notificationSettings;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (Game2.playerId != null && Game2.playerId.length() > 1) {
            this.launcher.sendNotification(this.id, this.type, this.settings);
        } else {
            // extraDelay is 0, so the retry interval is 1000 ms and the polling has no limit.
            this.handler.postDelayed(this, this.extraDelay + 1000);
            AndroidLauncher7.logTrace();
        }
    }
}
