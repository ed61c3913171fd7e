/*
 * Measures elapsed time per key: start stores the current time under a key and logs it, and stop
 * logs and returns the time since that entry. stop then resets the entry to now, so repeated stops
 * give lap times, and a key never started gives 0. All keys share one static HashMap.
 */
package com.weldelix.gallery.util;

import java.util.HashMap;

public class TimeCostTracker {
    private static HashMap<String, Long> startTimes = new HashMap<>();

    public static void reset() {
        startTimes.clear();
    }

    public static void start(String key, String event) {
        long startTime = System.currentTimeMillis();
        startTimes.put(key, startTime);
        DebugLog.d("GalleryTimeCost", "key = " + key + " #### event = " + event + " #### startTime = " + System.currentTimeMillis());
    }

    public static long stop(String key, String event) {
        if (startTimes.get(key) != null) {
            long startTime = startTimes.get(key).longValue();
            long time = System.currentTimeMillis();
            long totalTime = time - startTime;
            DebugLog.d("GalleryTimeCost", "key = " + key + " #### event = " + event + " #### total time = " + totalTime);
            // Resetting to now makes the next stop measure from here: start at 1000, stop at 1300
            // returns 300, another stop at 1500 returns 200.
            startTimes.put(key, time);
            return totalTime;
        }
        return 0L;
    }
}
