/*
 * Gives a RelativeLayout a rounded GradientDrawable background from a corner radius, stroke width,
 * stroke color and fill color. Inflation reads these styled attributes once and paints their
 * default colors. Later, setSolidColor or setStrokeColor stores a single-color list and calls
 * updateBackground. That method builds a new drawable, choosing each color for the view's current
 * pressed, selected or enabled state.
 */
package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class RoundedRelativeLayout extends RelativeLayout {

    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Zero and null unless XML or a setter supplies them; with a null strokeColor no border is
     * drawn at all, whatever strokeWidth holds.
     */
    int cornerRadius, strokeWidth;
    ColorStateList strokeColor, solidColor;

    // Rebuilds the background, picking colors for the current pressed/selected/enabled state
    private void updateBackground() {
        GradientDrawable gd = new GradientDrawable();
        if (strokeColor != null) {
            gd.setStroke(strokeWidth, isPressed() ? strokeColor.getColorForState(PRESSED_ENABLED_STATE_SET, strokeColor.getDefaultColor()) : strokeColor.getDefaultColor());
        }
        gd.setCornerRadius(cornerRadius);
        // Priority is pressed, then selected, then enabled, then the default: a view that is
        // enabled but neither pressed nor selected takes the ENABLED_STATE_SET entry, or the
        // default if the list has none.
        gd.setColor(solidColor != null ? (isPressed() ? solidColor.getColorForState(PRESSED_ENABLED_STATE_SET, solidColor.getDefaultColor()) : isSelected() ? solidColor.getColorForState(ENABLED_SELECTED_STATE_SET, solidColor.getDefaultColor()) : isEnabled() ? solidColor.getColorForState(ENABLED_STATE_SET, solidColor.getDefaultColor()) : solidColor.getDefaultColor()) : Color.TRANSPARENT);
        setBackgroundDrawable(gd);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // A null AttributeSet, as from the one-argument constructor, skips everything, so no
        // background is installed.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VS_RoundedAppearance, defStyleAttr, 0);
            this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_CornerRadius, 0);
            this.strokeColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_StrokeColor);
            this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_StrokeWidth, 0);
            this.solidColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_SolidColor);
            // Must follow the last read; values already copied into fields stay valid after
            // recycling.
            typedArray.recycle();
            GradientDrawable gd = new GradientDrawable();
            if (strokeColor != null) {
                gd.setStroke(strokeWidth, strokeColor.getDefaultColor());
            }
            gd.setCornerRadius(cornerRadius);
            if (solidColor != null) {
                gd.setColor(solidColor.getDefaultColor());
            }
            setBackgroundDrawable(gd);
        }
    }

    public void setSolidColor(int solidColor) {
        // ColorStateList.valueOf returns one color for every state, so after this call pressed and
        // selected fills look the same as normal.
        this.solidColor = ColorStateList.valueOf(solidColor);
        updateBackground();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = ColorStateList.valueOf(color);
        updateBackground();
    }
}
