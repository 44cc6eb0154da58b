// Stand-in for Google Play Games achievements, kept in this device's preferences: an unlocked achievement stays unlocked; its screen is an intent to start.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    private final SharedPreferences unlocked;

    AchievementsClient(Context context) {
        unlocked = context.getApplicationContext().getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public void unlock(String id) {
        unlocked.edit().putBoolean(id, true).commit();
    }
}
