package com.taltalia.myeditor.common.utils;

import android.content.Context;

/**
 * dp to pixel conversion with the display density of the context.
 */
public class UtilsDensity {

    /** Rounds to the nearest pixel, e.g. 3 dp at density 2.75 gives 8. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
