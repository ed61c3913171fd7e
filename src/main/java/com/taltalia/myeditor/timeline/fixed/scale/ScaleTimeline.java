/*
 * Draws one timeline strip across the screen width, filling it with video thumbnails, an audio
 * wave bitmap or both, and drawing rounded clip corners, a duration box, an optional title and a
 * draggable cursor on top. updateScale turns the bean's scale into the side margin and into
 * timePerPixel, the time-to-x mapping that drawing, hit-testing and dragging all share. bindBean
 * must run before drawing, setScale or setTotalLength, because those read scaleBean directly. A
 * touch down on the cursor starts a drag, and each later event turns x back into a clamped time
 * that is reported to the TimeListener. Thumbnails come from a ThumbnailManager, and the view
 * passes itself in as the task.
 */
package com.taltalia.myeditor.timeline.fixed.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.Preconditions2;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.TouchAction;

/**
 * 根据 scale 调整时间轴左右两边的 margin：
 * scale = 0 时为 {@link #maxMargin}，scale = 0.5 时为 {@link #midMargin}，scale = 1 时为 {@link #minMargin}。
 * <p>
 * 拖动游标时，根据手指位置来变更当前时间。
 */
public class ScaleTimeline extends View implements ThumbnailManager.ThumbnailTask {
    public static final String TAG = ScaleTimeline.class.getSimpleName();

    /**
     * In the same units as scaleBean.totalLength; the cursor sits at margin + currentTime /
     * timePerPixel.
     */
    protected long currentTime;

    /**
     * Time units per pixel of strip width; it stays 0 until updateScale runs with a bound bean.
     */
    protected float timePerPixel;

    public ScaleTimeline(Context context) {
        super(context);
        init();
    }

    public ScaleTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ScaleBean scaleBean;

    public ScaleBean getScaleBean() {
        return scaleBean;
    }

    /**
     * Read once at construction; the strip always spans screenWidth minus the margin on each side,
     * not the view's measured width.
     */
    private final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    /*左右两边的margin*/
    private final float minMargin = DisplayUtils.dpToPixel(getContext(), 15);
    private final float midMargin = DisplayUtils.dpToPixel(getContext(), 64);
    private final float maxMargin = DisplayUtils.dpToPixel(getContext(), 100);

    /*上面空出来的空间*/
    private final float marginTop = DisplayUtils.dpToPixel(getContext(), 20);

    /*时间轴的高度*/
    private final float thumbnailHeight = DisplayUtils.dpToPixel(getContext(), 32);


    /**
     * The line and cursor heights exceed thumbnailHeight and are centered on the thumbnail band by
     * subtracting half the excess from marginTop.
     */
    private final float lineHeight = DisplayUtils.dpToPixel(getContext(), 48);
    private final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
    private final float cursorHeight = DisplayUtils.dpToPixel(getContext(), 49);
    private final float cursorWidth = DisplayUtils.dpToPixel(getContext(), 3);
    /**
     * Horizontal tolerance on each side of the cursor for starting a drag.
     */
    private final float touchSlop = DisplayUtils.dpToPixel(getContext(), 10);


    /**
     * The duration box has a fixed width, and the title box is placed just after it.
     */
    private final float durationBoxWidth = DisplayUtils.dpToPixel(getContext(), 28);
    private final float labelBoxHeight = DisplayUtils.dpToPixel(getContext(), 14);

    private final float labelPadding = DisplayUtils.dpToPixel(getContext(), 2);
    private final float labelRadius = DisplayUtils.dpToPixel(getContext(), 2);

    private Paint textPaint = new Paint();
    /**
     * textHeight and textBaseline are computed once in init from the 10sp font metrics and
     * position text inside the label boxes.
     */
    private float textHeight;
    private float textBaseline;


    protected Typeface typeface = Typeface.DEFAULT;
    private Bitmap cornerBitmap;

    private Bitmap waveBitmap;
    private Bitmap alphaWaveBitmap;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private Matrix mMatrix = new Matrix();
    /**
     * Null until updateWaveMatrix runs for a MUSIC bean; drawMusicWave relies on it.
     */
    private Matrix waveMatrix;
    private Matrix alphaWaveMatrix = new Matrix();

    private TimeLineBeanData timeLineBeanData;

    private boolean cursorVisible = true;

    private ThumbnailManager thumbnailLoader;

    private TimeListener listener;

