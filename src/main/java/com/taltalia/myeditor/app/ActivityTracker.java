/*
 * Keeps one lazily created, process-wide list of activities, held as weak references in the order
 * they were added, plus a foreground flag that callers set and read. Weak references let a
 * destroyed activity be garbage-collected even if removeActivity was never called for it.
 * getTopActivityRef prunes cleared entries first, so the last element it returns belongs to the
 * most recently added activity that is still alive.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {

    /**
     * Newest entries sit at the end; entries whose activity was collected stay here until the next
     * getTopActivityRef call prunes them.
     */
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    private boolean foregroundFlag;
    private static ActivityTracker instance;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (null == instance) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Cleared references are gathered into a separate list and removed afterwards, because
     * removing from activityRefs inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    private void removeClearedRefs() {
        List<WeakReference<Activity>> removeList = new ArrayList<>();
        for (WeakReference<Activity> reference : activityRefs) {
            if (reference.get() == null) {
                removeList.add(reference);
            }
        }
        activityRefs.removeAll(removeList);
    }

    public void addActivity(Activity activity) {
        activityRefs.add(new WeakReference<>(activity));
    }

    public boolean getForegroundFlag() {
        return foregroundFlag;
    }

    public void setForegroundFlag(boolean foregroundFlag) {
        this.foregroundFlag = foregroundFlag;
    }

    /**
     * Scans from the end, so only the newest entry for the same instance is removed; cleared
     * references yield null and never match a non-null activity.
     */
    public void removeActivity(Activity activity) {
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            Activity savedActivity = activityRefs.get(i).get();
            if (savedActivity == activity) {
                activityRefs.remove(i);
                break;
            }
        }
    }

    /**
     * With refs [A, cleared], pruning leaves [A] and A's reference is returned; with no live
     * entries the result is null.
     */
    public WeakReference<Activity> getTopActivityRef() {
        removeClearedRefs();
        int size = activityRefs.size();
        if (size <= 0) {
            return null;
        }
        return activityRefs.get(size - 1);
    }

    public List<WeakReference<Activity>> getActivityRefs() {
        return activityRefs;
    }
}
