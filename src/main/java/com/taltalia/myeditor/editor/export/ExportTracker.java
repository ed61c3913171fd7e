/*
 * Static holder that is never instantiated: a volatile running flag, a preferences write of the
 * latest output, and two key-value events sent through one reporter. The reporter picks the
 * Context or context-free logger call and swallows runtime failures. recordOutput overwrites the
 * same five keys on each call, so only the most recent export is kept.
 */
package com.taltalia.myeditor.editor.export;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * The export result page's events, whether an export is running, and the last video written
 * (kept in the "export_tracker" preferences: path, project, duration and size).
 */
public final class ExportTracker {
    static final String PREF_NAME = "export_tracker";
    /**
     * volatile so a value set on one thread is seen by readers on another; only setExporting
     * changes it.
     */
    private static volatile boolean exporting = false;

    private ExportTracker() {
    }

    public static void setExporting(boolean value) {
        exporting = value;
    }

    public static boolean isExporting() {
        return exporting;
    }

    public static void recordOutput(String videoPath, String prjPath, long duration, int width, int height) {
        try {
            // The application context comes from CoreKt.getApp; without one nothing is stored.
            Context context = CoreKt.getApp();
            if (context == null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // apply() writes asynchronously and returns at once; a null path or project removes
            // its key, as putString with null does.
            prefs.edit()
                    .putString("last_video_path", videoPath)
                    .putString("last_project_path", prjPath)
                    .putLong("last_duration", duration)
                    .putInt("last_width", width)
                    .putInt("last_height", height)
                    .apply();
        } catch (RuntimeException e) {
            // Errors are printed and dropped, so callers never see them.
            e.printStackTrace();
        }
    }

    public static void recordPageFrom(Context context, String pageFrom, boolean isMvProject) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf stores a null pageFrom as "null" rather than leaving the key out.
        params.put("from", String.valueOf(pageFrom));
        params.put("mv", String.valueOf(isMvProject));
        report(context, "Export_Page_From", params);
    }

    public static void recordExitMenuClick(String item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("item", String.valueOf(item));
        // With no Context passed, report takes the context-free logger call.
        report(null, "Export_Exit_Menu_Click", params);
    }

    private static void report(Context context, String event, HashMap<String, String> params) {
        try {
            if (context != null) {
                UserBehaviorLog.onKVEvent(context, event, params);
            } else {
                UserBehaviorLog.onKVEvent(event, params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
