package com.vellelia.game7.android;

import android.os.Handler;

import com.vellelia.game7.GameSettings;
import com.vellelia.game7.Game2;
import com.vellelia.game7.MenuTop;
import com.vellelia.game7.android.util.NotificationSettings;

/**
 * Polls once a second until the game reaches a state where it can handle the notification, then
 * forwards it.
 */
final class ReminderForwarder
implements Runnable {
    final AndroidLauncher7 launcher;
    final int id;
    final int type;
    final NotificationSettings settings;
    final Handler handler;

    ReminderForwarder(AndroidLauncher7 androidLauncher7, int id, int type, NotificationSettings notificationSettings, Handler handler) {
        this.launcher = androidLauncher7;
        this.id = id;
        this.type = type;
        this.settings = notificationSettings;
        this.handler = handler;
    }

    /**
     * && binds tighter than ||, so MenuTop.isActive() is checked only with loadState 2; the
     * loadState 1 paths need no top menu.
     */
    @Override
    public final void run() {
        // Forwards when the top menu is active and loading state is 2. It also forwards when the
        // loading state is 1 and the stage is 3, or the stage is 2 with the cloud load finished.
        if (MenuTop.isActive() && GameSettings.loadState == 2 || GameSettings.loadState == 1 && (Game2.gameStage == 3 || Game2.gameStage == 2 && GameSettings.cloudState > 1)) {
            // This branch does not repost, so each posted instance delivers at most once and then
            // stops polling.
            AndroidLauncher7.deliverReminder(this.launcher, this.id, this.type, this.settings);
        } else {
            // Posts itself again, so it keeps retrying until the condition holds. It has no retry
            // limit.
            this.handler.postDelayed(this, 1000L);
        }
    }
}
