package com.taltalia.myeditor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

/**
 * State checks on activities and contexts, and a guard against double taps.
 */
public class ActivityUtils {

    private static final long CLICK_INTERVAL_MS = 500L;
    private static long lastClickTime = 0L;

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinishing(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = activityOf(context);
        return activity != null && isActivityFinishing(activity);
    }

    public static boolean isActivityInvalid(Context context) {
        return isFinishing(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isFinishing(context);
    }

    /**
     * True for a second tap within 500 ms (or a finishing activity): the tap should be ignored.
     */
    public static synchronized boolean shouldIgnoreClick(Activity activity) {
        if (isActivityFinishing(activity)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
