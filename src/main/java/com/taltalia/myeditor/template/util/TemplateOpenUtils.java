/*
 * Stores one boolean preference per ttid that the user has opened; an unknown ttid reads as not
 * opened.
 */
package com.taltalia.myeditor.template.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Which templates the user has opened (so their "new" mark goes away), kept in preferences.
 */
public class TemplateOpenUtils {
    private static final String PREFS = "template_opened";

    protected TemplateOpenUtils() {
    }

    public static void markOpened(Context context, String ttid) {
        if (context == null || TextUtils.isEmpty(ttid)) {
            return;
        }
        // apply() writes asynchronously, but isOpened already reads the new value from the same
        // preferences in memory.
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ttid, true).apply();
    }

    public static void markAsOpened(Context context, String ttid) {
        markOpened(context, ttid);
    }

    public static boolean isOpened(Context context, String ttid) {
        return context != null && !TextUtils.isEmpty(ttid)
                && context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ttid, false);
    }
}
