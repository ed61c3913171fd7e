/*
 * Keeps a process-wide record of live activities in creation order, with the newest on top, plus
 * the name of the foreground activity and a count of started activities. ActivityLifecycleTracker
 * drives the updates, and callers can read the top activity or check for and finish activities by
 * the tags in their ActivityTags annotation. Access to the stack and the name is guarded by this
 * instance's monitor.
 */
package com.syvalio.base;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Stack;

public class ActivityStack {
    /**
     * Index 0 holds the oldest activity and the last index the top one.
     */
    private Stack<Activity> activityStack = new Stack<>();
    private String currentName = "";
    /**
     * Public, and changed directly by the tracker outside the monitor; it rises on start and falls
     * on stop, so 0 means no activity is started.
     */
    public int startedCount = 0;

    private ActivityStack() {
    }

    /**
     * The holder defers creating the single instance until getInstance first runs, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    public void finishActivitiesByTag(String tag) {
        synchronized (this) {
            int size = activityStack.size();
            // Walks from top to bottom; finish only requests finishing and the entry is dropped
            // later through removeActivity, so the indices stay valid during the loop.
            for (int i = size - 1; i >= 0; --i) {
                Activity activity = activityStack.get(i);
                ActivityTags tags = activity.getClass().getAnnotation(ActivityTags.class);
                // Activities with no tags, or already finishing or destroyed, are left alone.
                if (tags == null || tags.value() == null || tags.value().length == 0 || activity.isFinishing() || activity.isDestroyed()) continue;
                String[] tgs = tags.value();
                for (String t : tgs) {
                    if (!t.equals(tag)) continue;
                    activity.finish();
                    // One match is enough, so the remaining tags of this activity are not checked.
                    break;
                }
            }
        }
    }

    // Returns true if any activity on the stack carries tag in its ActivityTags annotation.
    public boolean hasTaggedActivity(String tag) {
        synchronized (this) {
            // Unlike finishActivitiesByTag, this also matches activities that are finishing or
            // destroyed but still on the stack.
            for (Activity activity : activityStack) {
                ActivityTags tags = activity.getClass().getAnnotation(ActivityTags.class);
                if (tags == null) continue;
                for (String t : tags.value()) {
                    if (t.equals(tag)) return true;
                }
            }
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        synchronized (this) {
            if (activity == null) {
                return;
            }
            // A repeated push of the same activity keeps a single entry.
            if (this.activityStack.contains(activity)) {
                return;
            }
            this.activityStack.add(activity);
        }
    }

    public void updateCurrentName(Activity activity) {
        synchronized (this) {
            if (activity != null) {
                this.currentName = activity.getClass().getSimpleName();
            }
        }
    }

    public int getStartedCount() {
        return startedCount;
    }

    public void clearCurrentName() {
        synchronized (this) {
            // Null after a pause, so getCurrentName returns null until the next create or resume.
            currentName = null;
        }
    }

    public String getCurrentName() {
        synchronized (this) {
            return currentName;
        }
    }

    public Activity getTopActivity() {
        synchronized (this) {
            return this.isEmpty() ? null : this.activityStack.get(this.activityStack.size() - 1);
        }
    }

    public boolean isEmpty() {
        synchronized (this) {
            return this.activityStack == null || this.activityStack.size() == 0;
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (this) {
            // Removing an activity that is not on the stack changes nothing.
            this.activityStack.remove(activity);
        }
    }

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ActivityTags {
        String[] value();
    }

}
