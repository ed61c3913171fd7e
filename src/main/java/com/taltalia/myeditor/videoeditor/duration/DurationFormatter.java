/*
 * Formats a playback position in milliseconds as localized minute and second text, and compares
 * that position with a total duration.
 */
package com.taltalia.myeditor.videoeditor.duration;

import android.content.res.Resources;

import com.taltalia.myeditor.R;

import java.util.Locale;

/**
 * Duration formatter.
 */
public class DurationFormatter {

    public DurationFormatter(Resources resources, int duration, int position) {
        this.mResources = resources;
        this.mDuration = duration;
        this.position = position;
    }


    private int mDuration = 0;

    private int position = 0;

    private Resources mResources;

    /**
     * Clamps negative input to 0 and truncates to whole seconds. For example, 125500 gives 125
     * seconds, which is 2 minutes with 5 remaining; 120000 uses the single minute unit alone, and
     * 45000 uses only the second unit.
     */
    private static String formatTime(int i, Resources resources) {
        int j = i >= 0 ? i : 0;
        String seconds = resources.getString(R.string.xiaoying_str_com_second_unit);
        String template;
        int totalSeconds = j / 1000;
        int minutes = totalSeconds / 60;
        int remainingSeconds = totalSeconds % 60;

        if (totalSeconds >= 60) {
            if (0 == remainingSeconds) {
                template = resources.getString(R.string.xiaoying_str_com_minute_unit);
                // The unit text becomes part of the format pattern, so it must contain no percent
                // sign; Locale.US keeps the digits ASCII.
                template = String.format(Locale.US, "%d" + template, minutes);
            } else {
                template = resources.getString(R.string.xiaoying_str_com_minutes_unit);
                template = String.format(Locale.US, "%d" + template, minutes)
                        + String.format(Locale.US, "%d" + seconds, remainingSeconds);
            }
        } else {

            template = String.format(Locale.US, "%d" + seconds, totalSeconds);
        }
        return template.trim();
    }

    public boolean hasRemaining() {
        // A position equal to the duration counts as finished.
        return mDuration > position;
    }

    public String getFormattedPosition() {
        return null != mResources ? formatTime(position, mResources) : null;
    }

}
