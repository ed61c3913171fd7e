/*
 * Clips an image view's drawing to a shape with a straight top and a curved bottom edge that
 * bulges downward. The curve depth is read once from an XML dimension attribute at construction,
 * and onDraw rebuilds the clip path from the current size on every pass before the image draws
 * inside it.
 */
package com.taltalia.myeditor.xyui.view;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;

public class ArcConvexImageView extends AppCompatImageView {
    private Path path = new Path();
    /**
     * Stays 48 only for the no-attribute constructor; with attributes, a missing arc_height gives
     * 0, which makes the bottom edge flat.
     */
    private int arcHeight = 48;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ArcConvexImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ArcConvexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ArcConvexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcConvexImageView, 0, 0);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcConvexImageView_arc_height, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        path.reset();
        path.moveTo(0, 0);
        // Example: with height 200 and arcHeight 48, the sides stop at y=152, and the quadratic
        // curve, whose control point is at (width/2, 200), dips to y=176 at the centre, halfway to
        // that point.
        path.lineTo(0, getHeight() - arcHeight);
        path.quadTo(getWidth() / 2f, getHeight(), getWidth(), getHeight() - arcHeight);
        path.lineTo(getWidth(), 0);
        path.close();
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
