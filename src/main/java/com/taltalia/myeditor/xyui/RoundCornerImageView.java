/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view. The radius
 * comes from the cornerRadius XML attribute when present. Otherwise it stays at the -1 sentinel,
 * and onDraw replaces it with 8 dp on the first draw. The one-argument constructor reads no
 * attributes, so it always gets 8 dp. Each onDraw rebuilds the clip path from the current size
 * before the normal image drawing.
 */
package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.screen.DisplayUtil;

/**
 * description 设置ImageView圆角效果
 */
public class RoundCornerImageView extends ImageView {

    private Path clipPath;
    private RectF rect;
    private float cornerRadius =  -1.0f;

    public RoundCornerImageView(Context context) {
        super(context);
        clipPath = new Path();
        rect = new RectF();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        rect = new RectF();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = readCornerRadius(typedArray);
        typedArray.recycle();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipPath = new Path();
        rect = new RectF();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = readCornerRadius(typedArray);
        typedArray.recycle();
    }

    private float readCornerRadius(TypedArray typedArray) {
        // cornerRadius is still -1 at this point, so an absent attribute returns that sentinel.
        return typedArray.getDimension(R.styleable.RoundCornerImageView_cornerRadius, cornerRadius);
    }

    // 画园角
    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the clip is skipped and the image is drawn plainly.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        int w = getWidth();
        int h = getHeight();
        // A negative value means no radius was given; the converted 8 dp is stored, so the
        // conversion happens once.
        if (cornerRadius<0) {
            cornerRadius = DisplayUtil.dpToPixelCached(8.0f);
        }
        float r = cornerRadius;

        if (rect == null) {
            rect = new RectF();
        }
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
        // addRoundRect appends to the path, so without the reset each draw would stack another
        // shape.
        clipPath.reset();
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // Everything super draws is limited to the rounded area; a 200×100 view with a 24 px
        // radius has each corner cut by a 24 px arc.
        canvas.clipPath(clipPath);
        try {
            // Exceptions thrown while drawing the image are printed rather than propagated.
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