    /**
     * Gap between the finger and the cursor center at touch down, so that dragging keeps that gap
     * instead of snapping the cursor to the finger.
     */
    private float touchOffset = 0;

    /**
     * Starts at maxMargin, the scale 0 value, until updateScale sets it from the bean.
     */
    private float timelineMargin = maxMargin;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already creates a loader, so this branch matters only after a detach has cleared it
        // and a bean is bound.
        if (thumbnailLoader == null && scaleBean != null) {
            thumbnailLoader = new ThumbnailManager();
            thumbnailLoader.execute(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loader is released on detach. onAttachedToWindow or bindBean creates a new one.
        if (thumbnailLoader != null) {
            thumbnailLoader.schedule(this, true);
            thumbnailLoader = null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scaleBean == null) {
            return;
        }
        // Only the background depends on the type; corners, duration, title and cursor are then
        // drawn over it in that order.
        switch (scaleBean.type) {
            case CLIP:
                drawThumbnails(canvas);
                break;
            case MUSIC:
                drawMusicWave(canvas);
                break;
            case BOTH:
                drawThumbnails(canvas);
                drawAlphaWave(canvas);
                break;
        }
        drawClipCorners(canvas);
        drawDuration(canvas);
        drawTitle(canvas);
        drawCursor(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                if (isCursorTouched(event)) {
                    // Example: margin 100px, currentTime 5000, timePerPixel 20 gives the cursor at
                    // x 350; a touch at 355 stores touchOffset 5.
                    touchOffset = event.getX() - (getTimelineMarginLeftRight() + currentTime / timePerPixel);
                    if (listener != null) {
                        listener.onTimeChanged(currentTime, TouchAction.TouchDown);
                    }
                    return true;
                }
                // Returning false for a down outside the cursor means this view receives none of
                // the rest of that gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event, TouchAction.TouchMoving);
                return true;
            case MotionEvent.ACTION_CANCEL:
                handleTouch(event, TouchAction.TouchUp);
                Log.d(TAG, "onTouchEvent ACTION_CANCEL");
                return true;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent ACTION_UP");
                handleTouch(event, TouchAction.TouchUp);
                return true;
            default:
                return true;
        }
    }

    private void handleTouch(MotionEvent event, TouchAction action) {
        // Inverse of the cursor position formula. Continuing the example, a move to x 405 gives
        // (405 - 100 - 5) * 20 = 6000.
        long newCurrentTime = (long) ((event.getX() - getTimelineMarginLeftRight() - touchOffset) * timePerPixel);
        // Clamps to 0..totalLength so the cursor never leaves the strip; the listener hears the
        // clamped value before currentTime is stored, and a cancel is reported as TouchUp.
        if (newCurrentTime <= 0) {
            newCurrentTime = 0;
        } else if (newCurrentTime >= scaleBean.totalLength) {
            newCurrentTime = scaleBean.totalLength;
        }
        if (listener != null) {
            listener.onTimeChanged(newCurrentTime, action);
        }
        currentTime = newCurrentTime;
        invalidate();
        Log.d(TAG, action + ",newCurrentTime=" + newCurrentTime + ",touchOffset=" + touchOffset);
    }

    /**
     * Neither clamps the value nor notifies the listener, unlike a drag.
     */
    public void setCurrentTime(long currentTime) {
        Preconditions2.checkMainThread();
        this.currentTime = currentTime;
        invalidate();
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    private void drawCursor(Canvas canvas) {
        if (!cursorVisible) {
            return;
        }
        // Two layers: a wider translucent dark bar, then a thinner light line over it, both
        // centered on the same x.
        float cursorRealPos = getTimelineMarginLeftRight() + currentTime / timePerPixel;
        paint.setColor(0x4D000000);

        rect.left = cursorRealPos - cursorWidth / 2;
        // With cursorHeight 49dp over a 32dp band, the bar reaches 8.5dp above and below the
        // thumbnails.
        rect.top = marginTop - (cursorHeight - thumbnailHeight) / 2;
        rect.right = rect.left + cursorWidth;
        rect.bottom = rect.top + cursorHeight;
        canvas.drawRoundRect(rect, cursorWidth / 2, cursorWidth / 2, paint);

        paint.setColor(0xffe6e6e6);

        rect.left = cursorRealPos - lineWidth / 2;
        rect.top = marginTop - (lineHeight - thumbnailHeight) / 2;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        canvas.drawRoundRect(rect, lineWidth / 2, lineWidth / 2, paint);
    }

    /**
     * All four corners come from one bitmap: unrotated at top-left, 270 degrees at bottom-left, 90
     * at top-right and 180 at bottom-right, each rotated about the bitmap center before being
     * translated.
     */
    private void drawClipCorners(Canvas canvas) {
        mMatrix.reset();
        mMatrix.postTranslate(getTimelineMarginLeftRight(), marginTop);
        canvas.drawBitmap(cornerBitmap, mMatrix, paint);

        mMatrix.reset();
        mMatrix.postRotate(270, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        mMatrix.postTranslate(getTimelineMarginLeftRight(), marginTop + thumbnailHeight - cornerBitmap.getHeight());
        canvas.drawBitmap(cornerBitmap, mMatrix, paint);

        mMatrix.reset();
        mMatrix.postRotate(90, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        mMatrix.postTranslate(screenWidth - getTimelineMarginLeftRight() - cornerBitmap.getWidth(), marginTop);
        canvas.drawBitmap(cornerBitmap, mMatrix, paint);

        mMatrix.reset();
        mMatrix.postRotate(180, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        mMatrix.postTranslate(screenWidth - getTimelineMarginLeftRight() - cornerBitmap.getWidth(), marginTop + thumbnailHeight - cornerBitmap.getHeight());

        canvas.drawBitmap(cornerBitmap, mMatrix, paint);
    }

    private boolean isCursorTouched(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float cursorRealPos = getTimelineMarginLeftRight() + currentTime / timePerPixel;
        // The hit box is cursor x plus or minus touchSlop horizontally and the dark bar's full
        // span vertically.
        boolean result = x <= (cursorRealPos + touchSlop) &&
                x >= (cursorRealPos - touchSlop) &&
                y >= (marginTop - (cursorHeight - thumbnailHeight) / 2) &&
                y <= (marginTop - (cursorHeight - thumbnailHeight) / 2 + cursorHeight);

        if (result) {
            Log.d(TAG, "checkLineTouchEvent true");
        }
        return result;
    }

    @Override
    public void startTask() {
        // postInvalidate requests a redraw from any thread, so the loader can trigger it off the
        // UI thread.
        postInvalidate();
    }


    private void drawTitle(Canvas canvas) {
        if (TextUtils.isEmpty(scaleBean.label)) {
            return;
        }
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        float length = textPaint.measureText(scaleBean.label);
        // Starts after the duration box and its padding on both sides; the width is the measured
        // text plus padding on each side and is not clipped to the strip.
        rect.left = getTimelineMarginLeftRight() + labelPadding + durationBoxWidth + labelPadding;
        rect.top = marginTop + thumbnailHeight - labelPadding - labelBoxHeight;
        rect.right = rect.left + labelPadding * 2 + length;
        rect.bottom = rect.top + labelBoxHeight;
        canvas.drawRoundRect(rect, labelRadius, labelRadius, paint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        // Example: ascent -10 and descent 3 give textHeight 13 and textBaseline 3.5, so the
        // baseline sits 9.5px below the box top plus padding.
        canvas.drawText(scaleBean.label, rect.left + labelPadding, rect.top + labelPadding + textHeight - textBaseline, textPaint);

    }


    /**
     * Clipped to the strip; the wave bitmap is stretched by waveMatrix and then covered with a
     * translucent blue fill of the whole band.
     */
    protected void drawMusicWave(Canvas canvas) {
        paint.setColor(Color.BLUE);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = getTimelineMarginLeftRight();
        rect.top = marginTop;
        rect.right = screenWidth - getTimelineMarginLeftRight();
        rect.bottom = rect.top + thumbnailHeight;

        canvas.save();
        canvas.clipRect(rect);
        paint.setColor(0x6629B7F6);
        canvas.drawBitmap(waveBitmap, waveMatrix, paint);

        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    /**
     * Same as the music wave, but drawn over thumbnails with alphaWaveMatrix and a less
     * transparent fill.
     */
    private void drawAlphaWave(Canvas canvas) {
        paint.setColor(Color.BLUE);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = getTimelineMarginLeftRight();
        rect.top = marginTop;
        rect.right = screenWidth - getTimelineMarginLeftRight();
        rect.bottom = rect.top + thumbnailHeight;

        canvas.save();
        canvas.clipRect(rect);
        paint.setColor(0x8029B7F6);
        canvas.drawBitmap(alphaWaveBitmap, alphaWaveMatrix, paint);

        canvas.drawRect(rect, paint);
        canvas.restore();
    }


    /**
     * Thumbnails are laid out as squares of side thumbnailHeight starting at the left margin; the
     * last slot may overflow and is cut by the clip.
     */
    private void drawThumbnails(Canvas canvas) {
        if (scaleBean.type == ScaleBean.ScaleType.MUSIC) {
            return;
        }
        rect.left = getTimelineMarginLeftRight();
        rect.top = marginTop;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - getTimelineMarginLeftRight();
        rect.bottom = marginTop + thumbnailHeight;
        canvas.save();
        canvas.clipRect(rect);


        float ratio = 0;
        if (scaleBean != null) {
            // Both ratio and unitLength are multiplied by speed and divided by sourceLength, so
            // they are on the same scale and their quotient counts thumbnail slots.
            ratio = (scaleBean.position * scaleBean.speed) / scaleBean.sourceLength;
        }

        //时间轴宽度内可放下的缩略图数量
        float interval = (rect.right - rect.left) / thumbnailHeight;
        float unitLength = getTotalTime() / interval;
        if (scaleBean != null) {
            unitLength = (unitLength * scaleBean.speed) / scaleBean.sourceLength;
        }
        int pixelInterval = (int) Math.ceil(interval);

        //the thumbnail start pos From the source pos
        int pos = (int) Math.ceil(ratio / unitLength);
        for (int i = pos; i < pixelInterval + pos; i++) {

            int thumbnailPos = (int) (i * unitLength);
            Bitmap bitmap = thumbnailLoader.loadBitmap(this, thumbnailPos);
            // A missing bitmap leaves its slot empty for this frame while the rest are still
            // drawn.
            if (bitmap == null) {
                continue;
            }
            float s = thumbnailHeight / bitmap.getHeight();
            float l = getTimelineMarginLeftRight() + thumbnailHeight * (i - pos);
            float t = marginTop;
            mMatrix.reset();
            // Uniform scale: the height becomes thumbnailHeight and the width follows the bitmap's
            // aspect ratio.
            mMatrix.preScale(s, s);
            mMatrix.postTranslate(l, t);
            Log.d(TAG, "Draw thumbnailPos=" + thumbnailPos + ",scale=" + s);
            canvas.drawBitmap(bitmap, mMatrix, paint);
        }
        canvas.restore();

    }

    /**
     * Shows scaleBean.totalLength in a fixed box at the bottom-left of the band; it is drawn for
     * every type.
     */
    private void drawDuration(Canvas canvas) {
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect.left = getTimelineMarginLeftRight() + labelPadding;
        rect.top = marginTop + thumbnailHeight - labelPadding - labelBoxHeight;
        rect.right = rect.left + durationBoxWidth;
        rect.bottom = rect.top + labelBoxHeight;

        canvas.drawRoundRect(rect, labelRadius, labelRadius, paint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        String text = TimeFormatUtil.formatTime(scaleBean.totalLength, 1000);
        canvas.drawText(text, rect.left + labelPadding, rect.top + labelPadding + textHeight - textBaseline, textPaint);
    }


    /**
     * scaleBean is assigned before updateScale, which reads it. Clearing timeLineBeanData makes
     * getTimeLineBeanData rebuild it for the new bean.
     */
    public void bindBean(ScaleBean bean, Typeface typeface) {
        Preconditions2.checkMainThread();
        if (bean == null || bean.totalLength < 0) {
            throw new IllegalArgumentException("Bean is Null or startPos < 0 or totalLength < 0 or length < 0");
        }
        this.typeface = typeface;
        scaleBean = bean;
        timeLineBeanData = null;
        updateScale();
        if (thumbnailLoader == null) {

            thumbnailLoader = new ThumbnailManager();
        }
        thumbnailLoader.execute(this);
        invalidate();
    }


    /**
     * Stretches the bitmap to the strip width and band height and then moves it to the strip
     * origin; e.g. an 880px strip and a 440px bitmap give sx 2. It only updates for BOTH beans.
     */
    private void updateAlphaWaveMatrix() {
        if (scaleBean != null && scaleBean.type == ScaleBean.ScaleType.BOTH) {
            int width = alphaWaveBitmap.getWidth();
            int height = alphaWaveBitmap.getHeight();
            float sx = (screenWidth - getTimelineMarginLeftRight() * 2) / (float) width;
            float sy = thumbnailHeight / (float) height;
            alphaWaveMatrix = new Matrix();
            alphaWaveMatrix.preScale(sx, sy);
            alphaWaveMatrix.postTranslate(getTimelineMarginLeftRight(), marginTop);
        }

    }

    /**
     * Same stretch as the alpha wave, but only for MUSIC beans; from init it does nothing because
     * no bean is bound yet.
     */
    private void updateWaveMatrix() {
        if (scaleBean != null && scaleBean.type == ScaleBean.ScaleType.MUSIC) {
            int width = waveBitmap.getWidth();
            int height = waveBitmap.getHeight();
            float sx = (screenWidth - getTimelineMarginLeftRight() * 2) / (float) width;
            float sy = thumbnailHeight / (float) height;
            waveMatrix = new Matrix();
            waveMatrix.preScale(sx, sy);
            waveMatrix.postTranslate(getTimelineMarginLeftRight(), marginTop);
        }

    }

    /**
     * A scale outside 0..1 is ignored here, so the previous margin and timePerPixel stay.
     */
    private void updateScale() {
        if (scaleBean == null || scaleBean.scale < 0 || scaleBean.scale > 1) {
            return;
        }
        float scale = scaleBean.scale;
        if (scaleBean != null && scale >= 0 && scale <= .5f) {
            // Two linear pieces: with the dp values above, scale 0.25 gives 64 + 36 * 0.25 / 0.5 =
            // 82dp and scale 0.75 gives 15 + 49 * 0.25 / 0.5 = 39.5dp.
            timelineMargin = midMargin + ((maxMargin - midMargin) * (.5f - scale)) / .5f;
        } else if (scaleBean != null && scale > .5 && scale <= 1) {
            timelineMargin = minMargin + ((midMargin - minMargin) * (1 - scale)) / .5f;
        }

        //总时间/调整后的时间轴的宽度
        timePerPixel = scaleBean.totalLength / (screenWidth - getTimelineMarginLeftRight() * 2);
        Log.d(TAG, "timelineMarginLeftRight=" + timelineMargin);
        updateAlphaWaveMatrix();
        updateWaveMatrix();
    }

    /**
     * Writes into the bound bean, so callers holding the same ScaleBean see the new scale;
     * out-of-range values throw instead of being ignored.
     */
    public void setScale(float scale) {

        Preconditions2.checkMainThread();
        if (scale < 0 || scale > 1) {
            throw new IllegalStateException("scale < 0 || scale > 1");
        }
        scaleBean.scale = scale;

        updateScale();
        invalidate();
    }


    /**
     * Recomputes timePerPixel for the new length, but currentTime is not clamped to it.
     */
    public void setTotalLength(long totalLength) {
        Preconditions2.checkMainThread();
        if (totalLength < 0) {
            throw new IllegalStateException("totalLength < 0");
        }
        scaleBean.totalLength = totalLength;
        updateScale();
        invalidate();
    }


    private float getTimelineMarginLeftRight() {
        return timelineMargin;
    }

    /**
     * Runs from every constructor after the field initializers, so the dp values and the Context
     * are available. The matrix updates find no bean here, and the font metrics are fixed for the
     * view's lifetime.
     */
    private void init() {
        thumbnailLoader = new ThumbnailManager();

        cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.super_timeline_clip_corner);
        waveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fixed_timeline_wave_p);
        updateWaveMatrix();
        alphaWaveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scale_timeline_alpha_wave);
        updateAlphaWaveMatrix();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        textBaseline = ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;
    }


    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        // Gives no data when there is no bean, or when the path is empty outside a pip scene.
        if (scaleBean == null || (TextUtils.isEmpty(scaleBean.filePath) && !scaleBean.isPipScene)) {
            return null;
        }
        // Cached until bindBean clears it; the flags are 2 for a pip scene and 0 otherwise.
        if (timeLineBeanData == null) {
            int flags = scaleBean.isPipScene ? 2 : 0;
            timeLineBeanData = new TimeLineBeanData(scaleBean.filePath,
                    scaleBean.uniqueId, TimelineItem.ItemType.Clip, flags);
        }
        return timeLineBeanData;
    }


    @Override
    public long getTotalTime() {
        return scaleBean != null ? scaleBean.totalLength : 0;
    }
}
