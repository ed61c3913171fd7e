/*
 * Fills the bands around the area a video of a given size would occupy when fitted inside this
 * view, and marks the four corners of that area with a rotated corner bitmap. setState supplies
 * the fill color and the video size and asks for a redraw. onDraw then lays out two band rects and
 * the content rect from the view and video aspect ratios. When the view is relatively wider than
 * the video, the bands sit left and right; otherwise they sit top and bottom. Nothing is drawn
 * while the size is unset, the view has zero width or height, or the two aspects match exactly.
 */
package com.taltalia.myeditor.editorx.board.clip.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.R;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerForeColorView extends View {
    /**
     * Decoded once in initPaints. If it is null, no corner marks are drawn.
     */
    private Bitmap arrowBitmap;
    /**
     * Shared by all four corners and reset before each one.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Holds the left band when isViewWider is true and the top band otherwise; rightRect holds the
     * right band or the bottom band.
     */
    private final RectF leftRect = new RectF();
    private final RectF rightRect = new RectF();
    /**
     * The fitted video area between the bands; the corner marks are placed on its edges.
     */
    private final RectF contentRect = new RectF();
    private Integer foreColor;
    /**
     * Null until setState runs. Every layout helper requires it to be non-null.
     */
    private VeMSize videoSize;

    public PlayerForeColorView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();

        foreColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.black);
    }

    // Draws the corner bitmap at each corner of the content rect, rotated to face inward.
    private final void drawCornerArrows(Canvas theCanvas) {
        if (this.arrowBitmap == null) {
            return;
        }
        // Top-left corner: the bitmap is drawn unrotated, moved to the content rect's top-left
        // point.
        this.drawMatrix.reset();
        this.drawMatrix.postTranslate(this.contentRect.left, this.contentRect.top);
        if (theCanvas != null) {
            Bitmap bitmap = this.arrowBitmap;
            Intrinsics.checkNotNull(bitmap);
            theCanvas.drawBitmap(bitmap, this.drawMatrix, this.bitmapPaint);
        }
        this.drawMatrix.reset();
        Matrix matrix = this.drawMatrix;
        Bitmap bitmap = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap);
        float width = bitmap.getWidth() / 2.0f;
        Bitmap bitmap2 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap2);
        // Bottom-left corner: rotate 270 degrees about the bitmap's centre first, then translate.
        // Because postRotate runs before postTranslate, the turn happens in the bitmap's own
        // coordinates; reversing the order would rotate it around a point far from the corner.
        matrix.postRotate(270.0f, width, bitmap2.getHeight() / 2.0f);
        Matrix matrix2 = this.drawMatrix;
        float contentLeft = this.contentRect.left;
        float contentBottom = this.contentRect.bottom;
        Bitmap bitmap3 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap3);
        // Subtracting the bitmap height puts its bottom edge on the content bottom.
        matrix2.postTranslate(contentLeft, contentBottom - bitmap3.getHeight());
        // From here on the canvas is required; a null canvas fails this check, although the first
        // corner simply skipped drawing.
        Intrinsics.checkNotNull(theCanvas);
        Bitmap bitmap4 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap4);
        theCanvas.drawBitmap(bitmap4, this.drawMatrix, this.bitmapPaint);
        this.drawMatrix.reset();
        Matrix matrix3 = this.drawMatrix;
        Bitmap bitmap5 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap5);
        float width2 = bitmap5.getWidth() / 2.0f;
        Bitmap bitmap6 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap6);
        // Top-right corner: rotated 90 degrees, with the left edge moved in by the bitmap width.
        matrix3.postRotate(90.0f, width2, bitmap6.getHeight() / 2.0f);
        Matrix matrix4 = this.drawMatrix;
        float contentRight = this.contentRect.right;
        Bitmap bitmap7 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap7);
        matrix4.postTranslate(contentRight - bitmap7.getWidth(), this.contentRect.top);
        Bitmap bitmap8 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap8);
        theCanvas.drawBitmap(bitmap8, this.drawMatrix, this.bitmapPaint);
        this.drawMatrix.reset();
        Matrix matrix5 = this.drawMatrix;
        Bitmap bitmap9 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap9);
        float width3 = bitmap9.getWidth() / 2.0f;
        Bitmap bitmap10 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap10);
        // Bottom-right corner: rotated 180 degrees and offset by both width and height so it sits
        // inside the content rect.
        matrix5.postRotate(180.0f, width3, bitmap10.getHeight() / 2.0f);
        Matrix matrix6 = this.drawMatrix;
        float contentRight2 = this.contentRect.right;
        Bitmap bitmap11 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap11);
        float arrowLeft = contentRight2 - bitmap11.getWidth();
        float contentBottom2 = this.contentRect.bottom;
        Bitmap bitmap12 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap12);
        matrix6.postTranslate(arrowLeft, contentBottom2 - bitmap12.getHeight());
        Bitmap bitmap13 = this.arrowBitmap;
        Intrinsics.checkNotNull(bitmap13);
        theCanvas.drawBitmap(bitmap13, this.drawMatrix, this.bitmapPaint);
    }

    private final void initPaints() {
        this.fillPaint.setAntiAlias(true);
        this.bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Context context = getContext();
        // A null context gives decodeResource null resources.
        this.arrowBitmap = BitmapFactory.decodeResource(context != null ? context.getResources() : null, R.drawable.editorx_cover_select_radius);
    }

    private final void layoutLeftRect() {
        if (isViewWider()) {
            this.leftRect.top = 0.0F;
            this.leftRect.left = 0.0F;
            this.leftRect.bottom = getHeight();
            // Example: a 1000x500 view with a 1920x1080 video gives a scaled width of 888.9, so
            // this band spans 0 to 55.6.
            this.leftRect.right = (getWidth() - getScaledWidth(true)) / 2;
            return;
        }
        this.leftRect.top = 0.0F;
        this.leftRect.left = 0.0F;
        this.leftRect.bottom = (getHeight() - getScaledHeight(false)) / 2;
        this.leftRect.right = getWidth();
    }

    private final void layoutRightRect() {
        float left;
        if (isViewWider()) {
            this.rightRect.top = 0.0F;
            // Same example: the right band starts at (1000 + 888.9) / 2 = 944.4.
            left = (getWidth() + getScaledWidth(true)) / 2;
        } else {
            // The bottom band starts where the content rect's bottom ends.
            this.rightRect.top = (getHeight() + getScaledHeight(false)) / 2;
            left = 0.0F;
        }
        this.rightRect.left = left;
        this.rightRect.bottom = getHeight();
        this.rightRect.right = getWidth();
    }

    private final void layoutContentRect() {
        if (isViewWider()) {
            this.contentRect.top = 0.0F;
            this.contentRect.left = (getWidth() - getScaledWidth(true)) / 2;
            this.contentRect.bottom = getHeight();
            this.contentRect.right = (getWidth() + getScaledWidth(true)) / 2;
            return;
        }
        this.contentRect.top = (getHeight() - getScaledHeight(false)) / 2;
        this.contentRect.left = 0.0F;
        this.contentRect.bottom = (getHeight() + getScaledHeight(false)) / 2;
        this.contentRect.right = getWidth();
    }

    /**
     * Cross-multiplies instead of dividing. True when viewWidth/viewHeight exceeds
     * videoWidth/videoHeight; for example, 1080*1000 = 1,080,000 > 1920*500 = 960,000.
     */
    private final boolean isViewWider() {
        VeMSize size = this.videoSize;
        Intrinsics.checkNotNull(size);
        int videoHeight = size.height;
        int width = getWidth();
        VeMSize size2 = this.videoSize;
        Intrinsics.checkNotNull(size2);
        int videoWidth = size2.width;
        return videoHeight * width > videoWidth * getHeight();
    }

    /**
     * Exact integer equality; when it holds, the content fills the view and onDraw skips drawing.
     */
    private final boolean isAspectMatched() {
        VeMSize size = this.videoSize;
        Intrinsics.checkNotNull(size);
        int videoHeight = size.height;
        int width = getWidth();
        VeMSize size2 = this.videoSize;
        Intrinsics.checkNotNull(size2);
        return videoHeight * width == size2.width * getHeight();
    }

    /**
     * With fitToHeight, returns the video width scaled to the view height,
     * viewHeight*videoWidth/videoHeight; for example, 500*1920/1080 = 888.9. Otherwise it returns
     * the view width.
     */
    private final float getScaledWidth(boolean fitToHeight) {
        if (fitToHeight) {
            float height = getHeight();
            VeMSize size = this.videoSize;
            Intrinsics.checkNotNull(size);
            float scaled = height * size.width;
            VeMSize size2 = this.videoSize;
            Intrinsics.checkNotNull(size2);
            return scaled / size2.height;
        }
        return getWidth();
    }

    /**
     * Without fitToHeight, returns viewWidth*videoHeight/videoWidth. For example, a 500x1000 view
     * with a 1920x1080 video gives 281.25, leaving bands of (1000 - 281.25) / 2 = 359.4 above and
     * below.
     */
    private final float getScaledHeight(boolean fitToHeight) {
        if (fitToHeight) {
            return getHeight();
        }
        float width = getWidth();
        VeMSize size = this.videoSize;
        Intrinsics.checkNotNull(size);
        int videoHeight = size.height;
        VeMSize size2 = this.videoSize;
        Intrinsics.checkNotNull(size2);
        return (width * videoHeight) / size2.width;
    }

    @Override
    protected void onDraw(Canvas theCanvas) {
        super.onDraw(theCanvas);
        // The size check comes first because every helper below requires videoSize. Zero
        // dimensions would produce empty rects.
        if (this.videoSize == null || getWidth() == 0 || getHeight() == 0 || isAspectMatched()) {
            return;
        }
        // The rects are recomputed on every draw, so a view resize or a new video size shows up
        // without extra bookkeeping.
        layoutLeftRect();
        layoutRightRect();
        layoutContentRect();
        if (theCanvas != null) {
            theCanvas.drawRect(this.leftRect, this.fillPaint);
        }
        if (theCanvas != null) {
            theCanvas.drawRect(this.rightRect, this.fillPaint);
        }
        drawCornerArrows(theCanvas);
    }

    /**
     * A null color leaves the paint color as it was, but the size is always replaced, so passing a
     * null size stops all drawing.
     */
    public final void setState(Integer color, VeMSize size) {
        this.foreColor = color;
        this.videoSize = size;
        if (color != null) {
            int intValue = color.intValue();
            this.fillPaint.setColor(intValue);
        }
        invalidate();
    }
}
