package com.taltalia.myeditor.xyui.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the UI kit. init() is called once from the app's async start
 * and fills the screen size and the cached density that dpToPixelCached uses.
 */
public class DisplayUtil {

    public static int screenWidth;
    public static int screenHeight;

    /** Density read in init (or from the first context given); 1 until then. */
    private static float cachedDensity = -1f;

    /**
     * @param option the app's display option; kept for callers, the metrics come from the context.
     */
    public static void init(Context context, Object option) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        cachedDensity = metrics.density;
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static int dpToPixelInt(Context context, float dp) {
        if (context == null) {
            return dpToPixelCached(dp);
        }
        if (cachedDensity < 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Uses the density read in init; before init a density of 1 is assumed. */
    public static int dpToPixelCached(float dp) {
        float density = cachedDensity < 0 ? 1f : cachedDensity;
        return (int) (dp * density + 0.5f);
    }
}
