/*
 * ImageView that clips its drawing to a rounded rectangle matching the view's bounds. The corner
 * radius comes from the cornerRadius attribute. When the attribute is absent, a negative marker
 * remains and is replaced with 4 dp on the first draw. onDraw rebuilds the clip path from the
 * current width and height on every frame.
 */
package com.weldelix.gallery.widget;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.util.ScreenUtils2;

public class RoundImageView extends AppCompatImageView {
    private Path mClipPath;
    private float mCornerRadius;
    private RectF rect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 also serves as the default passed to getDimension, so a missing attribute keeps the
        // value negative.
        this.mCornerRadius = -1.0f;
        this.mClipPath = new Path();
        this.rect = new RectF();
        this.mCornerRadius = readCornerRadius(context.obtainStyledAttributes(attrs, R.styleable.RoundImageView));
    }

    /**
     * Recycles the TypedArray after reading it, so the array must not be used again.
     */
    private float readCornerRadius(TypedArray array) {
        float radius = array.getDimension(R.styleable.RoundImageView_cornerRadius, this.mCornerRadius);
        array.recycle();
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor, the image draws unclipped and skips ScreenUtils2.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The 4 dp fallback is converted once and stored, so later draws reuse it.
        if (this.mCornerRadius < 0.0f) {
            this.mCornerRadius = (float) ScreenUtils2.dip2px(getContext(), 4.0f);
        }
        float radius = this.mCornerRadius;
        if (this.rect == null) {
            this.rect = new RectF();
        }
        this.rect.left = 0.0f;
        this.rect.top = 0.0f;
        this.rect.right = (float) width;
        this.rect.bottom = (float) height;
        // Reset before adding the rectangle; otherwise the shapes would accumulate in the path
        // across frames.
        this.mClipPath.reset();
        this.mClipPath.addRoundRect(this.rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(this.mClipPath);
        // Exceptions from the parent draw are logged instead of propagated, so a failed frame
        // draws nothing rather than crashing.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("RoundImageView", "onDraw failed", e);
        }
    }
}
