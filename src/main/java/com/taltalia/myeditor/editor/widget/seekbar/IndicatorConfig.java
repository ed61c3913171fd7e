/*
 * Holds the default settings for an indicator seek bar: the range, display switches, colors,
 * drawables and pixel sizes. The fields are package-private and mutable, so code in this package
 * reads and changes them directly. The constructor fills in the context-dependent sizes by
 * converting fixed dp and sp amounts with UnitUtils.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IndicatorConfig {

    /**
     * The default range is 0 to 100, with progress starting at the minimum.
     */
    float max = 100f, min = 0f, progress = 0f;
    boolean isRtl;
    boolean showProgressText = false;
    boolean showTickMarks = false;
    boolean showThumbText = false;
    boolean seekEnabled = true;
    boolean showTickText = false;
    boolean autoAdjustSection = false;
    int stepType = 2;
    int indicatorColor = Color.parseColor("#FF4081");
    int indicatorTextColor = Color.parseColor("#FFFFFF");
    /**
     * Stays 0 until it is set, because the constructor does not assign it.
     */
    int tickTextColor = 0;
    int tickTextSize = 0;
    int tickTextPadding = 0;
    View leftView = null;
    View rightView = null;
    int thumbRadius = 0;
    int trackColor = Color.parseColor("#D7D7D7");

    int trackRadius = 0;

    int progressColor = Color.parseColor("#FF4081");
    boolean hideProgress = false;
    int thumbProgressColor = Color.parseColor("#FF4081");
    boolean autoHide = false;
    ColorStateList progressTint = null;
    Drawable thumbDrawable = null;
    int trackProgressColor = Color.parseColor("#FF4081");
    int indicatorTextSize = 0;
    String[] tickTexts = null;
    Typeface typeface = Typeface.DEFAULT;
    ColorStateList tickTint = null;
    int tickSize = 0;
    int tickSpacing = 0;

    int secondaryColor = Color.parseColor("#FF4081");

    int indicatorPadding = 0;
    Drawable backgroundDrawable = null;

    boolean showBackground = false;
    boolean showIndicator = false;

    ColorStateList backgroundTint = null;
    int thumbSize = 0;
    int thumbColor = Color.parseColor("#FF4081");
    final Context context;

    IndicatorConfig(Context context) {
        this.context = context;
        tickTextSize = UnitUtils.sp2px(context, 14);
        // Converting 0 sp still yields 0, so there is no tick-text padding by default.
        tickTextPadding = UnitUtils.sp2px(context, 0);
        // Both radii start from the same 2dp amount.
        thumbRadius = UnitUtils.dp2px(context, 2);
        trackRadius = UnitUtils.dp2px(context, 2);
        indicatorPadding = UnitUtils.dp2px(context, 10);
        indicatorTextSize = UnitUtils.sp2px(context, 13);
        // The default thumb size of 14dp is larger than the 2dp thumbRadius default.
        thumbSize = UnitUtils.dp2px(context, 14);
    }
}
