/*
 * Converts dp to pixels and reports screen width, caching density and screen size in static fields
 * on first use. Later calls ignore their Context and keep the first values even if the display
 * changes.
 */
package com.weldelix.gallery.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils2 {
    private static float density = -1.0f;
    private static int screenHeight;
    private static int screenWidth;

    public static int dip2px(Context context, float f) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28.
        return (int) ((f * getDensity(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Zero means the size has not been read yet.
        if (screenWidth != 0) {
            return screenWidth;
        }
        initScreenSize(context);
        return screenWidth;
    }

    private static float getDensity(Context context) {
        if (density != -1.0f) {
            return density;
        }
        density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    private static void initScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }
}
