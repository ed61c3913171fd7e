package com.taltalia.myeditor.editor.widget.timeline;

import com.taltalia.myeditor.util2.DisplayUtils;

/**
 * Scale of the older editor's timeline: one square thumbnail of thumbSize pixels stands for 3000 ms
 * of the storyboard (the segment TimelineThumbnailLoader decodes).
 */
public final class TimelineConstants {

    /** Side of one timeline thumbnail in pixels. */
    public static int thumbSize = DisplayUtils.dpToPixelByDeviceDensity(40.0F);

    private TimelineConstants() {
    }

    /** Pixels on the timeline for a time in ms, e.g. 1500 ms with thumbSize 120 gives 60. */
    public static int toPixel(int timeMs) {
        return (int) ((long) timeMs * thumbSize / 3000);
    }

    /** Time in ms for a distance in pixels on the timeline (the inverse of toPixel). */
    public static int toTime(int pixel) {
        if (thumbSize <= 0) {
            return 0;
        }
        return (int) ((long) pixel * 3000 / thumbSize);
    }

    /** The x, in the gallery's own coordinates, where time 0 of the timeline is drawn. */
    public static int getStartOffset(VeGallery2 gallery) {
        if (gallery == null) {
            return 0;
        }
        return gallery.getStartOffset();
    }
}
