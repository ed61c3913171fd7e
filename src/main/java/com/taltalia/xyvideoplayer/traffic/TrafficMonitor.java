/*
 * Measures this app's download speed between start and stop from per-UID received-byte counters.
 * Each stop folds one bytes-per-second sample into a running average kept in SpeedStats.
 */
package com.taltalia.xyvideoplayer.traffic;

import android.net.TrafficStats;

import com.taltalia.myeditor.common.LogUtilsV2;

public class TrafficMonitor {
    private static volatile TrafficMonitor instance;
    private long startTimeMillis;
    private long startRxBytes;
    private boolean started;
    private SpeedStats stats = new SpeedStats();

    private TrafficMonitor() {
    }

    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Repeated start calls keep the first baseline until stop is called.
     */
    public void start() {
        if (started) {
            return;
        } else {
            startRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            startTimeMillis = System.currentTimeMillis();
            started = true;
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        long endRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long traffic = endRxBytes - startRxBytes;
        long timeDelta = System.currentTimeMillis() - startTimeMillis;
        // A zero-millisecond interval would divide by zero, so it is dropped without a sample.
        if (timeDelta == 0) {
            started = false;
            return;
        }

        // Bytes times 1000 over elapsed ms gives bytes per second; for example 500000 bytes in
        // 2000 ms gives 250000.
        long speedInSec = traffic * 1000L / timeDelta;
        LogUtilsV2.d("speedInSec : " + speedInSec);

        // 统计平均数
        stats.avgSpeedInSec = (stats.avgSpeedInSec * stats.sampleCount + speedInSec) / (stats.sampleCount + 1);
        // The count rises only after the mean has used the old count. For example, an average of
        // 100 over 3 samples and a new 200 give (300 + 200) / 4 = 125, with integer division
        // truncating.
        stats.sampleCount++;
        LogUtilsV2.d("avg speedInSec : " + stats.avgSpeedInSec);
        started = false;
    }
}
