package com.taltalia.myeditor.util2;

/**
 * Formats clip lengths in milliseconds.
 */
public class TimeUtils {
    private TimeUtils() {
    }

    public static String formatDuration(int durationMs) {
        return ClickUtils.formatDuration(durationMs);
    }
}
