/*
 * Converts dp and sp to whole pixels using the display density or the font-scaled density. dip2px
 * and sp2px give the same results as dpToPx and spToPx.
 */
package com.taltalia.myeditor.editorx.util;

import android.content.Context;

public class DensityUtils {

    /** sp to pixels with the context's font scale, rounded. */
    public static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 1.5 dp at
        // density 3 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
