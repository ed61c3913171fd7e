/*
 * Draws a TextView over a GradientDrawable background. The background is either a state-dependent
 * solid color or a linear gradient, with an optional border and either one corner radius or four
 * separate ones. Inflation reads the styled radius, stroke and fill attributes once. From then on,
 * onDraw calls updateBackground on every pass, so values stored by setters that don't rebuild the
 * background themselves appear on the next draw. An optional RippleEffect is resized with the
 * view, painted before it and started on demand, and isRippling reports that it was started.
 */
package com.taltalia.myeditor.xyui;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.ripple.RippleEffect;

public class RoundedTextView extends AppCompatTextView {

    /**
     * A gradient is used only when both are non-null, but a non-null orientation by itself already
     * suppresses the solid fill.
     */
    GradientDrawable.Orientation gradientOrientation;
    int[] gradientColors;

    ColorStateList strokeColor, solidColor;
    int strokeWidth, cornerRadius;
    /**
     * Eight floats, an x and y radius per corner; whenever non-null, they override cornerRadius.
     */
    float[] cornerRadii;
    RippleEffect rippleEffect;
    boolean rippleStarted;

    public RoundedTextView(Context context) {
        super(context);
    }

    // Rebuilds the background; a gradient, when set, replaces the solid color
    private void updateBackground() {
        GradientDrawable gd;
        // If the orientation is set but the colors are null, a plain drawable is made and, because
        // setColor below is also skipped, it gets no fill.
        if (gradientOrientation != null && gradientColors != null) {
            gd = new GradientDrawable(gradientOrientation, gradientColors);
        } else {
            gd = new GradientDrawable();
        }

        if (strokeColor != null) {
            gd.setStroke(strokeWidth, isPressed() ? strokeColor.getColorForState(PRESSED_ENABLED_STATE_SET, strokeColor.getDefaultColor()) : strokeColor.getDefaultColor());
        }
        if (cornerRadii != null) {
            gd.setCornerRadii(cornerRadii);
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        // Skipped for gradients because setColor would replace the gradient colors with one solid
        // color.
        if (gradientOrientation == null) {
            gd.setColor(solidColor != null ? (isPressed() ? solidColor.getColorForState(PRESSED_ENABLED_STATE_SET, solidColor.getDefaultColor()) : isSelected() ? solidColor.getColorForState(ENABLED_SELECTED_STATE_SET, solidColor.getDefaultColor()) : isEnabled() ? solidColor.getColorForState(ENABLED_STATE_SET, solidColor.getDefaultColor()) : solidColor.getDefaultColor()) : Color.TRANSPARENT);
        }
        setBackgroundDrawable(gd);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VS_RoundedAppearance, defStyleAttr, 0);
            this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_CornerRadius, 0);
            this.strokeColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_StrokeColor);
            this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.VS_RoundedAppearance_VS_StrokeWidth, 0);
            this.solidColor = typedArray.getColorStateList(R.styleable.VS_RoundedAppearance_VS_SolidColor);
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

    public boolean isRippling() {
        return rippleStarted;
    }

    @Override
    public void draw(Canvas canvas) {
        if (rippleEffect != null) {
            // Painted before super.draw, so the background and text are drawn over the ripple.
            rippleEffect.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding on each draw is what applies setCornerRadius, setCornerRadii, setStrokeWidth
        // and the int color setters, since those only store a value.
        updateBackground();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rippleEffect != null) {
            // Keeps the ripple's geometry in step with the view's new width and height.
            rippleEffect.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // GradientDrawable expects x,y pairs clockwise from top-left: setCornerRadii(8, 8, 0, 0)
        // stores {8,8,8,8,0,0,0,0}, giving a rounded top and square bottom.
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setGradientBg(GradientDrawable.Orientation gradientOrientation, int[] gradientColors) {
        this.gradientOrientation = gradientOrientation;
        this.gradientColors = gradientColors;
        updateBackground();
    }

    public void setRippleColor(int rippleColor) {
        // This, setRippleRoundedCorner and startRipple do nothing while rippleEffect is null.
        if (rippleEffect != null) {
            rippleEffect.setRippleColor(rippleColor);
        }
    }

    public void setRippleRoundedCorner(int rippleRoundedCorner) {
        if (rippleEffect != null) {
            rippleEffect.setRippleRoundedCorners(rippleRoundedCorner);
        }
    }

    public void setSolidColor(int solidColor) {
        // valueOf yields the same color for every state, so pressed and selected fills match the
        // normal one; the change shows at the next onDraw.
        this.solidColor = ColorStateList.valueOf(solidColor);
    }

    public void setSolidColor(ColorStateList solidColor) {
        this.solidColor = solidColor;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        // Stored only; the new border color appears when onDraw next rebuilds the background.
        this.strokeColor = ColorStateList.valueOf(strokeColor);
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void startRipple(Runnable onCompletion) {
        if (rippleEffect != null) {
            rippleEffect.startRipple(onCompletion);
            // Set only after a ripple was actually started; nothing here resets it to false.
            rippleStarted = true;
        }
    }
}
