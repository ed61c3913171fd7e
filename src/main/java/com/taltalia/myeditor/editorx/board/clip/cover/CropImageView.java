/*
 * An ImageView that fits an image to a fixed-ratio crop frame and lets the user pan with one
 * finger and pinch-zoom with two. onMeasure records viewWidth and viewHeight. onLayout resets
 * mMatrix and runs layoutImage, which sizes the frame, the four masks and the base scale so the
 * image just covers the frame. Touch moves edit mMatrix live. On release the scale is clamped
 * between baseScale and maxScaleFactor and the image is moved to cover the frame, animated by
 * MatrixAnimator. getBitmap maps the frame back into source pixels with currentScale, which has to
 * stay in step with mMatrix.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import androidx.appcompat.widget.AppCompatImageView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class CropImageView extends AppCompatImageView {

    private int strokeColor;
    private int strokeWidth;
    private int verticalPadding;
    private String dropText;
    private int dropTextSize;
    private int dropTextColor;
    private int dropTextPadding;
    /**
     * Static, so it is shared by every instance and set to 24dp in each init; drawText falls back
     * to it when the requested width is not positive.
     */
    private static int dropTextWidth;
    private float minScale;
    private float maxScale;
    /**
     * Width-to-height ratio of the crop frame; a value above 1 gives a landscape frame.
     */
    private float strokeScale;
    private int maskColor;

    /**
     * Working matrix changed by gestures and pushed to the view by applyImageMatrix; it is reset
     * on every layout.
     */
    protected Matrix mMatrix = new Matrix();
    private Paint borderPaint;
    private Paint maskPaint;
    private TextPaint dropTextPaint;

    /**
     * Inset by half the stroke width, so a border stroked on this rectangle stays inside the
     * frame.
     */
    protected RectF cropRect = new RectF();// 有边距的裁剪框
    /**
     * On-screen bounds of the drawable under mMatrix, refreshed by updateImageRect.
     */
    protected RectF imageRect = new RectF();
    /**
     * The four mask rectangles together cover the whole view outside the frame's outer stroke
     * edge.
     */
    protected RectF topMaskRect = new RectF();
    protected RectF leftMaskRect = new RectF();
    protected RectF rightMaskRect = new RectF();
    protected RectF bottomMaskRect = new RectF();

    /**
     * Set in onMeasure only when a drawable with non-zero size exists.
     */
    private int viewWidth, viewHeight;

    private boolean scaleEnabled = true;
    private boolean translateEnabled = true;
    private boolean animateEnabled = true;
    private float maxScaleFactor = 2.0f;
    private float minScaleFactor = -1;
    /**
     * Scale at which the image just covers the frame; clampScale uses it as the lower limit.
     */
    private float baseScale = 1.0f;

    /**
     * Last centroid of the touching pointers; drag deltas are measured from it, and it is the
     * scale center in mode 1.
     */
    protected PointF lastTouch = new PointF();
    private PointF touchCenter = new PointF();
    protected boolean imageMoved = false;//按下时置为false,拖动或缩放改变矩阵后置为true

    /**
     * The first two pointers' positions at the previous pinch step; the next distance ratio is
     * measured against them.
     */
    private PointF lastPinch1 = new PointF();
    private PointF lastPinch2 = new PointF();
    private PointF pinch1 = new PointF();
    private PointF pinch2 = new PointF();
    /**
     * Total scale from intrinsic pixels to screen pixels, multiplied alongside every scale put on
     * mMatrix.
     */
    private float currentScale = 1.0f;

    private MatrixAnimator matrixAnimator = new MatrixAnimator();
    /**
     * Matrix snapshots taken before and after the release clamp; the same arrays are reused on
     * every release.
     */
    private float[] startValues = new float[9];
    private float[] endValues = new float[9];

    protected boolean dragging = false;
    private boolean pinching = false;
    /**
     * 0 scales about the image center and 1 about the last touch; see getScaleCenter.
     */
    private int scaleCenterMode = 0;
    private PointF scaleCenterPoint = new PointF();

    public CropImageView(Context context)
    {
        super(context);
        initAttrs(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Without attributes every value comes from CropConfig; with attributes each value falls back
     * to the CropConfig default, except dropText, which is null when unset and so hides the hint.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        CropConfig config = new CropConfig(getContext());
        if (attrs == null) {
            applyConfig(config);
            init();
            return;
        }
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        strokeColor = typedArray.getColor(R.styleable.CropImageView_civ_stroke_color, config.strokeColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CropImageView_civ_stroke_width, config.strokeWidth);
        verticalPadding = typedArray.getDimensionPixelSize(R.styleable.CropImageView_civ_stroke_top_bottom_min_space, config.verticalPadding);

        dropText = typedArray.getString(R.styleable.CropImageView_civ_drop_text);
        dropTextSize = typedArray.getDimensionPixelSize(R.styleable.CropImageView_civ_drop_text_size, config.dropTextSize);
        dropTextColor = typedArray.getColor(R.styleable.CropImageView_civ_drop_text_color, config.dropTextColor);
        dropTextPadding = typedArray.getDimensionPixelSize(R.styleable.CropImageView_civ_drop_text_left_right_space, config.dropTextPadding);

        minScale = typedArray.getFloat(R.styleable.CropImageView_civ_min_scale, config.minScale);
        maxScale = typedArray.getFloat(R.styleable.CropImageView_civ_min_scale, config.maxScale);
        strokeScale = typedArray.getFloat(R.styleable.CropImageView_civ_stroke_scale, config.strokeScale);
        maskColor = typedArray.getColor(R.styleable.CropImageView_civ_trans_color, config.maskColor);

        init();
    }

    /**
     * Default settings in pixels, with dp and sp converted through DensityUtils for the given
     * context; the view reads its private fields directly.
     */
    public static class CropConfig {

        private int strokeColor;
        private int strokeWidth;
        private int verticalPadding;
        private String dropText;
        private int dropTextSize;
        private int dropTextColor;
        private int dropTextPadding;
        private float minScale;
        private float maxScale;
        private float strokeScale;
        private int maskColor;
        private Context mContext;

        public CropConfig(Context context) {
            mContext = context;
            strokeColor = Color.WHITE;
            strokeWidth = DensityUtils.dip2px(mContext, 4f);
            verticalPadding = DensityUtils.dip2px(mContext, 46f);

            dropText = "Drag or gesture to zoom in and out";
            dropTextSize = DensityUtils.spToPx(mContext, 10);
            dropTextColor = Color.WHITE;
            dropTextPadding = DensityUtils.dip2px(mContext, 24f);

            minScale = .75F;
            maxScale = 4F;
            strokeScale = 16 / 9f;
            // An ARGB colour: black with alpha 0xA6, about 65% opaque.
            maskColor = 0xA6000000;
        }

    }

    /**
     * Runs a fraction from 0 to 1 and, on each frame, interpolates all nine matrix entries
     * linearly between two snapshots.
     */
    private class MatrixAnimator extends ValueAnimator
            implements ValueAnimator.AnimatorUpdateListener {

        private float[] startValues;
        private float[] endValues;
        private float[] currentValues = new float[9];

        MatrixAnimator() {
            this.setFloatValues(0, 1);
            this.addUpdateListener(this);
        }

        /**
         * Keeps references to the arrays passed in, not copies, and adds an end listener that sets
         * the exact end values.
         */
        void animateTo(final float[] startValues, final float[] endValues) {
            this.startValues = startValues;
            this.endValues = endValues;
            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel also calls onAnimationEnd, so a cancelled animation still
                    // jumps straight to its end matrix.
                    mMatrix.setValues(endValues);
                    applyImageMatrix();
                }
            });
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (startValues == null || endValues == null || currentValues == null) {
                return;
            }
            for (int i = 0; i < 9; ++i) {
                final float animVal = (float) animation.getAnimatedValue();
                // For example, a scale entry going from 1 to 2 at fraction 0.5 becomes 1.5.
                currentValues[i] =
                        startValues[i] + ((endValues[i] - startValues[i]) * animVal);
            }
            mMatrix.setValues(currentValues);
            applyImageMatrix();
        }
    }

    /**
     * For example, with a 4000 px drawable: AT_MOST 1080 gives 1080, UNSPECIFIED gives 4000 and
     * EXACTLY keeps the spec size.
     */
    public static int resolveSize(int specMode, int specSize, int drawableSize) {
        int result = specSize;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(drawableSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = drawableSize; // 尺寸将完全根据指定的维度大小。
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return result;
    }

    /**
     * Averages all pointer positions; fingers at (100,200) and (300,400) give (200,300). The same
     * PointF is returned on every call, so callers copy it before the next event.
     */
    private PointF centerOfTouches(MotionEvent event) {
        touchCenter.set(0, 0);
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; ++i) {
            touchCenter.x += event.getX(i);
            touchCenter.y += event.getY(i);
        }
        touchCenter.x /= pointerCount;
        touchCenter.y /= pointerCount;
        return touchCenter;
    }

    /**
     * Scales by the ratio of the current finger distance to the previous one. A gap that grows
     * from 200 to 300 px gives 1.5, which is multiplied into currentScale and applied about the
     * scale center.
     */
    private void zoomByPinch(MotionEvent event) {
        PointF p0 = getScaleCenter();
        pinch1.set(event.getX(0), event.getY(0));
        pinch2.set(event.getX(1), event.getY(1));
        float scalar = distance(pinch1, pinch2) / distance(lastPinch1, lastPinch2);
        currentScale *= scalar;
        mMatrix.postScale(scalar, scalar, p0.x, p0.y);
        lastPinch1.set(pinch1);
        lastPinch2.set(pinch2);
    }

    private void applyConfig(CropConfig config) {
        strokeColor = config.strokeColor;
        strokeWidth = config.strokeWidth;
        verticalPadding = config.verticalPadding;

        dropText = config.dropText;
        dropTextSize = config.dropTextSize;
        dropTextColor = config.dropTextColor;
        dropTextPadding = config.dropTextPadding;
        strokeScale = config.strokeScale;
        maskColor = config.maskColor;
    }

    /**
     * Moves the canvas origin to the horizontal center of the frame, with the text block ending
     * 12sp above the frame's bottom, and draws there using the center-aligned dropTextPaint.
     */
    private void drawText(String text, TextPaint textPaint, Canvas c, int width, Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePadding) {
        int textDesireWidth;
        // The width is not positive when the frame is narrower than dropTextPadding.
        if (width <= 0) {
            textDesireWidth = dropTextWidth;
        } else {
            textDesireWidth = width;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, textDesireWidth, align, spacingMult, spacingAdd, includePadding);
        c.save();
        c.translate(cropRect.centerX(), cropRect.bottom - layout.getHeight() - DensityUtils.spToPx(getContext(), 12));
        layout.draw(c);
        c.restore();
    }

    /**
     * The paints take their colours and sizes from the fields as they are when init runs.
     */
    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(strokeColor);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);

        dropTextPaint = new TextPaint();
        dropTextPaint.setColor(dropTextColor);
        dropTextPaint.setTextSize(dropTextSize);
        dropTextPaint.setTextAlign(Paint.Align.CENTER);
        dropTextPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Example with a 1080x1920 view, ratio 16/9, 138 px padding and a 4000x3000 image. The frame
     * is 1080x607 and fits within 1920-276. The image ratio 1.33 is below 1.78, so the image is
     * sized to 1080x810 and covers the frame. currentScale and baseScale become 1080/4000 = 0.27.
     */
    private void layoutImage() {
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float imageScale = drawableWidth / (float) drawableHeight;

        //cropRect包含边框
        int cropFrameWidth;
        int cropFrameHeight;
        // A landscape frame takes the full width and is shrunk, keeping its ratio, if it is taller
        // than the height minus both paddings. Otherwise it takes that full height and its width
        // follows from the ratio.
        if (strokeScale > 1) {
            cropFrameWidth = viewWidth;
            cropFrameHeight = (int) (cropFrameWidth / strokeScale);
            if (cropFrameHeight > viewHeight - verticalPadding * 2) {
                cropFrameHeight = viewHeight - verticalPadding * 2;
                cropFrameWidth = (int) (cropFrameHeight * strokeScale);
            }
            // An image wider than the frame ratio is matched on height, any other on width, so the
            // image always covers the frame on both axes.
            if (imageScale > strokeScale) {
                drawableWidth = (int) (cropFrameHeight * imageScale);
                drawableHeight = cropFrameHeight;
            } else {
                drawableHeight = (int) (cropFrameWidth / imageScale);
                drawableWidth = cropFrameWidth;
            }
        } else {
            cropFrameHeight = viewHeight - verticalPadding * 2;
            cropFrameWidth = (int) (cropFrameHeight * strokeScale);
            if (imageScale > strokeScale) {
                drawableWidth = (int) (cropFrameHeight * imageScale);
                drawableHeight = cropFrameHeight;
            } else {
                drawableHeight = (int) (cropFrameWidth / imageScale);
                drawableWidth = cropFrameWidth;
            }
        }

        // Centers the frame and insets it by half the stroke; with a 12 px stroke the left edge
        // moves 6 px inward. strokeWidth / 2 is integer division.
        cropRect.left = (viewWidth - cropFrameWidth) / 2 + strokeWidth / 2;
        cropRect.right = (viewWidth - cropFrameWidth) / 2 + cropFrameWidth - strokeWidth / 2;
        cropRect.top = (viewHeight - cropFrameHeight) / 2 + strokeWidth / 2;
        cropRect.bottom = (viewHeight - cropFrameHeight) / 2 + cropFrameHeight - strokeWidth / 2;

        topMaskRect.left = 0;
        topMaskRect.right = viewWidth;
        topMaskRect.top = 0;
        // Each mask stops at the outer edge of the stroke, so the masks drawn after the border do
        // not cover it.
        topMaskRect.bottom = cropRect.top - strokeWidth / 2;
        leftMaskRect.left = 0;
        leftMaskRect.right = cropRect.left - strokeWidth / 2;
        leftMaskRect.top = cropRect.top - strokeWidth / 2;
        leftMaskRect.bottom = cropRect.bottom + strokeWidth / 2;
        rightMaskRect.left = cropRect.right + strokeWidth / 2;
        rightMaskRect.right = viewWidth;
        rightMaskRect.top = cropRect.top - strokeWidth / 2;
        rightMaskRect.bottom = cropRect.bottom + strokeWidth / 2;
        bottomMaskRect.left = 0;
        bottomMaskRect.right = viewWidth;
        bottomMaskRect.top = cropRect.bottom + strokeWidth / 2;
        bottomMaskRect.bottom = viewHeight;

        // A provisional centered box; only its center and the derived scale are used before
        // updateImageRect replaces it.
        imageRect.left = (viewWidth - drawableWidth) / 2;
        imageRect.right = (viewWidth - drawableWidth) / 2 + drawableWidth;
        imageRect.top = (viewHeight - drawableHeight) / 2;
        imageRect.bottom = (viewHeight - drawableHeight) / 2 + drawableHeight;

        currentScale = drawableWidth / (float) drawable.getIntrinsicWidth();
        baseScale = currentScale;

        // Scales about the provisional center, reads the real mapped bounds, then translates so
        // the image center sits at the center of the laid-out view.
        mMatrix.postScale(currentScale, currentScale, imageRect.centerX(), imageRect.centerY());
        updateImageRect();

        mMatrix.postTranslate((getRight() - getLeft()) / 2 - imageRect.centerX(), (getBottom() - getTop()) / 2 - imageRect.centerY());

        // Limits relative to the fitted scale: 4 times and 0.75 times, the same figures as the
        // CropConfig defaults.
        maxScaleFactor = currentScale * 4;
        minScaleFactor = currentScale * .75f;

        applyImageMatrix();

    }

    private void applyImageMatrix() {
        updateImageRect();
        setImageMatrix(mMatrix);
    }

    private void updateImageRect() {
        if (getDrawable() != null) {
            // Drawable bounds, in drawable coordinates, mapped through mMatrix into view space.
            imageRect.set(getDrawable().getBounds());
            mMatrix.mapRect(imageRect, imageRect);
        }
    }

    /**
     * Pulls currentScale back into [baseScale, maxScaleFactor]. With a base of 0.27, a scale of
     * 0.2 gets a factor of 1.35; with a maximum of 1.08, a scale of 1.5 gets 0.72. It scales about
     * getScaleCenter, which in mode 0 uses the last refreshed imageRect.
     */
    private void clampScale() {
        PointF p0 = getScaleCenter();
        float scalar = 1.0f;
        if (currentScale < baseScale) {
            scalar = baseScale / currentScale;
        } else if (currentScale > maxScaleFactor) {
            scalar = maxScaleFactor / currentScale;
        }
        mMatrix.postScale(scalar, scalar, p0.x, p0.y);
        currentScale *= scalar;
    }

    /**
     * On each axis, an image larger than the frame is shifted until it covers the frame out to the
     * stroke's outer edge; an image no larger is centered on the frame. For example, a left edge
     * at 20 against an outer frame edge at 0 gives dx = -20.
     */
    private void constrainTranslation() {
        updateImageRect();
        float dx = 0;
        float dy = 0;
        if (imageRect.width() > cropRect.width()) {
            if (imageRect.left > cropRect.left - strokeWidth / 2) {
                dx = (cropRect.left - strokeWidth / 2) - imageRect.left;
            } else if (imageRect.right < cropRect.right + strokeWidth / 2) {
                dx = (cropRect.right + strokeWidth / 2) - imageRect.right;
            }
        } else {
            dx = cropRect.centerX() - imageRect.centerX();
        }
        if (imageRect.height() > cropRect.height()) {
            if (imageRect.top > cropRect.top - strokeWidth / 2) {
                dy = (cropRect.top - strokeWidth / 2) - imageRect.top;
            } else if (imageRect.bottom < cropRect.bottom + strokeWidth / 2) {
                dy = (cropRect.bottom + strokeWidth / 2) - imageRect.bottom;
            }
        } else {
            dy = cropRect.centerY() - imageRect.centerY();
        }
        mMatrix.postTranslate(dx, dy);
    }

    private float distance(PointF p0, PointF p1) {
        float dx = p1.x - p0.x;
        float dy = p1.y - p0.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns a shared PointF that the next call overwrites.
     */
    private PointF getScaleCenter() {
        switch (scaleCenterMode) {
            case 0:
                scaleCenterPoint.set(imageRect.centerX(), imageRect.centerY());
                break;
            case 1:
                scaleCenterPoint.set(lastTouch.x, lastTouch.y);
                break;
        }
        return scaleCenterPoint;
    }

    private void init() {
        dropTextWidth = DensityUtils.dip2px(getContext(), 24f);
        // setImageMatrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        initPaints();

    }

    /**
     * 图像被拖拽移动
     *
     */
    protected void translateBy(PointF translation) {
        // Moves by the change from the previous centroid; going from (100,100) to (130,90) shifts
        // the image by (+30,-10).
        mMatrix.postTranslate(translation.x - lastTouch.x, translation.y - lastTouch.y);
        lastTouch.set(translation);
    }

    /**
     * 获取裁剪后的图片
     *
     * @return 裁剪后的图片
     */
    public Bitmap getBitmap() {
        Bitmap rasBitmap = null;
        try {
            // Only a BitmapDrawable works here; any other drawable, or a region outside the source
            // bitmap, throws and is caught, so the method returns null.
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            // Math.abs assumes the image's top-left lies at or beyond the frame's top-left, which
            // constrainTranslation makes true on release. Example: with a scale of 0.27, an image
            // left at -100 and a frame left at 6, the offset is 106, which is about 392 source
            // pixels.
            int leftOffset = (int) Math.abs(cropRect.left - imageRect.left);// 计算图片的裁剪框的边距
            int topOffset = (int) Math.abs(cropRect.top - imageRect.top);
            rasBitmap = Bitmap.createBitmap(bd.getBitmap(), (int) (leftOffset / currentScale), (int) (topOffset / currentScale), (int) (cropRect.width() / currentScale), (int) (cropRect.height() / currentScale));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rasBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel runs the end listeners, so the matrix is left at its target.
        if (matrixAnimator != null && matrixAnimator.isRunning()) {
            matrixAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the border and hint, and the masks go on top outside the
        // frame.
        super.onDraw(canvas);
        canvas.drawRect(cropRect, borderPaint);
        if (!TextUtils.isEmpty(dropText)) {
            drawText(dropText,
                    dropTextPaint, canvas,
                    (int) (cropRect.width() - dropTextPadding),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        canvas.drawRect(topMaskRect, maskPaint);
        canvas.drawRect(leftMaskRect, maskPaint);
        canvas.drawRect(rightMaskRect, maskPaint);
        canvas.drawRect(bottomMaskRect, maskPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // layoutImage only posts scales and translations, so without this reset they would
        // compound across layouts; any pan or zoom is also lost on each layout.
        mMatrix.reset();

        layoutImage();

    }

    /**
     * Get the image's default dimensions
     *
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Drawable drawable = getDrawable();
        // With no usable drawable the view measures 0x0, and viewWidth and viewHeight keep their
        // previous values.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 ||
                drawable.getIntrinsicHeight() == 0) {
            setMeasuredDimension(0, 0);
        } else {
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // These feed layoutImage only; the measured size set by super is left as it is.
            viewWidth = resolveSize(widthMode, widthSize, drawableWidth);
            viewHeight = resolveSize(heightMode, heightSize, drawableHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF newTouch = centerOfTouches(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // Each pointer down starts a new gesture: two pointers pinch, one drags, and three or
            // more do neither.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouch.set(newTouch);
                imageMoved = false;
                // Cancelling a running release animation jumps to its end matrix before the new
                // gesture builds on it.
                matrixAnimator.cancel();
                pinching = false;
                dragging = false;
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    lastPinch1.set(event.getX(0), event.getY(0));
                    lastPinch2.set(event.getX(1), event.getY(1));
                } else if (event.getPointerCount() == 1) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scaleEnabled || translateEnabled) {
                    // clampScale and constrainTranslation change mMatrix at once without pushing
                    // it, so the screen still shows the start state until the animator replays
                    // start to end.
                    mMatrix.getValues(startValues);
                    if (scaleEnabled) {
                        clampScale();
                    }
                    if (translateEnabled) {
                        constrainTranslation();
                    }
                    mMatrix.getValues(endValues);
                    if (animateEnabled) {
                        matrixAnimator.animateTo(startValues, endValues);
                        // Ends any earlier run before restarting from fraction 0.
                        matrixAnimator.cancel();
                        matrixAnimator.start();
                    } else {
                        applyImageMatrix();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one finger lifts, the remaining finger neither drags nor zooms until a new
                // pointer goes down.
                pinching = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    translateBy(newTouch);
                }
                if (pinching) {
                    zoomByPinch(event);
                }
                // The view's matrix still holds the last applied state here, so any difference
                // means this move changed mMatrix.
                if (!getImageMatrix().equals(mMatrix)) {
                    imageMoved = true;
                }
                if (dragging || pinching) {
                    applyImageMatrix();
                }
                break;
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * Takes effect at the next layout, since only layoutImage reads the ratio.
     */
    public void setStrokeScale(float strokeScale) {
        this.strokeScale = strokeScale;
    }

}
