/*
 * Sends the figures of an exported project as one key-value behaviour event; the map is copied
 * first, and a runtime exception from the logger is only printed.
 */
package com.taltalia.myeditor.editor.analytics;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the figures of an exported project (EditorProjectManager.buildExportData).
 */
public final class ExportDataReporter {
    private ExportDataReporter() {
    }

    public static void reportExportData(Context context, Map<String, String> data) {
        // A null map still sends the event, just with no parameters.
        HashMap<String, String> params = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        try {
            UserBehaviorLog.onKVEvent(context, "Share_Export_Project_Data", params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
