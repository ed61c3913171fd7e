/*
 * Shows a 64 × 64 dp bitmap snapshot for a drag. The image is supplied through `setSreenShotBmp`
 * and drawn unscaled at the top-left corner. Nothing is drawn until a bitmap has been set, and a
 * recycled bitmap is skipped rather than drawn.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class KitDragView extends BasePlugView {
    public static final String TAG = "KitDragView";

    private float itemWidth = DisplayUtils.dpToPixel(getContext(), 64);

    private float itemHeight = DisplayUtils.dpToPixel(getContext(), 64);

    private Bitmap screenShotBmp;

    private Paint paint = new Paint();

    private boolean firstDraw = true;

    public KitDragView(Context context, CurTimeViewProvider ciTimeLine) {
        super(context, ciTimeLine);
        init();
    }

    private void init() {
    }

    @Override
    public void updateHope() {
        super.updateHope();
    }

    @Override
    protected float computeHopeWidth() {
        return itemWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
        }
        // The recycled check matters because the bitmap comes from outside the view and may be
        // recycled by its owner while this view still holds a reference to it.
        if (screenShotBmp != null && !screenShotBmp.isRecycled()) {
            canvas.drawBitmap(screenShotBmp, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the superclass's measurement with the fixed hope size, truncated to whole
        // pixels.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    /**
     * The bitmap is drawn unscaled, so any part beyond the 64 dp square falls outside the measured
     * size.
     */
    public void setSreenShotBmp(Bitmap screenShotBmp) {
        this.screenShotBmp = screenShotBmp;
        invalidate();
    }
}
