/*
 * Formats millisecond positions and clip lengths as zero-padded clock strings, with minutes and
 * seconds under an hour and hours, minutes and seconds from an hour up.
 */
package com.weldelix.gallery.widget.kit.supertimeline.util;

public class TimeFormatter {
    public static String formatTime(long currentTime, long playerTotalTime) {
        StringBuilder time = new StringBuilder();
        long currentTimeSecond = currentTime / 1000;
        // Division truncates toward zero, so only times of -1000 or less reach this branch and
        // print "00:00".
        if (currentTimeSecond < 0) {
            currentTimeSecond = 0;
            time.append(getFormatTime(currentTimeSecond));
            time.append(":");
            time.append(getFormatTime(currentTimeSecond));
            return time.toString();

        }
        long minute = currentTimeSecond / 60;
        if (minute < 60) {
            time.append(getFormatTime(minute));
            time.append(":");
            long second = currentTimeSecond % 60;
            time.append(getFormatTime(second));
        } else {
            long hour = minute / 60;
            // Caps at 100 hours or more; 99 hours itself still formats normally.
            if (hour > 99) {
                return "99:59:59";
            }
            minute = minute % 60;
            time.append(getFormatTime(hour));
            time.append(":");
            time.append(getFormatTime(minute));
            time.append(":");
            // E.g. 3725000 ms is 3725 s, 62 minutes, so hour 1, minute 2, second 5, giving
            // "01:02:05".
            long second = currentTimeSecond - hour * 3600 - minute * 60;
            time.append(getFormatTime(second));
        }

        // For clips shorter than a second a tenths digit is added: current 750 gives "00:00.7".
        if (playerTotalTime < 1000) {
            time.append(".");
            long frame = (currentTime % 1000) / 100;
            time.append(frame);
        }
        return time.toString();
    }

    private static String getFormatTime(long timeUnit) {
        StringBuilder sb = new StringBuilder();
        // Pads single digits 0 to 9; larger values print as they are.
        if (timeUnit < 10 && timeUnit >= 0) {
            sb.append("0");
        }
        sb.append(timeUnit);
        return sb.toString();

    }

    /**
     * Same layout and 99-hour cap as formatTime, but never adds tenths.
     */
    public static String formatDuration(long clipTime) {
        StringBuilder time = new StringBuilder();
        long duration = clipTime / 1000;
        if (duration < 0) {
            duration = 0;
            time.append(getFormatTime(duration));
            time.append(":");
            time.append(getFormatTime(duration));
            return time.toString();

        }
        long minute = duration / 60;
        if (minute < 60) {
            time.append(getFormatTime(minute));
            time.append(":");
            long second = duration % 60;
            time.append(getFormatTime(second));
        } else {
            long hour = minute / 60;
            if (hour > 99) {
                return "99:59:59";
            }
            minute = minute % 60;
            time.append(getFormatTime(hour));
            time.append(":");
            time.append(getFormatTime(minute));
            time.append(":");
            long second = duration - hour * 3600 - minute * 60;
            time.append(getFormatTime(second));
        }

        return time.toString();
    }
}
