/*
 * Converts a length in density-independent pixels to whole screen pixels using the system display
 * metrics.
 */
package com.weldelix.eeyeful;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DensityUtils {
    public static final int dpToPx(float dp) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the int cast truncates, so 1.5 dp at density
        // 1.0 gives 1 px.
        return (int) TypedValue.applyDimension(1, dp, system.getDisplayMetrics());
    }
}
