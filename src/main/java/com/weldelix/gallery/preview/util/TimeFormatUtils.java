/*
 * Formats milliseconds as a clock string with tenths of a second, as HH:MM:SS.t from one hour up
 * and M:SS.t below, with negative input shown as zero.
 */
package com.weldelix.gallery.preview.util;

import java.util.Locale;

/**
 * Util class for time display
 *
 */
public class TimeFormatUtils {
    public static String formatTime(int timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }

        // time in tenths of a second
        int timeTenths = timeMs / 100;

        String formatTime;
        try {
            // Example: 3,725,400 ms is 37254 tenths, giving hour 1, minute 1254 / 600 = 2, second
            // 54 / 10 = 5 and tenth 4, so "01:02:05.4".
            if (timeTenths >= 36000) {//大于1小时的
                String hour = String.format(Locale.US, "%02d", timeTenths / 36000);
                String min = String.format(Locale.US, "%02d", timeTenths % 36000 / 600);
                String sec = String.format(Locale.US, "%02d", timeTenths % 600 / 10);
                String su = String.format(Locale.US, "%1d", timeTenths % 10);
                formatTime = hour + ":" + min + ":" + sec + "." + su;
            } else {
                // %2d pads minutes with a space that trim removes: 65432 ms is 654 tenths, giving
                // " 1:05.4" and then "1:05.4".
                String min = String.format(Locale.US, "%2d", timeTenths % 36000 / 600);
                String sec = String.format(Locale.US, "%02d", timeTenths % 600 / 10);
                String su = String.format(Locale.US, "%1d", timeTenths % 10);
                formatTime = min + ":" + sec + "." + su;
            }
        } catch (Exception e) {
            formatTime = "";
        }
        return formatTime.trim();
    }
}
