package com.taltalia.mobile.component.utils;

import android.content.res.Resources;

/**
 * Screen unit conversions with the system display metrics.
 */
public class DisplayUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
