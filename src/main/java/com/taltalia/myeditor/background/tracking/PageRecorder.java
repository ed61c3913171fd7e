package com.taltalia.myeditor.background.tracking;

import android.os.SystemClock;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Measures how long a page stays open: start() begins, end(page) reports the duration under the
 * page's name, release() drops a pending measure.
 */
public class PageRecorder {

    private static long startTime = 0L;

    public static synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void end(String page) {
        if (startTime <= 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = 0L;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("duration", String.valueOf(duration / 1000));
        UserBehaviorLog.onKVEvent("Page_Stay_Duration", params);
    }

    public static synchronized void release() {
        startTime = 0L;
    }
}
