package com.weldelix.eeyeful.activity_result;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.weldelix.eeyeful.activity_result.bean.ActivityResult;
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

    /**
     * Request from the FragmentActivity behind the context (a view's context may wrap it).
     * Without one, nothing is started.
     */
    public static ActivityResultBase with(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof FragmentActivity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        FragmentActivity activity = current instanceof FragmentActivity ? (FragmentActivity) current : null;
        if (activity != null) {
            ActivityResultHelper.prepare(activity);
        }
        return new ActivityResultBase(activity);
    }

    public ActivityResultBase intent(Intent intent) {
        return setIntent(intent);
    }

    /**
     * Starts the activity; when it answers with the given result code, the callback gets the
     * returned data intent (other answers are dropped).
     */
    public void onResult(final int resultCode, final ActivityResultCallback callback) {
        listen(new ActivityResultCallback() {
            @Override
            public void accept(Object result) {
                ActivityResult answer = (ActivityResult) result;
                if (answer.getResultCode() == resultCode && answer.getData() != null) {
                    callback.accept(answer.getData());
                }
            }
        });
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
