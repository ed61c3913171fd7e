/*
 * Forwards each activity lifecycle callback to the ActivityStack singleton so that it tracks which
 * activities exist and which one is in front. Create pushes the activity and records its name,
 * start and stop move a shared count, resume and pause set and clear the name, and destroy removes
 * the activity.
 */
package com.syvalio.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().pushActivity(activity);
        ActivityStack.getInstance().updateCurrentName(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStack.getInstance().startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.getInstance().updateCurrentName(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStack.getInstance().clearCurrentName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When A opens B, A pauses, B is created, started and resumed, and only then A stops, so
        // the count briefly reaches 2 before settling at 1.
        ActivityStack.getInstance().startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

}
