/*
 * Display helpers built on the Application's DisplayMetrics. Screen width and height are read once
 * in the static initializer. The class must not load before ApplicationHolder has an Application,
 * and later rotation or resizing is not reflected in those cached values. The density conversions
 * read the metrics again on every call.
 */
package com.jaldeno.support.ktx;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayKt {
    private static final int screenHeight;
    private static final int screenWidth;

    static {
        Resources resources = CoreKt.getApp().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "app.resources");
        screenWidth = resources.getDisplayMetrics().widthPixels;
        Resources resources1 = CoreKt.getApp().getResources();
        Intrinsics.checkNotNullExpressionValue(resources1, "app.resources");
        screenHeight = resources1.getDisplayMetrics().heightPixels;
    }

    public static final int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input. For
        // example, 10dp at density 2.75 gives 27.5, plus 0.5 makes 28.0, so the result is 28.
        return (int) (dpToPxFloat(dp) + 0.5F);
    }

    public static final int dpToPxInt(int dp) {
        return dpToPx((float) dp);
    }

    public static final float dpToPxFloat(float dp) {
        Resources resources = CoreKt.getApp().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "app.resources");
        float density = resources.getDisplayMetrics().density;
        return density * dp;
    }

    public static final int getScreenHeight() {
        return screenHeight;
    }

    // Returns 0 when the system status bar dimension cannot be resolved
    public static final int getStatusBarHeight() {
        int fallback = 0;

        int height;
        try {
            Resources resources = CoreKt.getApp().getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "app.resources");
            // getIdentifier returns 0 when no such resource name exists, getDimensionPixelSize
            // then throws Resources.NotFoundException, and the catch turns that into 0.
            height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            height = fallback;
        }

        return height;
    }
}
