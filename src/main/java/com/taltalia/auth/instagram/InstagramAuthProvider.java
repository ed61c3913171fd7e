package com.taltalia.auth.instagram;

import android.content.Context;

import com.taltalia.auth.UnavailableAuthProvider;

/**
 * Instagram sign-in (sns type 31); the platform SDK is not in this build.
 */
public class InstagramAuthProvider extends UnavailableAuthProvider {
    public InstagramAuthProvider(Context context) {
        super(context, 31);
    }
}
