/*
 * Listens through LocalBroadcastManager for the social service feedback action. On each broadcast
 * it logs the method name and result code from the extras, then asks TaskChecker to check the task
 * table again with the receiving context. register and unregister are guarded by the registered
 * flag, so a repeated call does nothing, and unregister before register does nothing.
 */
package com.taltalia.myeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.task.TaskChecker;

/**
 * Feedback of the social services (upload, publish, account sync) while the home screen is up:
 * each result is logged and the task table is checked again.
 */
class SocialServiceBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION_SOCIAL_SERVICE_FEEDBACK = "com.taltalia.myeditor.social.service.feedback";

    private final Context context;
    private boolean registered = false;

    SocialServiceBroadcastReceiver(Context context) {
        // The application context is kept when there is one, so a registered receiver does not
        // hold an activity; the passed context is only the fallback.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    void register() {
        if (!registered) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(this, new IntentFilter(ACTION_SOCIAL_SERVICE_FEEDBACK));
            registered = true;
        }
    }

    void unregister() {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing social_result extra is logged as 0.
        LogUtilsV2.d("social service feedback: " + intent.getStringExtra("social_method")
                + " code = " + intent.getIntExtra("social_result", 0));
        TaskChecker.getInstance().check(ctx);
    }
}
