/*
 * Times launch steps with static state. Named start/end pairs return elapsed milliseconds, and
 * main-thread marks store the time since the last mark or start under a numbered key.
 */
package com.taltalia.myeditor.background.timing;

import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class LaunchTimer {
    public static long launchCount = 0L;

    private static HashMap<String, String> timings = new HashMap<>();
    private static HashMap<String, Long> startTimes = new HashMap<>();

    private static long markIndex = 0L;
    private static long lastMarkTime = 0L;

    public static HashMap<String, String> getTimings() {
        return new HashMap<>(timings);
    }

    public static void startTiming(String s1) {
        long la = System.currentTimeMillis();
        // Also resets the mark clock, so the next recordMainThreadMark measures from here.
        lastMarkTime = la;
        startTimes.put(s1, Long.valueOf(la));
    }

    public static long endTiming(String s) {
        long lb = System.currentTimeMillis();
        Long start = startTimes.get(s);
        // Returns -1 for a name never started or already ended, since the entry is removed on the
        // first end.
        if (start == null) {
            return -1L;
        } else {
            startTimes.remove(s);
            return lb - start;
        }
    }

    public static void recordMainThreadMark(String key) {
        // Calls off the main thread are dropped, leaving both the counter and the mark clock
        // unchanged.
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            return;
        } else {
            long now = System.currentTimeMillis();
            long cost = now - lastMarkTime;
            // The counter prefix keeps repeated keys apart: two marks named draw become 0_draw and
            // 1_draw.
            String markKey = markIndex + "_" + key;
            Log.d("Per_Launch_Time", "JaminTime key=" + markKey + ",cost = " + cost);
            timings.put(markKey, String.valueOf(cost));
            ++markIndex;
            lastMarkTime = now;
            return;
        }
    }
}
