/*
 * Opens the sign-in route through ARouter in one of two ways: from a given activity with an origin
 * tag, or without an activity while a local broadcast receiver passes results to a listener.
 * Receivers are kept in a static SparseArray keyed by request code, and every access is
 * synchronized on that array. start drops any receiver already held for the same code before it
 * registers a new one. The sign-in screen reports back with success, cancel or failed broadcasts
 * that carry the same request code as a long extra.
 */
package com.taltalia.myeditor.router;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.user.LoginListenerWrapper;

/**
 * Opens the sign-in screen (SettingBindAccountV6Activity, route /biz_user/SettingBindAccount).
 * The variants with a request code report the outcome to an OnLoginListener until
 * releaseResource is called with that code.
 */
public class LoginRouter extends BaseRouter {

    /**
     * Both launch paths use this path, getRouterBuilder from an activity and ARouter directly in
     * start.
     */
    public static final String SETTING_BIND_ACCOUNT_URL = "/biz_user/SettingBindAccount";

    public static final String INTENT_EXTRA_FROM = "intent_extra_from";
    /**
     * start writes this with withLong and the receiver reads it with getLongExtra, so both sides
     * must keep the long type.
     */
    public static final String INTENT_EXTRA_REQUEST_PAGE_CODE = "intent_extra_request_page_code";
    /**
     * Set to true only by startAccountWechatActivity.
     */
    public static final String INTENT_EXTRA_LOGIN_WECHAT = "INTENT_EXTRA_LOGIN_WECHAT";

    public interface OnLoginListener {
        void onLoginSuccess();

        void onLoginCancel();

        void onLoginFail();
    }

    /**
     * Holds at most one receiver per request code, and every read and write happens inside
     * synchronized (RECEIVERS).
     */
    private static final SparseArray<BroadcastReceiver> RECEIVERS = new SparseArray<>();

    public static void startSettingBindAccountActivity(Activity activity) {
        startSettingBindAccountActivity(activity, null);
    }

    /**
     * from names the place that asked for sign-in (for the behaviour log).
     */
    public static void startSettingBindAccountActivity(Activity activity, String from) {
        // A null activity opens nothing and raises no error.
        if (activity == null) {
            return;
        }
        // Navigating with the activity starts the screen from that activity; a null from puts a
        // null extra.
        getRouterBuilder(activity.getApplication(), SETTING_BIND_ACCOUNT_URL)
                .withString(INTENT_EXTRA_FROM, from)
                .navigation(activity);
    }

    public static void startSettingBindAccountActivity(int requestPageCode, OnLoginListener listener) {
        start(requestPageCode, listener, false);
    }

    /**
     * Sign-in that goes straight to WeChat. bindMode: the WeChat account is to be bound to the
     * signed-in account (the sign-in screen handles both the same way).
     */
    public static void startAccountWechatActivity(int requestPageCode, OnLoginListener listener, boolean bindMode) {
        start(requestPageCode, listener, true);
    }

    /**
     * Stops reporting to the listener registered with this code.
     */
    public static void releaseResource(int requestPageCode) {
        // The lookup, removal and unregistering all happen under the lock, so a second release of
        // the same code finds null and does nothing.
        synchronized (RECEIVERS) {
            BroadcastReceiver receiver = RECEIVERS.get(requestPageCode);
            if (receiver != null) {
                RECEIVERS.remove(requestPageCode);
                Context context = getContext();
                if (context != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                }
            }
        }
    }

    private static Context getContext() {
        // May return null before the application lifecycle is set up, which is why both callers
        // check it.
        return com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle.getApplication();
    }

    private static void start(final int requestPageCode, final OnLoginListener listener, boolean wechat) {
        Context context = getContext();
        // With no context or no listener, no receiver is registered but the screen still opens
        // below, so the outcome is not reported.
        if (context != null && listener != null) {
            // Drops an earlier receiver for this code so a repeated start does not also report to
            // the old listener.
            releaseResource(requestPageCode);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // Every registered receiver sees every login broadcast, so each one passes
                    // only its own code, e.g. code 5 ignores a broadcast carrying 7; a missing
                    // extra reads as -1.
                    if (intent == null || intent.getAction() == null
                            || intent.getLongExtra(INTENT_EXTRA_REQUEST_PAGE_CODE, -1L) != requestPageCode) {
                        return;
                    }
                    // The filter lets in only these three actions, so the default branch is a
                    // guard.
                    switch (intent.getAction()) {
                        case LoginListenerWrapper.ACTION_LOGIN_SUCCESS:
                            listener.onLoginSuccess();
                            break;
                        case LoginListenerWrapper.ACTION_LOGIN_CANCEL:
                            listener.onLoginCancel();
                            break;
                        case LoginListenerWrapper.ACTION_LOGIN_FAILED:
                            listener.onLoginFail();
                            break;
                        default:
                            break;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(LoginListenerWrapper.ACTION_LOGIN_SUCCESS);
            filter.addAction(LoginListenerWrapper.ACTION_LOGIN_CANCEL);
            filter.addAction(LoginListenerWrapper.ACTION_LOGIN_FAILED);
            // The map entry goes in under the lock, and registration with LocalBroadcastManager
            // follows outside it.
            synchronized (RECEIVERS) {
                RECEIVERS.put(requestPageCode, receiver);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
        // Without an activity, ARouter starts it from the application in a new task.
        ARouter.getInstance().build(SETTING_BIND_ACCOUNT_URL)
                .withLong(INTENT_EXTRA_REQUEST_PAGE_CODE, requestPageCode)
                .withBoolean(INTENT_EXTRA_LOGIN_WECHAT, wechat)
                .navigation();
    }
}
