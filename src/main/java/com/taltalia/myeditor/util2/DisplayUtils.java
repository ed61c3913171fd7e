/*
 * Converts between dp, sp and pixels. Most dp methods share one screen density cached from the
 * first non-null Context and fall back to the application's density until then. Rounded results
 * add 0.5 before truncating.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.util.TypedValue;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.Constants;

public class DisplayUtils {

    /**
     * -1 marks the density as not yet read.
     */
    private static float cachedDensity = -1;

    public static int dpToPixelRounded(Context context, int dp) {
        // Example: density 2.75 and 10 dp give 27.5, and adding 0.5 then truncating gives 28.
        return (int) (dpToPixel(context, dp) + 0.5f);
    }

    /**
     * convert px to sp
     * 
     * @param context
     *            : required to get displayMetrics
     * @param pxValue
     * @return sp
     */
    public static int pixelToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 42 px at a scaledDensity of 3.0 gives 14 sp; 43 px gives 14.33 + 0.5, which
        // truncates to 14.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPixelByDeviceDensity(float dp) {
        return (int) (dp * Constants.getDeviceDensity() + 0.5);
    }

    public static int dpFloatToPixel(Context context, float dp) {
        return (int) (dpToPixel(context, dp) + 0.5f);
    }

    public static float dpToPixel(Context context, float dp) {
        if (cachedDensity < 0 && context != null) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        // When no Context has ever been passed in, the density is read from the application on
        // each call and is not cached.
        if (cachedDensity < 0) {
            return VivaBaseApplication.getInstance().getResources().getDisplayMetrics().density * dp;
        }
        return cachedDensity * dp;
    }

    public static int dpToPixelForApp(int dp) {
        // applyDimension returns a float that the cast truncates, so 27.5 px becomes 27 here,
        // unlike the rounding methods above.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                VivaBaseApplication.getInstance().getResources().getDisplayMetrics());
    }
}
