/*
 * Formats whole seconds, and the long and formatSeconds overloads all reach the int
 * formatDuration. isToday checks if a date falls on the current calendar day.
 */
package com.taltalia.myeditor.util2;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats second counts for music lists and checks calendar days.
 */
public class TimeFormatter {
    private TimeFormatter() {
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(int seconds) {
        // Negative counts show as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // E.g. 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 125 gives "02:05".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatDuration(long seconds) {
        return formatDuration((int) seconds);
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatSeconds(long seconds) {
        return formatDuration((int) seconds);
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Year and day of year come from Calendar in the default time zone, so "today" is the
        // device's local day.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
