// Stand-in for Google Sign-In: the device has one Google account, signed in to Play Games, so a silent sign-in succeeds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.forResult(new GoogleSignInAccount());
    }
}
