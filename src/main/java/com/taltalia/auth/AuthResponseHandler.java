/*
 * Keeps one process-wide instance that holds the application and sign-in callback passed to init.
 * It turns each WeChat answer into a local broadcast, which receivers in this app read through the
 * action and extra keys below.
 */
package com.taltalia.auth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.sns.base.SnsCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Receives WeChat sign-in answers (from WXEntryActivity) and passes them on as the local broadcast
 * {@link #ACTION_WX_AUTH_RESP} (error code, error text and the auth code).
 */
public final class AuthResponseHandler {

    public static final String ACTION_WX_AUTH_RESP = "action.intent.wx.auth.resp";
    public static final String EXTRA_ERR_CODE = "wx_auth_errcode";
    public static final String EXTRA_ERR_STR = "wx_auth_errstr";
    /**
     * Put on the intent only when the answer is a SendAuth.Resp, so receivers must allow for it
     * being absent.
     */
    public static final String EXTRA_CODE = "wx_auth_code";

    private static final AuthResponseHandler INSTANCE = new AuthResponseHandler();

    /**
     * Volatile so values stored by init on one thread are seen by readers on another;
     * isInitialized looks only at application.
     */
    private volatile Application application;
    private volatile SnsCallback callback;

    private AuthResponseHandler() {
    }

    public static AuthResponseHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application app, SnsCallback snsCallback) {
        this.application = app;
        this.callback = snsCallback;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public static void handleAuthResponse(Context context, BaseResp resp) {
        // A null context or answer is dropped without a broadcast.
        if (context == null || resp == null) {
            return;
        }
        Intent intent = new Intent(ACTION_WX_AUTH_RESP);
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_ERR_STR, resp.errStr);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
