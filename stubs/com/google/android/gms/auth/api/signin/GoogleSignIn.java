// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth 19.x), which no registry
// serves. Nobody is ever signed in: there is no last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** The account of the last Google sign-in on this device; never one in this build. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
