/*
 * Converts density-independent pixels to whole screen pixels using the system display metrics; the
 * int overload forwards to the float one.
 */
package com.weldelix.gallery.util;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimenKt {
    public static final int dpToPixels(int i) {
        return dpToPx(i);
    }

    public static final int dpToPx(float f) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the cast truncates, so 10.9 px becomes 10.
        return (int) TypedValue.applyDimension(1, f, system.getDisplayMetrics());
    }
}
