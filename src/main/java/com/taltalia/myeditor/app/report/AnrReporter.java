/*
 * Sends the previous run's ANR or crash type and time as one analytics event. It then deletes the
 * stored record so the next launch does not send it again.
 */
package com.taltalia.myeditor.app.report;

import com.taltalia.myeditor.app.anr.AnrOrCrashInfo;
import com.taltalia.myeditor.app.storage.SpStore;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Reports the ANR or crash of the previous run once and clears it.
 */
public class AnrReporter {

    public static void report(AnrOrCrashInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", info.type);
        params.put("time", String.valueOf(info.time));
        UserBehaviorLog.onKVEvent("Dev_Event_Anr_Or_Crash", params);
        // apply writes asynchronously; the removal is visible in memory at once, so a report later
        // in this run will not find the record.
        SpStore.mainSp.edit().remove("key_main_sp_anr_event").apply();
    }
}
