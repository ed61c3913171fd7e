package com.taltalia.myeditor.app.report;

import android.content.Context;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Reports how long the process took from class loading to the home screen's async init.
 */
public class StartupReporter {

    public static void report(Context context) {
        long cost = System.currentTimeMillis() - VivaBaseApplication.startTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("cost", String.valueOf(cost));
        params.put("state", String.valueOf(VivaBaseApplication.appState));
        UserBehaviorLog.onKVEvent(context, "Dev_Event_Startup", params);
    }
}
