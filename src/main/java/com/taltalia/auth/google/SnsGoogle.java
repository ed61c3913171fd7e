package com.taltalia.auth.google;

import android.content.Context;

import com.taltalia.auth.UnavailableAuthProvider;

/**
 * Google sign-in (sns type 25); Google sign-in (play-services-auth) is not served, so this build
 * has none.
 */
public class SnsGoogle extends UnavailableAuthProvider {

    private boolean photoScope;

    public SnsGoogle(Context context) {
        super(context, 25);
    }

    /**
     * Asks for the Google Photos scope on the next sign-in.
     */
    public void setGooglePhotoScope(Context context) {
        photoScope = true;
    }

    public boolean isPhotoScopeRequested() {
        return photoScope;
    }

    /**
     * Access token for Google Photos; empty, since nobody is signed in to Google in this build.
     */
    public String getToken(Context context) {
        return "";
    }
}
