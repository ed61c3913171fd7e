package com.taltalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltalia.sns.base.auth.AuthProvider;

/**
 * Sign-in through a platform whose SDK is not part of this build: the user is never signed in,
 * a sign-in attempt fails with {@link #ERROR_SDK_UNAVAILABLE}, and signing out just reports it.
 */
public abstract class UnavailableAuthProvider extends AuthProvider {

    public static final int ERROR_SDK_UNAVAILABLE = -100;

    private final int snsType;

    protected UnavailableAuthProvider(Context context, int snsType) {
        super(context);
        this.snsType = snsType;
    }

    public int getSnsType() {
        return snsType;
    }

    @Override
    protected void handleAuth(Activity context) {
        if (snsAuthListener != null) {
            snsAuthListener.onAuthFail(snsType, ERROR_SDK_UNAVAILABLE, "sign-in is not available in this build");
        }
    }

    @Override
    protected void handleAuthWithOutSignIn(Activity context) {
        handleAuth(context);
    }

    @Override
    public boolean isAuthed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void handleUnAuth(Context context, int type) {
        if (snsAuthListener != null) {
            snsAuthListener.onAuthLogout(type);
        }
    }
}
