/*
 * Draws a one-item ruler track: tiled thumbnails for CLIP, amplitude bars for MUSIC, or thumbnails
 * under a tinted wave bitmap for BOTH, then a duration badge, an optional label and a draggable
 * cursor on top. setData stores the ScaleBean, recomputes the side margin and timePerPixel, and
 * starts this view as a ThumbnailManager task, which reaches back through getTimeLineBeanData,
 * getTotalTime and startTask. timePerPixel is used both ways: time to x when drawing the cursor,
 * and x to time when converting drags. A drag that begins on the cursor moves currentTime within
 * [0, totalLength] and reports each step to the TimeListener. setScale and setTotalLength write
 * into the bean, so setData must come first.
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
 * ruler scale timeline.
 */
public class ScaleTimelineNew extends View implements
        ThumbnailManager.ThumbnailTask {
    public static final String TAG = "ScaleTimelineNew";

    private ScaleBean scaleBean;
    protected long currentTime;
    /**
     * Time per pixel of track width between the two margins, set by recalculateLayout; for example
     * totalLength 10000 over a 900 px track gives about 11.1.
     */
    protected float timePerPixel;
    protected Typeface typeface = Typeface.DEFAULT;

    private TimeLineBeanData timeLineBeanData;

    private ThumbnailManager thumbnailLoader;

    private Paint paint = new Paint();
    private Paint linePaint = new Paint();
    private RectF rect = new RectF();
    private Matrix mMatrix = new Matrix();

    /**
     * screen width
     */
    private final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    /**
     * timeline top position
     */
    private final float top = DisplayUtils.dpToPixel(getContext(), 20);
    /**
     * thumbnail height
     */
    private final float thumbnailHeight = DisplayUtils.dpToPixel(getContext(), 32);
    /**
     * current cursor height
     */
    private final float lineHeight = DisplayUtils.dpToPixel(getContext(), 48);
    /**
     * current cursor width
     */
    private final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * cursor Touched height
     */
    private final float touchHeight = DisplayUtils.dpToPixel(getContext(), 49);

    /**
     * Width of the translucent backing bar drawn behind the cursor line; it also sets that bar's
     * corner radius.
     */
    private final float cursorWidth = DisplayUtils.dpToPixel(getContext(), 3);
    /**
     * Horizontal tolerance on each side of the cursor x within which a touch-down picks up the
     * cursor.
     */
    private final float touchSlop = DisplayUtils.dpToPixel(getContext(), 10);
    /**
     * Duration width
     */
    private final float labelWidth = DisplayUtils.dpToPixel(getContext(), 28);
    /**
     * Duration height
     */
    private final float labelHeight = DisplayUtils.dpToPixel(getContext(), 14);
    /**
     * Duration padding
     */
    private final float labelPadding = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * Duration corner
     */
    private final float labelRadius = DisplayUtils.dpToPixel(getContext(), 2);

    /**
     * Music bars are laid out at a pitch of waveBarWidth plus waveBarGap, so 3.5dp per bar.
     */
    private final float waveBarWidth = DisplayUtils.dpToPixel(getContext(), 1.5f);
    private final float waveBarGap = DisplayUtils.dpToPixel(getContext(), 2);
    private final float cornerRadius = DisplayUtils.dpToPixel(getContext(), 4);
    /**
     * Replaced in init by the number of bars that fit between the marginMin edges; it also sizes
     * linePoints and the resampled waveValues.
     */
    private int waveCount = 90;
    /**
     * Scratch values reused by drawMusicWave on every frame rather than declared as locals.
     */
    private float waveX = 0l;
    private float waveY = 0l;
    private float waveBottom = 0l;
    private int waveIndex = 0;
    private int pointIndex = 0;
    private float currentWaveValue = 0l;

    /**
     * Four floats per bar (x, top y, x, bottom y), in the layout that Canvas.drawLines expects.
     */
    private float[] linePoints;

    /**
     * One amplitude per bar from setWaveData, used as a fraction of the track height: 1 fills it,
     * 0 draws a zero-length bar.
     */
    private float[] waveValues;

    private Bitmap musicWaveBitmap;
    /**
     * Recomputed whenever the margin changes, so the stretched bitmap keeps matching the track
     * width.
     */
    private Matrix musicWaveMatrix;
    private Bitmap clipWaveBitmap;
    /**
     * Maps clipWaveBitmap onto the track rectangle; rebuilt by updateClipWaveMatrix only for BOTH
     * beans.
     */
    private Matrix clipWaveMatrix = new Matrix();

    private Bitmap cornerBitmap;

    private TimeListener listener;
    private Paint textPaint = new Paint();
    /**
     * Derived once from the 10sp text metrics in init and used to place badge text vertically.
     */
    private float textHeight, textBaseline;

    private boolean cursorVisible = true;

    /**
     * touch Offset for smooth seek
     */
    private float touchOffset = 0l;

    /**
     * The margin on each side of the track runs from marginMax at scale 0, through marginMid at
     * 0.5, to marginMin at 1; marginMin also bounds the area for music bars.
     */
    private float marginMin = DisplayUtils.dpToPixel(getContext(), 15);
    private final float marginMid = DisplayUtils.dpToPixel(getContext(), 64);
    private final float marginMax = DisplayUtils.dpToPixel(getContext(), 100);
    /**
     * Stays at marginMax until recalculateLayout runs with a bean.
     */
    private float timelineMargin = marginMax;


    public ScaleTimelineNew(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScaleTimelineNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleTimelineNew(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, after field initialisers, so getContext() is already usable in
     * the dimension fields. Example waveCount: a 1080 px screen at density 3 has marginMin 45 and
     * a pitch of 10.5, giving (1080 - 90) / 10.5 = 94.3, so 94 bars and 376 line points.
     */
    private void init() {
        thumbnailLoader = new ThumbnailManager();

        cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.super_timeline_clip_corner);

        musicWaveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scale_timeline_alpha_wave_new);
        updateMusicWaveMatrix();
        clipWaveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scale_timeline_alpha_wave);
        // Both matrix updates are no-ops here, because no bean exists yet.
        updateClipWaveMatrix();

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                10, getContext().getResources().getDisplayMetrics()));
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        // Half the text height minus the descent, so textHeight minus this value places the
        // baseline within a badge.
        textBaseline = (fm.descent - fm.ascent) / 2 - fm.descent;
        waveCount = (int) ((screenWidth - marginMin * 2) / (waveBarWidth + waveBarGap));
        linePoints = new float[waveCount * 4];

    }

    /**
     * Must run on the main thread. It rejects a null bean or a negative totalLength with
     * IllegalArgumentException. It drops the cached TimeLineBeanData so the next request rebuilds
     * it from the new bean, then recomputes the layout before restarting the thumbnail task.
     */
    public void setData(ScaleBean scaleBean, Typeface typeface) {
        Preconditions2.checkMainThread();
        if (scaleBean == null || scaleBean.totalLength < 0) {
            throw new IllegalArgumentException("Bean is Null or startPos < 0 or totalLength < 0 or length < 0");
        }
        this.typeface = typeface;
        this.scaleBean = scaleBean;
        timeLineBeanData = null;
        recalculateLayout();
        if (thumbnailLoader == null) {
            thumbnailLoader = new ThumbnailManager();
        }
        thumbnailLoader.execute(this);
        invalidate();
    }

    /**
     * Downsamples ampData to exactly waveCount values by stepping a fractional stride. Input
     * shorter than waveCount is ignored. Example: waveSize 300 with waveCount 94 gives a stride of
     * about 3.19, reading indices 0, 3, 6, 9, 12 and so on. Any exception is caught and printed,
     * and the view is not redrawn.
     */
    public void setWaveData(Float[] ampData, int waveSize) {
        if (ampData == null || waveSize <= 0 || waveSize < waveCount) {
            return;
        }
        final float stride = (float) waveSize / waveCount;
        try {
            waveValues = new float[waveCount];
            float index = 0.0f;
            for (int i = 0; i < waveCount; i++) {
                waveValues[i] = ampData[(int) index];
                index += stride;
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thumbnail task callback; postInvalidate is used because it may be called off the main
     * thread.
     */
    @Override
    public void startTask() {
        postInvalidate();
    }

    public ScaleBean getScaleBean() {
        return scaleBean;
    }

    /**
     * Returns null while there is no bean, or when the bean has no file path and is not a pip
     * scene, so no thumbnails are requested for it.
     */
    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        if (scaleBean == null || TextUtils.isEmpty(scaleBean.filePath) && !scaleBean.isPipScene) {
            return null;
        }
        // Built from the bean present at the first call after setData, then reused.
        if (timeLineBeanData == null) {
            int type = 0;
            if (scaleBean.isPipScene) {// 2 marks a pip scene
                type = 2;
            }
            timeLineBeanData = new TimeLineBeanData(scaleBean.filePath, scaleBean.uniqueId, TimelineItem.ItemType.Clip, type);
        }
        return timeLineBeanData;
    }

    @Override
    public long getTotalTime() {
        return scaleBean != null ? scaleBean.totalLength : 0;
    }

    /**
     * The loader is rebuilt only after a detach has cleared it. The first attach keeps the loader
     * created in init, whose task setData has already started.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (thumbnailLoader == null) {
            thumbnailLoader = new ThumbnailManager();
            if (scaleBean != null) {
                thumbnailLoader.execute(this);
            }
        }
    }

    /**
     * Calls schedule with true on the loader for this task before dropping the loader.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thumbnailLoader != null) {
            thumbnailLoader.schedule(this, true);
            // Cleared so that a new loader is created if the view is attached again.
            thumbnailLoader = null;
        }
    }

    /**
     * Paint order matters: track content first, then the badges over it, and the cursor last so it
     * stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scaleBean == null) {
            return;
        }
        switch (scaleBean.type) {
            case CLIP:
                drawThumbnails(canvas);
                break;
            case MUSIC:
                drawMusicWave(canvas);
                break;
            case BOTH:
                drawThumbnails(canvas);
                drawClipWave(canvas);
                break;
        }
        drawDuration(canvas);
        drawLabel(canvas);
        drawCursor(canvas);
    }

    /**
     * ACTION_DOWN is claimed only when it lands on the cursor. When the view returns false on a
     * down, Android delivers no further events of that gesture, so MOVE, UP and CANCEL only arrive
     * after a cursor pickup. CANCEL is reported as TouchUp, the same as UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG,"onTouchEvent ACTION_DOWN");
                if (isCursorTouched(event)) {
                    // Keeps the distance between the finger and the cursor centre so the cursor
                    // does not jump under the finger. Example: cursor at 300, finger at 306 gives
                    // an offset of 6; moving to 406 then places the cursor at 400.
                    touchOffset = event.getX() - (getTimelineMarginLeftRight() + currentTime / timePerPixel);
                    if (listener != null) {
                        listener.onTimeChanged(currentTime, TouchAction.TouchDown);
                    }
                    handled = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                updateTimeFromTouch(event,TouchAction.TouchMoving);
                handled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                updateTimeFromTouch(event,TouchAction.TouchUp);
                Log.d(TAG,"onTouchEvent ACTION_CANCEL");
                handled = true;

                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG,"onTouchEvent ACTION_UP");
                updateTimeFromTouch(event,TouchAction.TouchUp);
                handled = true;

                break;
            default:
                handled = true;
                break;
        }
        return handled;

    }

    /**
     * Converts x to time as (x - margin - touchOffset) * timePerPixel, clamped to [0,
     * totalLength]. Example: margin 45, offset 6, x 406 and timePerPixel 11.1 give 355 * 11.1 ≈
     * 3940. The listener sees the new time before currentTime is updated and the view redrawn.
     */
    private void updateTimeFromTouch(MotionEvent event, TouchAction action) {
        long newCurrentTime = (long) ((event.getX() - getTimelineMarginLeftRight() - touchOffset) * timePerPixel);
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

        Log.d(TAG,action+",newCurrentTime="+newCurrentTime+",touchOffset="+touchOffset);

    }

    /**
     * Tiles square slots, each thumbnailHeight wide, across the track. A slot covers totalTime /
     * slots of timeline time, scaled by speed / sourceLength into streamWidth. The first index is
     * the bean's position scaled the same way, divided by streamWidth and rounded up. Each slot
     * asks the loader for index * streamWidth.
     */
    private void drawThumbnails(Canvas canvas) {
        if (scaleBean.type == ScaleBean.ScaleType.MUSIC) {
            return;
        }
        rect.left = getTimelineMarginLeftRight();
        rect.top = top;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - getTimelineMarginLeftRight();
        rect.bottom = top + thumbnailHeight;

        canvas.save();
        // The clip trims the last slot, because count rounds the slot number up.
        canvas.clipRect(rect);
        float scale;
        final float width;
        float streamingStart = 0;
        float streamWidth = 0f;

        if (scaleBean != null) {
            streamingStart = scaleBean.position * scaleBean.speed
                    / scaleBean.sourceLength;
        }

        width = rect.right - rect.left;
        final float slots = width / thumbnailHeight;
        final int count = (int) Math.ceil(slots);
        streamWidth = (float) getTotalTime() / slots;
        if (scaleBean != null) {
            streamWidth = streamWidth * scaleBean.speed / scaleBean.sourceLength;
        }

        final int start = (int) Math.ceil(streamingStart / streamWidth);
        Bitmap thumb;
        int thumbnailPos = 0;
        for (int i = start; i < (count + start); i++) {
            thumbnailPos = (int) (i * streamWidth);
            thumb = (thumbnailLoader.loadBitmap(this, thumbnailPos));
            // Scales each bitmap uniformly so that it is exactly thumbnailHeight tall.
            scale = thumbnailHeight / thumb.getHeight();
            float thumbnailX = getTimelineMarginLeftRight() + thumbnailHeight * (i - start);
            mMatrix.reset();
            mMatrix.preScale(scale, scale);
            mMatrix.postTranslate(thumbnailX, top);

            Log.d(TAG, "Draw thumbnailPos=" + thumbnailPos + ",scale=" + scale);

            canvas.drawBitmap(thumb, mMatrix, paint);
        }

        canvas.restore();
    }

    /**
     * Fills a rounded background over the track, then draws one vertical line per bar centred on
     * the track, from top + h(1 - v)/2 down by h·v. Example: v 0.5, h 96 and top 60 give a line
     * from 84 to 132. Bars stop at waveCount or at the right edge, whichever comes first.
     */
    protected void drawMusicWave(Canvas canvas) {

        paint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.veds_color_bg_track_5));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect.left = getTimelineMarginLeftRight();
        rect.top = top;
        rect.right = screenWidth - getTimelineMarginLeftRight();
        rect.bottom = top + thumbnailHeight;

        canvas.save();

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Without wave data only the empty background is drawn.
        if (waveValues == null) {
            canvas.restore();
            return;
        }

        linePaint.setAntiAlias(true);
        linePaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.veds_color_fill_blue_50));
        linePaint.setStyle(Paint.Style.FILL);
        // The bars are stroked lines, so their thickness comes from this stroke width.
        linePaint.setStrokeWidth(lineWidth);

        waveX = marginMin + waveBarWidth;
        waveIndex = 0;
        pointIndex = 0;
        while (waveX <= (screenWidth - marginMin + waveBarWidth) && waveIndex < waveCount) {
            currentWaveValue = waveValues[waveIndex++];
            waveY = top + thumbnailHeight * (1 - currentWaveValue) / 2;
            waveBottom = waveY + thumbnailHeight * currentWaveValue;

            linePoints[pointIndex++] = waveX;
            linePoints[pointIndex++] = waveY;
            linePoints[pointIndex++] = waveX;
            linePoints[pointIndex++] = waveBottom;

            waveX += waveBarWidth + waveBarGap;
        }

        canvas.drawLines(linePoints, linePaint);
        canvas.restore();
    }

    /**
     * Stretches clipWaveBitmap across the track through clipWaveMatrix, then fills the same
     * clipped rectangle with a translucent tint over it.
     */
    private void drawClipWave(Canvas canvas) {
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = getTimelineMarginLeftRight();
        rect.top = top;
        rect.right = screenWidth - getTimelineMarginLeftRight();
        rect.bottom = top + thumbnailHeight;
        canvas.save();

        canvas.clipRect(rect);
        paint.setColor(0x8029B6F6);
        canvas.drawBitmap(clipWaveBitmap, clipWaveMatrix, paint);
        canvas.drawRect(rect, paint);
        canvas.restore();

    }

    /**
     * Draws a fixed-width dark rounded badge at the bottom-left of the track, inset by
     * labelPadding, and writes totalLength formatted by TimeFormatUtil inside it.
     */
    private void drawDuration(Canvas canvas) {
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect.left = getTimelineMarginLeftRight() + labelPadding;
        rect.top = top + thumbnailHeight - labelPadding - labelHeight;
        rect.right = rect.left + labelWidth;
        rect.bottom = rect.top + labelHeight;
        canvas.drawRoundRect(rect, labelRadius, labelRadius, paint);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(typeface);

        String timeText = TimeFormatUtil.formatTime(scaleBean.totalLength, 1000);
        canvas.drawText(timeText,
                getTimelineMarginLeftRight() + labelPadding + labelPadding,
                rect.top + labelPadding + textHeight - textBaseline,
                textPaint);
    }

    /**
     * Draws a second badge right after the duration badge, sized to the measured label text plus
     * padding on both sides; it is skipped when the label is empty.
     */
    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(scaleBean.label)) {
            return;
        }

        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        float textWidth = textPaint.measureText(scaleBean.label);
        rect.left = getTimelineMarginLeftRight() + labelPadding + labelWidth + labelPadding;
        rect.top = top + thumbnailHeight - labelPadding - labelHeight;
        rect.right = rect.left + (textWidth + labelPadding * 2);
        rect.bottom = rect.top + labelHeight;
        canvas.drawRoundRect(rect, labelRadius, labelRadius, paint);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(typeface);
        canvas.drawText(scaleBean.label,
                rect.left + labelPadding,
                rect.top + labelPadding + textHeight - textBaseline,
                textPaint);
    }

    /**
     * Draws two rounded bars centred on the cursor x: a wide translucent one touchHeight tall,
     * then a light line lineHeight tall, both centred vertically on the thumbnail strip. Example:
     * top 60, touchHeight 147 and thumbnailHeight 96 put the backing bar's top at 34.5.
     */
    private void drawCursor(Canvas canvas) {
        if (!cursorVisible) {
            return;
        }
        float currentX = getTimelineMarginLeftRight()
                + (currentTime / timePerPixel);
        paint.setColor(0X4D000000);
        rect.left = currentX - cursorWidth / 2;
        rect.top = top - (touchHeight - thumbnailHeight) / 2;
        rect.right = rect.left + cursorWidth;
        rect.bottom = rect.top + touchHeight;
        canvas.drawRoundRect(rect, cursorWidth / 2, cursorWidth / 2, paint);

        paint.setColor(0XFFE6E6E6);
        rect.left = currentX - lineWidth / 2;
        rect.top = top - (lineHeight - thumbnailHeight) / 2;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        canvas.drawRoundRect(rect, lineWidth / 2, lineWidth / 2, paint);
    }

    /**
     * The hit box spans ±touchSlop around the cursor x and the same vertical range as the backing
     * bar.
     */
    private boolean isCursorTouched(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float currentX = getTimelineMarginLeftRight()
                + (currentTime / timePerPixel);
        if (x <= (currentX + touchSlop) && x >= (currentX - touchSlop)
                && y >= (top - (touchHeight - thumbnailHeight) / 2)
                && y <= (top - (touchHeight - thumbnailHeight) / 2 + touchHeight)) {
            Log.d(TAG, "checkLineTouchEvent true");
            return true;
        }
        return false;
    }

    /**
     * Sets the time as given: it is not clamped and the listener is not notified.
     */
    public void setCurrentTime(long time) {
        Preconditions2.checkMainThread();
        this.currentTime = time;
        invalidate();
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Accepts only [0, 1] and throws IllegalStateException otherwise, then refreshes the margin
     * and timePerPixel.
     */
    public void setScale(float scale) {
        Preconditions2.checkMainThread();
        if (scale < 0 || scale > 1) {
            throw new IllegalStateException("scale < 0 || scale > 1");
        }

        scaleBean.scale = scale;
        recalculateLayout();
        invalidate();
    }

    /**
     * Rejects a negative length. Changing the length rescales timePerPixel, so the cursor moves on
     * screen for the same currentTime.
     */
    public void setTotalLength(long totalLength) {
        Preconditions2.checkMainThread();
        if (totalLength < 0) {
            throw new IllegalStateException("totalLength < 0");
        }

        scaleBean.totalLength = totalLength;
        recalculateLayout();
        invalidate();
    }

    /**
     * Interpolates the margin linearly within each half of the scale range. Example: scale 0.25
     * gives marginMid + (marginMax - marginMid) * 0.5 = 82dp; scale 0.75 gives marginMin +
     * (marginMid - marginMin) * 0.5 = 39.5dp. timePerPixel and both wave matrices depend on the
     * margin, so they are recomputed after it.
     */
    private void recalculateLayout() {
        if (scaleBean == null || scaleBean.scale < 0 || scaleBean.scale > 1) {
            return;
        }

        final float scale = scaleBean.scale;
        if (scale >= 0 && scale <= 0.5f) {
            timelineMargin = marginMid + (marginMax - marginMid) * (0.5f - scale) / 0.5f;
        } else if (scale > 0.5 && scale <= 1) {
            timelineMargin = marginMin + (marginMid - marginMin) * (1 - scale) / 0.5f;
        }
        timePerPixel = scaleBean.totalLength
                / (screenWidth - getTimelineMarginLeftRight() * 2f);
        Log.d(TAG, "timelineMarginLeftRight=" + timelineMargin);

        updateClipWaveMatrix();
        updateMusicWaveMatrix();
    }

    /**
     * For BOTH beans only, scales the bitmap to the track width by thumbnailHeight and moves it to
     * the track's top-left corner.
     */
    private void updateClipWaveMatrix() {
        if (scaleBean != null && scaleBean.type == ScaleBean.ScaleType.BOTH) {
            final int width = clipWaveBitmap.getWidth();
            final int height = clipWaveBitmap.getHeight();
            final float xs = (screenWidth - getTimelineMarginLeftRight() * 2) / width;
            final float ys = thumbnailHeight / height;
            clipWaveMatrix = new Matrix();
            clipWaveMatrix.preScale(xs, ys);
            clipWaveMatrix.postTranslate(getTimelineMarginLeftRight(), top);

        }
    }

    private void updateMusicWaveMatrix() {
        if (scaleBean != null && scaleBean.type == ScaleBean.ScaleType.MUSIC) {
            final int width = musicWaveBitmap.getWidth();
            final int height = musicWaveBitmap.getHeight();
            final float xs = (screenWidth - getTimelineMarginLeftRight() * 2) / width;
            final float ys = thumbnailHeight / height;
            musicWaveMatrix = new Matrix();
            musicWaveMatrix.preScale(xs, ys);
            musicWaveMatrix.postTranslate(getTimelineMarginLeftRight(), top);
        }
    }

    /**
     * Single accessor for the current side margin, which every layout computation reads.
     */
    private float getTimelineMarginLeftRight() {
        return timelineMargin;
    }

}
