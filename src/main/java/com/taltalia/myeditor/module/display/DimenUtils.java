package com.taltalia.myeditor.module.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.taltalia.myeditor.module.iap.IapManager2;

public class DimenUtils {

    private static DisplayMetrics displayMetrics;

    static {
        initDisplayMetrics();
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10dp at
        // density 2.625 is 26.25, giving 26.
        return (int) (dp * getDisplayMetrics().density + 0.5);
    }
    public static int dpToPxFromInt(int dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }
    public static float dpToPxFloat(float dp) {
        return dp * getDisplayMetrics().density;
    }
    public static int dpToPxRounded(float dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }
    public static int pxToSp(float px) {
        return (int) (px / getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Until a context is available, system metrics are returned without being cached, so the
     * context is asked again on the next call.
     */
    public static DisplayMetrics getDisplayMetrics(){
        if(displayMetrics == null){
            initDisplayMetrics();
        }
        // Fall back to system metrics, uncached, when no context is available yet
        if(displayMetrics == null){
            return Resources.getSystem().getDisplayMetrics();
        }
        return displayMetrics;
    }

    private static void initDisplayMetrics(){
        Context context = IapManager2.getInstance().getContext();
        if(context != null){
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static int percentOfScreenWidth(Context ctx, int units, int percentTotalUnits) {
        if (ctx == null) return 0;

        // Example: 3 of 12 units on a 1080px-wide screen gives 0.25 * 1080 = 270. A zero total
        // makes this division infinite or NaN.
        float percentage  = ((float) units / (float) percentTotalUnits);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return (int) (percentage * dm.widthPixels);
    }

    // ----- the names other classes use for the same conversions -----

    public static int dpToPx(float dp) {
        return dpToPxInt(dp);
    }

    public static float dpToPxF(float dp) {
        return dpToPxFloat(dp);
    }

    public static int dp(float dp) {
        return dpToPxInt(dp);
    }

    public static int dp2px(float dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPixelForApp(float dp) {
        return dpToPxInt(dp);
    }

    public static int toPx(float dp) {
        return dpToPxInt(dp);
    }

    public static int pxToDp(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** units out of a design width of totalUnits, scaled to this screen's width in pixels. */
    public static int scaleWidth(Context ctx, int units, int totalUnits) {
        return percentOfScreenWidth(ctx, units, totalUnits);
    }

    // int forms, so Kotlin callers passing Int find a match

    public static int dpToPx(int dp) {
        return dpToPxInt(dp);
    }

    public static int dp(int dp) {
        return dpToPxInt(dp);
    }

    public static int dp2px(int dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPixel(int dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPixelForApp(int dp) {
        return dpToPxInt(dp);
    }

    public static int toPx(int dp) {
        return dpToPxInt(dp);
    }

    public static int spToPx(int sp) {
        return spToPx((float) sp);
    }
}
