/*
 * Sends a "Home_Tab_Show" event through UserBehaviorLog, with the tab name as its "tab" value.
 */
package com.taltalia.myeditor.app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Reports which home tab was shown.
 */
public class TabStatistics {

    public static void recordTab(Context context, String tabName) {
        // Null or empty names send nothing.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tab", tabName);
        UserBehaviorLog.onKVEvent(context, "Home_Tab_Show", params);
    }
}
