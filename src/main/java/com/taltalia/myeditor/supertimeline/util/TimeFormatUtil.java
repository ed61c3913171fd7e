package com.taltalia.myeditor.supertimeline.util;

import java.util.Locale;

/**
 * Time texts of the timeline; all inputs are milliseconds.
 */
public class TimeFormatUtil {

    /**
     * mm:ss, or hh:mm:ss from one hour on. Negatives give "00:00", more than 99 hours
     * "99:59:59". When scaleTime (the time one step of the ruler stands for) is under 1000 ms a
     * tenths digit is appended: 750 with scale 500 gives "00:00.7".
     */
    public static String formatTime(long time, long scaleTime) {
        if (time < 0) {
            return "00:00";
        }
        String text = formatDuration(time);
        if (scaleTime < 1000 && !"99:59:59".equals(text)) {
            text = text + "." + ((time % 1000) / 100);
        }
        return text;
    }

    /**
     * Same rules as formatTime without tenths; 65000 gives "01:05".
     */
    public static String formatDuration(long time) {
        long seconds = time / 1000;
        if (seconds < 0) {
            seconds = 0;
        }
        long minute = seconds / 60;
        if (minute < 60) {
            return pad(minute) + ":" + pad(seconds % 60);
        }
        long hour = minute / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        return pad(hour) + ":" + pad(minute % 60) + ":" + pad(seconds % 60);
    }

    /** Play position text: mm:ss as formatDuration. */
    public static String formatClock(long time) {
        return formatDuration(time);
    }

    /** Seconds with one decimal and an "s": 1500 gives "1.5s". */
    public static String formatSeconds(long time) {
        if (time < 0) {
            time = 0;
        }
        return String.format(Locale.US, "%.1fs", time / 1000f);
    }

    /** Seconds with one decimal, no unit: 1500 gives "1.5". */
    public static String formatSecondsDecimal(long time) {
        if (time < 0) {
            time = 0;
        }
        return String.format(Locale.US, "%.1f", time / 1000f);
    }

    /** A progress in milliseconds as seconds with one decimal and a sign: 300 gives "+0.3s". */
    public static String formatProgress(long progress) {
        String sign = progress > 0 ? "+" : (progress < 0 ? "-" : "");
        return sign + String.format(Locale.US, "%.1fs", Math.abs(progress) / 1000f);
    }

    private static String pad(long unit) {
        return unit < 10 && unit >= 0 ? "0" + unit : String.valueOf(unit);
    }
}
