/*
 * Converts sp to whole pixels using the application's display metrics, truncating the result; e.g.
 * 14 sp at scale 2.0 gives 28.
 */
package com.taltalia.myeditor.util2;

import android.util.TypedValue;

import com.taltalia.myeditor.VivaBaseApplication;

public class DimenUtils {
    /**
     * @param sp sp
     * @return 像素
     */
    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, VivaBaseApplication.getInstance().getResources().getDisplayMetrics());
    }
}
