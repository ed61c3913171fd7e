package com.taltalia.myeditor.sdk.display;

import android.content.Context;

import android.content.res.Resources;

public class DensityUtils {
    // Cached display density; negative until first read
    private static float density = -1.0F;

    public static int dpIntToPixel(Context context, int dpVal) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which becomes 5.
        return (int)(dpToPixel(context, (float)dpVal) + 0.5F);
    }

    public static int dpToPixelByDevice(float dpVal) {
        return (int)((double)(dpVal * Resources.getSystem().getDisplayMetrics().density) + 0.5D);
    }

    public static int dpFloatToPixel(Context context, float dpVal) {
        return (int)(dpToPixel(context, dpVal) + 0.5F);
    }

    /**
     * Density is read from the first non-null context and cached. Until then the result is -dpVal.
     */
    public static float dpToPixel(Context context, float dpVal) {
        if (density < 0.0F && context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return density * dpVal;
    }

    /**
     * Like dpToPixel(Context, float), but reads the density of the system resources when none is
     * cached yet (it then caches it too).
     */
    public static float dpToPixel(float dpVal) {
        if (density < 0.0F) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density * dpVal;
    }
}
