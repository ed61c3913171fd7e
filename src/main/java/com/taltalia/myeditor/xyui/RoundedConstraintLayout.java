/*
 * Gives a ConstraintLayout a rounded GradientDrawable background built from a corner radius,
 * stroke width, stroke color and fill color. When the view is inflated, loadAttributes reads these
 * styled attributes once and paints only their default colors. The two color setters each replace
 * one color with a single-color list and call updateBackground. That method rebuilds the drawable
 * and picks each color for whichever pressed, selected or enabled state the view is in at that
 * moment.
 */
package com.taltalia.myeditor.xyui;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;

public class RoundedConstraintLayout extends ConstraintLayout {

    /**
     * Both stay null unless set from XML or a setter; a null stroke draws no border, and a null
     * fill paints transparent in updateBackground.
     */
    ColorStateList strokeColor, solidColor;
    int strokeWidth, cornerRadius;

    public RoundedConstraintLayout(Context context) {
        super(context);
    }

    // Rebuilds the background, picking colors for the current pressed/selected/enabled state
    private void updateBackground() {
        GradientDrawable gd = new GradientDrawable();
        if (strokeColor != null) {
            // The stroke only distinguishes pressed from not pressed; every other state uses the
            // list's default color.
            gd.setStroke(strokeWidth, isPressed() ? strokeColor.getColorForState(PRESSED_ENABLED_STATE_SET, strokeColor.getDefaultColor()) : strokeColor.getDefaultColor());
        }
        gd.setCornerRadius(cornerRadius);
        // The fill checks pressed first, then selected, then enabled, and otherwise uses the
        // default; a pressed and selected view takes the pressed entry, and a state missing from
        // the list falls back to the default color.
        gd.setColor(solidColor != null ? (isPressed() ? solidColor.getColorForState(PRESSED_ENABLED_STATE_SET, solidColor.getDefaultColor()) : isSelected() ? solidColor.getColorForState(ENABLED_SELECTED_STATE_SET, solidColor.getDefaultColor()) : isEnabled() ? solidColor.getColorForState(ENABLED_STATE_SET, solidColor.getDefaultColor()) : solidColor.getDefaultColor()) : Color.TRANSPARENT);
        setBackgroundDrawable(gd);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // The one-argument constructor never calls this, so that view keeps zero and null fields
        // and gets no background here.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VS_RoundedAppearance, defStyleAttr, 0);
            this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_CornerRadius, 0);
            this.strokeColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_StrokeColor);
            this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_StrokeWidth, 0);
            this.solidColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_SolidColor);
            // Recycled only after all four values are read, since a recycled TypedArray must not
            // be read again.
            typedArray.recycle();
            GradientDrawable gd = new GradientDrawable();
            if (strokeColor != null) {
                gd.setStroke(strokeWidth, strokeColor.getDefaultColor());
            }
            gd.setCornerRadius(cornerRadius);
            // Without a fill attribute, no fill color is set here, whereas updateBackground would
            // set it to transparent.
            if (solidColor != null) {
                gd.setColor(solidColor.getDefaultColor());
            }
            setBackgroundDrawable(gd);
        }
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = ColorStateList.valueOf(solidColor);
        updateBackground();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = ColorStateList.valueOf(color);
        updateBackground();
    }
}
