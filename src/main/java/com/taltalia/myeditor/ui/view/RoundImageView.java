/*
 * Clips the image's drawing to a rounded rectangle the size of the view, rebuilding the path on
 * each draw so it follows size and radius changes.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a rounded rectangle; the radius (pixels) is set with setCornerRadius
 * (4dp until then).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * -1 means no radius has been set; any value from 0 up, including 0 for square corners, is
     * used as given.
     */
    private float cornerRadius = -1f;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The unset default is 4dp, e.g. 12 px at density 3.
        float radius = cornerRadius >= 0 ? cornerRadius : 4f * getResources().getDisplayMetrics().density;
        rect.set(0f, 0f, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save/restore pair keeps the clip from reaching anything drawn after this method.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
