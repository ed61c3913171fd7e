/*
 * Converts dp to pixels and reads the screen width in pixels; both methods hold a lock on the
 * class while they work.
 */
package com.taltalia.myeditor.supertimeline.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * Display density cached by the first dpToPixel call, -1 until then; every later call reuses
     * it, whatever context it is given.
     */
    private static float density = -1f;

    public static float dpToPixel(Context context, float dp) {
        synchronized (DisplayUtils.class) {
            if (density < 0) {
                density = context.getResources().getDisplayMetrics().density;
            }
            return density * dp;
        }
    }

    public static int getScreenWidth(Context context) {
        synchronized (DisplayUtils.class) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        }
    }
}
