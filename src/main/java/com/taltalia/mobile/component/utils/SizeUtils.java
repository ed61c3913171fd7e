package com.taltalia.mobile.component.utils;

import android.content.Context;

/**
 * dp to pixel conversion with the given context's display density, as a float (text sizes).
 */
public class SizeUtils {

    public static float dpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
