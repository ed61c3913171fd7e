/*
 * Converts dp to whole pixels by multiplying by the display density and rounding to the nearest
 * integer. All overloads except the Context one use the system density. For example, 10 dp at
 * density 2.75 gives 27.5, which rounds to 28.
 */
package com.taltalia.mobile.component.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion with the device's display density.
 */
public class DensityUtils {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static int dpToPixel(float dp) {
        return dp2px(dp);
    }

    public static int dpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }
}
