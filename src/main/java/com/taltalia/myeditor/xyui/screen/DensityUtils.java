/*
 * Converts between dp and pixels using the display density, rounding to the nearest integer by
 * adding 0.5 before truncating.
 */
package com.taltalia.myeditor.xyui.screen;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5. Negative values truncate toward zero, so -3dp
        // gives -4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Another name for dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
