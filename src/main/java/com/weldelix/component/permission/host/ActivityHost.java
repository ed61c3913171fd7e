/*
 * Adapts an Activity to PermissionHost so a request can get its context and launch the proxy
 * activity from it.
 */
package com.weldelix.component.permission.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity specific implementation for {@link PermissionHost}.
 */
public class ActivityHost implements PermissionHost {

    private Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        // A null activity makes launching a no-op instead of throwing.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
