/*
 * Times app startup in wall-clock milliseconds from markStartTime to reportElapsedCost and reports
 * the result as a whole-second bucket through UserBehaviorLog. markStartTime must run first,
 * because reportElapsedCost reads the static startTime it sets. Slow launches also send a second
 * event that carries device details.
 */
package com.taltalia.myeditor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import com.taltalia.mobile.platform.httpcore.HttpCore;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class StartupCostReporter {

    private static long startTime;

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
        Log.d("AppUserBehaviour", "Dev_Application_Cost startTime=" + startTime);
    }

    private static void reportCostBasic(Context context, String paramValue) {
        HashMap<String, String> tmpParams = new HashMap<>();
        tmpParams.put("cost", paramValue);
        UserBehaviorLog.onKVEvent(context, "Dev_App_Cost123", tmpParams);
    }

    private static void reportCostDetailed(Context context, String paramValue) {
            HashMap<String, String> tmpParams = new HashMap<>();
            tmpParams.put("cost", paramValue);
            tmpParams.put("Brand", Build.BRAND);
            tmpParams.put("Device", Build.DEVICE);
            tmpParams.put("Model", Build.MODEL);
            tmpParams.put("FingerPrint", Build.FINGERPRINT);
            tmpParams.put("TotalMem", getTotalMemory());
            UserBehaviorLog.onKVEvent(context, "Dev_App_Cost_10", tmpParams);
    }

    /**
     * Returns null when the activity service is unavailable; otherwise returns total RAM as a
     * readable size string. It uses HttpCore's context rather than the caller's.
     */
    private static String getTotalMemory() {

            Context context = HttpCore.getContext();

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am == null) {
                return null;
            }
            am.getMemoryInfo(memoryInfo);
            return Formatter.formatFileSize(context, memoryInfo.totalMem);

    }

    public static void reportElapsedCost(Context context) {
            long costTime = System.currentTimeMillis() - startTime;
            // Drops durations of 20 s or more and any that are zero or negative; an unset
            // startTime of 0 yields a huge difference and is dropped too.
            if (costTime >= 20000 || costTime <= 0) {
                return;
            }
            // Integer division truncates, so 12,900 ms becomes 12.
            int costTimeSec = (int) (costTime / 1000);
            PushForbiddenChecker.recordLaunchTime(costTimeSec);
            String paramValue;
            // Seconds 15 to 19 all map to "15+", so a 17 s launch sends "15+".
            if (costTimeSec >= 15) {
                paramValue = "15+";
            } else {
                paramValue = String.valueOf(costTimeSec);
            }
            // From 10 s up, the detailed event is sent in addition to the basic one, with the same
            // value.
            if (costTimeSec >= 10) {
                reportCostDetailed(context, paramValue);
            }
            reportCostBasic(context, paramValue);
            Log.d("AppUserBehaviour", "Dev_App_Cost secStr=" + paramValue);
    }
}
