package com.taltalia.auth.facebook;

import android.content.Context;

import com.taltalia.auth.UnavailableAuthProvider;

/**
 * Facebook sign-in (sns type 28); the Facebook login SDK is not in this build.
 */
public class FacebookAuthProvider extends UnavailableAuthProvider {
    public FacebookAuthProvider(Context context) {
        super(context, 28);
    }
}
