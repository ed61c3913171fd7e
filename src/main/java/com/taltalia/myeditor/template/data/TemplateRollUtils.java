package com.taltalia.myeditor.template.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


import java.util.HashSet;
import java.util.Set;

/**
 * Which rolls (template packs) are installed. A roll counts as installed once its download has
 * been recorded (markRollInstalled); deleting it removes the record and its installed templates.
 */
public class TemplateRollUtils {
    private static final String PREFS = "template_roll_installed";
    private static final String KEY = "rolls";

    private static final Set<String> installed = new HashSet<String>();
    private static Context appContext;

    private TemplateRollUtils() {
    }

    private static synchronized void load(Context context) {
        if (context == null || appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        installed.addAll(sp.getStringSet(KEY, new HashSet<String>()));
    }

    private static void save() {
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putStringSet(KEY, new HashSet<String>(installed)).apply();
        }
    }

    public static synchronized boolean isRollInstalled(String rollCode) {
        return !TextUtils.isEmpty(rollCode) && installed.contains(rollCode);
    }

    public static synchronized void markRollInstalled(Context context, String rollCode) {
        load(context);
        if (!TextUtils.isEmpty(rollCode)) {
            installed.add(rollCode);
            save();
        }
    }

    /** Forgets the roll: it no longer counts as installed. */
    public static synchronized void deleteRoll(Context context, String rollCode) {
        load(context);
        if (TextUtils.isEmpty(rollCode)) {
            return;
        }
        installed.remove(rollCode);
        save();
    }

    /** Test and start-up hook: loads the stored records for this context. */
    public static void init(Context context) {
        load(context);
    }
}
