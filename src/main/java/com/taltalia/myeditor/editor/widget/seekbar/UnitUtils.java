/*
 * Converts sizes given in dp or sp to whole pixels using the context's display metrics.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp / sp to pixels for the seek bar's default sizes (IndicatorConfig).
 */
final class UnitUtils {

    private UnitUtils() {
    }

    static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a non-negative size to the nearest pixel, e.g. 2.6
        // px becomes 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    static int sp2px(Context context, float sp) {
        // Unlike dp, sp also follows the user's font scale, so equal inputs can give different
        // pixels.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
