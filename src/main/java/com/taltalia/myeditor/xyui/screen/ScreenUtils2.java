/*
 * Returns the current display width and height in pixels from the context's resources; unlike
 * DisplayUtil, the two values follow the current orientation and are not sorted.
 */
package com.taltalia.myeditor.xyui.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
