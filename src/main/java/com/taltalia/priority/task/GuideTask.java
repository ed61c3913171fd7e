package com.taltalia.priority.task;

import android.app.Activity;

/**
 * A guide popup (VIP guide, coupon tip ...) that may be shown on a page. Tasks are offered in
 * priority order (higher first); the first whose canShow answers true is shown.
 */
public abstract class GuideTask {

    /** When and how eagerly the task is offered. */
    public static class GuideTaskConfig {
        public final String name;
        public final int priority;

        public GuideTaskConfig(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }
    }

    private final GuideTaskConfig config;

    protected GuideTask(GuideTaskConfig config) {
        this.config = config;
    }

    public GuideTaskConfig getConfig() {
        return config;
    }

    public int getPriority() {
        return config == null ? 0 : config.priority;
    }

    public abstract boolean canShow(Activity activity);

    /** Shows the popup; true when it was shown. */
    public abstract boolean show(Activity activity);
}
