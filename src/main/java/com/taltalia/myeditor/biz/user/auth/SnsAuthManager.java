package com.taltalia.myeditor.biz.user.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.myeditor.router.user.SnsAuthListener;
import com.taltalia.myeditor.router.user.model.SnsAuthTransData;

/**
 * Authorisation with an SNS account (Facebook, Google, WeChat ... by SNS type) for sign-in and
 * account binding. The SNS SDKs are not part of this build, so no SNS is available: every
 * authorisation is answered with onAuthFail and nobody gets signed in through an SNS.
 */
public class SnsAuthManager {

    /** Error code of an authorisation whose SNS SDK is not in the build. */
    public static final int ERROR_SNS_NOT_AVAILABLE = -1;

    private static volatile SnsAuthManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SnsAuthListener authListener;

    protected SnsAuthManager() {
    }

    public static SnsAuthManager getInstance() {
        if (instance == null) {
            synchronized (SnsAuthManager.class) {
                if (instance == null) {
                    instance = new SnsAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the SNS's SDK is in the build and its app installed; neither SDK is here, so never.
     */
    public static boolean isSnsSDKAndApkInstalled(Context context, int snsType, boolean showToast) {
        return false;
    }

    /**
     * Starts the authorisation; the listener of the request hears the result on the main thread.
     */
    public void auth(Activity activity, SnsAuthTransData.Builder request) {
        if (request == null) {
            return;
        }
        final int snsType = request.getSnsType();
        authListener = request.getSnsAuthListener();
        final SnsAuthListener listener = authListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == authListener) {
                    listener.onAuthFail(snsType, ERROR_SNS_NOT_AVAILABLE, "SNS sign-in is not available");
                }
            }
        });
    }

    /**
     * The SNS app's answer to onActivityResult; with no SDK there is nothing to hand on.
     */
    public void authorizeCallBack(Activity activity, int snsType, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forgets the SNS authorisation of this type (nothing is kept without the SDK).
     */
    public void unAuth(Context context, int snsType) {
    }

    public void unregisterAuthListener() {
        authListener = null;
    }
}
