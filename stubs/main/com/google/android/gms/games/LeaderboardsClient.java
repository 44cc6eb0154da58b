// Stand-in for Google Play Games leaderboards, kept in this device's preferences: each leaderboard keeps the player's best score; its screen is an intent to start.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private final SharedPreferences scores;

    LeaderboardsClient(Context context) {
        scores = context.getApplicationContext().getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public void submitScore(String leaderboardId, long score) {
        // Higher always wins here, while a real leaderboard may rank lower scores better.
        if (!scores.contains(leaderboardId) || score > scores.getLong(leaderboardId, 0)) {
            scores.edit().putLong(leaderboardId, score).commit();
        }
    }
}
