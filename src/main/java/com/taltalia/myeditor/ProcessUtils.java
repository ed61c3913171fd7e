/*
 * Finds the current process's name by matching its pid in ActivityManager's running process list,
 * and caches the first name found. init must run before isMainProcess, which otherwise reports
 * false.
 */
package com.taltalia.myeditor;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    private static String processName;
    private static boolean mainProcess = false;

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Only a found name is cached; a null result is retried on every call.
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        // An empty list and an unmatched pid both give null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.pid == pid) {
                return processName = appProcess.processName;
            }
        }
        return null;
    }

    public static void init(Context context) {
        String pn = getProcessName(context);
        // Example: for package "a.b", process "a.b:push" gives false, while "a.b" or a name that
        // could not be found (null) gives true.
        mainProcess = TextUtils.equals(context.getPackageName(), pn) || TextUtils.isEmpty(pn);
    }
}
