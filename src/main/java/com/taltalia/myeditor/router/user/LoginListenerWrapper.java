/*
 * Registers one local broadcast receiver per wrapper for four account actions, sends each received
 * intent to the listener set for its action, and unregisters when the owner's lifecycle reaches
 * ON_DESTROY. The receiver is registered inside with(), before any setter runs, so a broadcast
 * that arrives before its listener is set goes unheard. Listeners are plain fields read on each
 * receive; the setters return this, so calls chain after with(), and setting one again replaces
 * the old one.
 */
package com.taltalia.myeditor.router.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the sign-in results the user module broadcasts locally ("action_login_cb_success",
 * "action_login_cb_failed", "action_login_cb_cancel", "action_logout_success") to the listeners
 * of one activity or fragment, for as long as it lives. The second argument of each callback is
 * the request id of the sign-in ("extra_unique_request_id").
 */
public class LoginListenerWrapper implements LifecycleObserver {

    public static final String ACTION_LOGIN_SUCCESS = "action_login_cb_success";
    public static final String ACTION_LOGIN_FAILED = "action_login_cb_failed";
    public static final String ACTION_LOGIN_CANCEL = "action_login_cb_cancel";
    public static final String ACTION_LOGOUT_SUCCESS = "action_logout_success";
    /**
     * Read as a long, with -1 when a broadcast carries no id.
     */
    public static final String EXTRA_UNIQUE_REQUEST_ID = "extra_unique_request_id";

    public interface OnLoginSuccessListener {
        void onLoginSuccess(Intent resultData, long from);
    }

    /**
     * One listener covers both failure and cancellation; the receiver calls onLoginCancel only for
     * ACTION_LOGIN_CANCEL.
     */
    public interface OnLoginFailedListener {
        void onLoginFailed(Intent resultData, long from);

        void onLoginCancel(Intent resultData, long from);
    }

    public interface OnLogoutCallbackListener {
        void onLogoutSuccess(Intent resultData, long from);
    }

    /**
     * The application context, so the wrapper holds no activity; register and unregister both go
     * through LocalBroadcastManager.getInstance on it.
     */
    private final Context context;
    private OnLoginSuccessListener loginSuccessListener;
    private OnLoginFailedListener loginFailedListener;
    private OnLogoutCallbackListener logoutCallbackListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Needed before the switch, since switching on a null String throws
            // NullPointerException.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            long from = intent.getLongExtra(EXTRA_UNIQUE_REQUEST_ID, -1L);
            // Example: ACTION_LOGIN_CANCEL carrying id 42 calls
            // loginFailedListener.onLoginCancel(intent, 42); an action with no listener set is
            // dropped.
            switch (intent.getAction()) {
                case ACTION_LOGIN_SUCCESS:
                    if (loginSuccessListener != null) {
                        loginSuccessListener.onLoginSuccess(intent, from);
                    }
                    break;
                case ACTION_LOGIN_FAILED:
                    if (loginFailedListener != null) {
                        loginFailedListener.onLoginFailed(intent, from);
                    }
                    break;
                case ACTION_LOGIN_CANCEL:
                    if (loginFailedListener != null) {
                        loginFailedListener.onLoginCancel(intent, from);
                    }
                    break;
                case ACTION_LOGOUT_SUCCESS:
                    if (logoutCallbackListener != null) {
                        logoutCallbackListener.onLogoutSuccess(intent, from);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private, so construction goes through with(); the receiver is registered first and the
     * lifecycle observer is added last.
     */
    private LoginListenerWrapper(Context context, LifecycleOwner owner) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN_SUCCESS);
        filter.addAction(ACTION_LOGIN_FAILED);
        filter.addAction(ACTION_LOGIN_CANCEL);
        filter.addAction(ACTION_LOGOUT_SUCCESS);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
        // The owner's lifecycle drives onDestroy, which removes the receiver again.
        owner.getLifecycle().addObserver(this);
    }

    public static LoginListenerWrapper with(FragmentActivity activity) {
        return new LoginListenerWrapper(activity, activity);
    }

    /**
     * The fragment must be attached (its context is used).
     */
    public static LoginListenerWrapper with(Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return new LoginListenerWrapper(fragment.requireContext(), fragment);
    }

    public LoginListenerWrapper setOnLoginSuccessListener(OnLoginSuccessListener listener) {
        this.loginSuccessListener = listener;
        return this;
    }

    public LoginListenerWrapper setOnLoginFailedListener(OnLoginFailedListener listener) {
        this.loginFailedListener = listener;
        return this;
    }

    public LoginListenerWrapper setOnLogoutSuccessListener(OnLogoutCallbackListener listener) {
        this.logoutCallbackListener = listener;
        return this;
    }

    /**
     * After this runs the receiver gets no more broadcasts, so no listener is called again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
