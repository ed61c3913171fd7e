/*
 * Formats milliseconds as hh:mm:ss from one hour up, otherwise m:ss; negative input counts as
 * zero.
 */
package com.taltalia.myeditor.xyui;

import java.util.Locale;

public class DurationFormatter {

    public static String formatDuration(int ms) {
        if (ms < 0)
            ms = 0;
        // Adding 500 before integer division rounds to the nearest second: 1,499 ms gives 1 s,
        // 1,500 gives 2 s.
        ms += 500;//rounded.
        int seconds = ms / 1000;
        String durFormat = "";
        try {
            if (seconds >= 3600) {
                int h = seconds / 3600;
                seconds = seconds % 3600;
                int m = seconds / 60;
                seconds = seconds % 60;
                durFormat = String.format(Locale.US, "%02d:%02d:%02d", h, m, seconds);
            } else {
                int m = seconds % 3600 / 60;
                seconds = seconds % 60;
                durFormat = String.format(Locale.US, "%2d:%02d", m, seconds);
            }
        } catch (Exception e) {
            durFormat = "";
        }
        // trim drops the space %2d puts before one-digit minutes: 65,000 ms gives 1:05.
        return durFormat.trim();
    }
}
