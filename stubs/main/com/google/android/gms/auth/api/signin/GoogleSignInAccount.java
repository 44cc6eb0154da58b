// Stand-in for Google Sign-In: a signed-in account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
