package com.taltalia.myeditor.template.util;

/**
 * How template rows show their state: in apply mode a downloaded template shows an "apply" button
 * (text) instead of the state icon. Off unless a screen switches it on (setApplyMode).
 */
public class TemplateStateUtils {
    private static volatile boolean applyMode;

    protected TemplateStateUtils() {
    }

    public static void setApplyMode(boolean enabled) {
        applyMode = enabled;
    }

    public static boolean isApplyMode() {
        return applyMode;
    }

    public static boolean isApplyButtonMode() {
        return applyMode;
    }

    public static boolean isApplyTextEnabled() {
        return applyMode;
    }
}
