/*
 * Formats trim-bar times as minutes, seconds and tenths. The other two names give the same output.
 */
package com.taltalia.myeditor.util2;

import java.util.Locale;

/**
 * Formats millisecond times shown on trim bars.
 */
public class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /**
     * Milliseconds as "mm:ss.s" (tenths), e.g. 61500 gives "01:01.5".
     */
    public static String formatDuration(int timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Tenths are truncated, not rounded: 61599 gives "01:01.5".
        int tenths = (timeMs % 1000) / 100;
        int totalSec = timeMs / 1000;
        // Minutes don't wrap into hours: 3700000 ms gives "61:40.0".
        return String.format(Locale.US, "%02d:%02d.%d", totalSec / 60, totalSec % 60, tenths);
    }

    public static String formatTime(int timeMs) {
        return formatDuration(timeMs);
    }

    public static String formatSplitTime(int timeMs) {
        return formatDuration(timeMs);
    }
}
