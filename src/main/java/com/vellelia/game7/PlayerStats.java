package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** How many times the game was started, counted in the app's preferences. */
public final class PlayerStats {
    private static int sessions = -1;

    /** The first call in a run counts that run, so the first run reads 1. */
    public static int getSessionCount() {
        // -1 means not yet counted in this run: the stored count goes up once per process, then is
        // cached.
        if (sessions < 0) {
            Preferences prefs = Gdx.app.getPreferences("PlayerStats");
            sessions = prefs.getInteger("sessions", 0) + 1;
            prefs.putInteger("sessions", sessions);
            prefs.flush();
        }
        return sessions;
    }
}
