/*
 * Converts dp to pixels using display metrics cached in a static field. The cache is filled on
 * first use from the given context, or by init, which overwrites it. Once filled, later calls
 * reuse it whatever context they pass.
 */
package com.taltalia.myeditor.picker.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {


    private static DisplayMetrics s_displayMetrics;

    /**
     * dp to pixel int
     */
    public static int dpToPixelInt(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpToPixel(context, dp) + 0.5f);
    }

    /**
     * dp to pixel
     */
    public static float dpToPixel(Context context, float dp) {
        // A null context yields 0 rather than falling back on cached metrics.
        if (context == null) {
            return 0.0f;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        return dp * metrics.density;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // The cache is filled once. A null context at this point would store an empty
        // DisplayMetrics and keep it for every later call.
        if (s_displayMetrics == null) {
            if (context == null) {
                s_displayMetrics = new DisplayMetrics();
            }else {
                s_displayMetrics = context.getResources().getDisplayMetrics();
            }
        }
        return s_displayMetrics;
    }

    public static void init(Context context) {
        if (context != null) {
            s_displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * A null context gets a fresh empty DisplayMetrics and leaves the cache untouched.
     */
    public static DisplayMetrics getSafeDisplayMetrics(Context context) {
        if (context == null) {
            return new DisplayMetrics();
        }
        return getDisplayMetrics(context);
    }
}
