/*
 * Singleton lifecycle callback that keeps the created and not yet destroyed activities in creation
 * order. It records activities only once it is registered with registerActivityLifecycleCallbacks.
 * Every read and write of the list locks on the list itself.
 */
package com.calberix.develop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so developer mode can close the whole app before a restart.
 */
public final class AccessChecker implements Application.ActivityLifecycleCallbacks {

    private static final AccessChecker INSTANCE = new AccessChecker();

    /**
     * Filled by onActivityCreated and emptied by onActivityDestroyed or exitApp.
     */
    private final List<Activity> activities = new ArrayList<>();

    private AccessChecker() {
    }

    public static AccessChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    public void exitApp() {
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied and cleared under the lock, and finish is called outside it.
            // onActivityDestroyed calls that follow find the list already empty, and their remove
            // does nothing.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        // Walking from the last index finishes the most recently created activity first.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removing an activity that is not in the list, for example after exitApp, has no
            // effect.
            activities.remove(activity);
        }
    }
}
