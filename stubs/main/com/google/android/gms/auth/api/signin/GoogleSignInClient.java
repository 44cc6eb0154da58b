// Stand-in for Google Sign-In: the device has one Google account, signed in to Play Games, so a silent sign-in succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.Random;

public final class GoogleSignInClient {
    private final SharedPreferences device;

    GoogleSignInClient(Context context) {
        device = context.getApplicationContext().getSharedPreferences("google_account", Context.MODE_PRIVATE);
    }

    /** The device's account, with the numeric id it was given when it was added. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (!device.contains("id")) {
            // A random id is made on first use, while the real one is the account's Google id.
            device.edit().putString("id", Long.toString(new Random().nextLong() & Long.MAX_VALUE)).commit();
        }
        return Task.forResult(new GoogleSignInAccount(device.getString("id", "")));
    }
}
