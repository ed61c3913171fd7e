package com.weldelix.eeyeful.activity_result;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.weldelix.eeyeful.activity_result.helper.ActivityResultHelper;

/**
 * Starts an activity for result from any FragmentActivity and hands the answer to a callback,
 * without the caller overriding onActivityResult. Set the intent, start(), then listen(): the
 * activity is started when a listener is attached.
 */
public class ActivityResultBase {
    protected final FragmentActivity activity;
    private Intent intent;
    private boolean started;

    protected ActivityResultBase(FragmentActivity activity) {
        this.activity = activity;
    }

    public ActivityResultBase setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    /** Marks the request as ready; the activity starts once a listener is attached. */
    public ActivityResultBase start() {
        started = true;
        return this;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the activity (if start() was called and an intent is set); the callback gets its result. */
    public void listen(ActivityResultCallback callback) {
        if (!started || intent == null || activity == null) {
            return;
        }
        ActivityResultHelper.startForResult(activity, intent, callback);
    }
}
