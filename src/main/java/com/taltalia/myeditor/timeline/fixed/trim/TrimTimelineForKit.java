/*
 * Draws a trim strip for one media source. A thumbnail track spans the screen between fixed side
 * paddings and is dimmed outside the selected span. The selection is outlined and holds a duration
 * badge and an optional text badge; the total time sits above the track, and a playhead line is
 * optional. setData (or setup) installs the data, derives msPerPixel from the total length and the
 * screen width, and starts thumbnail loading, with this view acting as the ThumbnailTask. Every
 * drawing step and hit test maps a time to x as paddingX + time / msPerPixel. Touches either drag
 * the whole selection or drag the playhead and are reported to the TrimListener; the view stores
 * the playhead time itself but writes the selection only in setRange.
 */
package com.taltalia.myeditor.timeline.fixed.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;

/**
 * 剪辑控件
 */
public class TrimTimelineForKit extends FrameLayout implements ThumbnailManager.ThumbnailTask {
    public static final String TAG = "TrimTimelineForKit";

    /**
     * Each size is converted from dp once, when the view is constructed. The track spans x from
     * paddingX to screen width minus paddingX, and y from trackTop to trackTop + trackHeight.
     */
    protected final float trackTop = DisplayUtils.dpToPixel(getContext(), 59);
    protected final float trackHeight = DisplayUtils.dpToPixel(getContext(), 68);
    protected final float paddingX = DisplayUtils.dpToPixel(getContext(), 35);
    protected final float barInset = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float thumbInset = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float bubbleMargin = DisplayUtils.dpToPixel(getContext(), 2);

    protected final float thumbGap = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float rangeGap = DisplayUtils.dpToPixel(getContext(), 2);

    protected final float iconSize = DisplayUtils.dpToPixel(getContext(), 20);
    protected final float touchOutside = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float iconInset = DisplayUtils.dpToPixel(getContext(), 8);
    protected final float stubGap = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float bubbleOffset = DisplayUtils.dpToPixel(getContext(), 28);

    protected final float lineHeight = DisplayUtils.dpToPixel(getContext(), 92);
    protected final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * The handle and the line are both centred vertically on the track, so the 93dp handle reaches
     * 12.5dp above and below the 68dp track.
     */
    protected final float handleHeight = DisplayUtils.dpToPixel(getContext(), 93);
    protected final float handleWidth = DisplayUtils.dpToPixel(getContext(), 3);
    /**
     * Half-width of the horizontal band around the playhead that isTouchingLine accepts.
     */
    protected final float touchSlop = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float strokeWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float timeTextY = DisplayUtils.dpToPixel(getContext(), 38);
    private final float bubbleRadius = DisplayUtils.dpToPixel(getContext(), 2);
    private final float labelPadding = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * Not final: setData replaces it with the width of the sample text "00:00.0" in the label
     * font, plus labelPadding on both sides.
     */
    private float labelWidth = DisplayUtils.dpToPixel(getContext(), 28);
    private final float labelHeight = DisplayUtils.dpToPixel(getContext(), 14);

    protected final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    protected final float thumbPad = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float thumbPadSmall = DisplayUtils.dpToPixel(getContext(), 3);
    float timeTextHeight, timeTextOffset;  // 时间文字高度，基线偏移
    private float textHeight;  // 文字高度
    private float textOffsetY; //基线偏移

    private Bitmap bubbleBitmap;
    private long bubbleWidth, bubbleHeight;

    protected Paint paint = new Paint();
    protected Paint boxPaint = new Paint();
    protected RectF rect = new RectF();
    private Matrix matrix = new Matrix();
    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint timePaint = new Paint();
    private Paint labelPaint = new Paint();

    /**
     * Milliseconds per pixel of track, set in setData as totalLength / (screenWidth - 2 *
     * paddingX). For example, 8700ms over an 870px track gives 10, so 2000ms sits at x = paddingX
     * + 200.
     */
    protected float msPerPixel;
    protected Typeface typeface = Typeface.DEFAULT;

    public enum PlayState {
        Playing,
        Pause,
    }

    /**
     * Which drag is in progress: set on ACTION_DOWN, read by handleTouch on each move, and cleared
     * on ACTION_UP or ACTION_CANCEL.
     */
    public enum TouchState {
        TouchingLine,
        TouchingTime,
        TouchingNull,
    }

    private ThumbnailManager thumbnailManager;
    /**
     * setData assigns mediaSource and editRange together, after validation, so once either is set
     * both are non-null.
     */
    protected TrimData mediaSource;
    protected TrimRange editRange;
    /**
     * 播放时间线当前时间
     */
    protected long currentTime;

    /**
     * 事件监听器
     */
    protected TrimListener listener;

    private long iconClickTime;
    private PlayState playState = PlayState.Pause;

    /**
     * 是否显示播放的进度条
     */
    private boolean drawLine = false;

    private TimeLineBeanData timeLineBean;

    /**
     * Finger x minus playhead x at ACTION_DOWN. It is subtracted while dragging so the line keeps
     * its offset under the finger instead of jumping to it.
     */
    private float touchOffset = 0;
    /**
     * The x of the previous range-drag event; handleTouch turns each move into a delta from it and
     * then replaces it.
     */
    private float touchStartX;
    private TouchState touchState = TouchState.TouchingNull;

    public TrimTimelineForKit(Context context) {
        super(context);
        initView();
    }

    public TrimTimelineForKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrimTimelineForKit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void drawBackground(Canvas canvas) {
        paint.setColor(0xFF212121);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect.left = paddingX;
        rect.top = trackTop;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - paddingX;
        rect.bottom = trackTop + trackHeight;
        // 画背景灰色
        canvas.drawRect(rect, paint);
    }

    /**
     * Draws the duration badge at the bottom-left of the selection, inset by labelPadding * 2 from
     * its left edge.
     */
    private void drawEditRange(Canvas canvas, TrimRange editRange) {
        if (editRange == null) {
            return;
        }
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        rect.left = paddingX + labelPadding * 2 +
                editRange.innerStartPos / msPerPixel;
        rect.top = trackTop + trackHeight - strokeWidth - labelPadding - labelHeight;
        rect.right = rect.left + labelWidth;
        rect.bottom = rect.top + labelHeight;
        // The badge is drawn only if its right edge lies strictly inside the selection; a narrower
        // selection shows no badge.
        if (paddingX + editRange.innerStartPos / msPerPixel + editRange.length
                / msPerPixel <= rect.right) {
            return;
        }
        canvas.drawRoundRect(rect, bubbleRadius, bubbleRadius, paint);

        // 中间文字内容
        String label = TimeFormatUtil.formatTime(editRange.length, 500L);
        float textBottomY = rect.top + labelPadding + labelTextHeight - labelTextOffset;
        labelPaint.setTypeface(typeface);
        canvas.drawText(label, rect.left + labelPadding, textBottomY, labelPaint);
    }

    /**
     * Turns a move, up or cancel event into listener calls for the active drag; TouchingNull does
     * nothing. For a range drag, this method writes only touchStartX and leaves editRange
     * unchanged; the proposed start goes only to the listener.
     */
    private void handleTouch(MotionEvent event, TouchAction action) {

        long newCurrentTime; // 播放的时间点
        long newStartTime; // 选区开始的时间
        switch (touchState) {
            case TouchingTime:
                // 按下文字框
                newStartTime = (long) (editRange.innerStartPos +
                        (event.getX() - touchStartX) * msPerPixel);
                touchStartX = event.getX();
                // Past the left end, the listener gets start 0 and the method returns before
                // invalidate, unlike the other two cases.
                if (newStartTime < 0) {
                    if (listener != null) {
                        listener.onRangeChanged(editRange, 0, editRange.length,
                                action, DragSide.DragLeft);
                    }
                    return;
                } else if ((newStartTime + editRange.length) > mediaSource.totalLength) {
                    newStartTime = mediaSource.totalLength - editRange.length;
                    if (listener != null) {
                        listener.onRangeChanged(editRange, newStartTime, editRange.length,
                                action, DragSide.DragLeft);
                    }
                } else {
                    if (listener != null) {
                        listener.onRangeChanged(editRange, newStartTime, editRange.length,
                                action, DragSide.DragLeft);
                    }
                }

                invalidate();
                break;
            case TouchingLine:
                // 按下线
                newCurrentTime =
                        (long) ((event.getX() - paddingX - touchOffset) * msPerPixel);
                if (newCurrentTime <= 0) {
                    newCurrentTime = 0;
                } else if (newCurrentTime >= mediaSource.totalLength) {
                    newCurrentTime = mediaSource.totalLength;
                }

                if (listener != null) {
                    listener.onCurrentTimeChanged(newCurrentTime, action);
                }

                // Stored after the listener call, so getCurrentTime() inside the callback still
                // returns the previous time.
                currentTime = newCurrentTime;
                invalidate();
                Log.d(TAG, action + ",newCurrentTime=" + newCurrentTime +
                        ",touchOffset=" + touchOffset);
                break;
            default:
                break;
        }
    }

    /**
     * Outlines the selected span over the full track height with boxPaint's 2dp light stroke.
     */
    private void drawSelection(Canvas canvas) {
        if (editRange == null) {
            return;
        }
        float startX = paddingX + editRange.innerStartPos / msPerPixel;

        float cutWidth = editRange.length / msPerPixel;

        rect.left = startX;
        rect.top = trackTop;
        rect.right = rect.left + cutWidth;
        rect.bottom = trackTop + trackHeight;
        // 画选区轮廓
        canvas.drawRect(rect, boxPaint);
    }

    /**
     * Draws the playhead at currentTime only after setDrawLine(true): first a wide translucent
     * dark handle, then a narrow light line over it.
     */
    private void drawCurrentTimeLine(Canvas canvas) {
        if (!drawLine) {
            return;
        }
        float x = paddingX + (1f * currentTime / msPerPixel);
        paint.setColor(0x4D000000);
        rect.left = x - handleWidth / 2f;
        rect.top = trackTop - (handleHeight - trackHeight) / 2f;
        rect.right = rect.left + handleWidth;
        rect.bottom = rect.top + handleHeight;
        // 半透明当前时间指示条
        canvas.drawRoundRect(rect, handleWidth / 2f, handleWidth / 2f, paint);

        paint.setColor(0xFFE6E6E6);
        rect.left = x - lineWidth / 2f;
        rect.top = trackTop - (lineHeight - trackHeight) / 2f;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        // 小竖线
        canvas.drawRoundRect(rect, lineWidth / 2f, lineWidth / 2f, paint);
    }

    private void drawLineFocus(Canvas canvas) {
        if (editRange == null) {
            return;
        }
        long startPos = editRange.innerStartPos;
        long length = editRange.length;
        if (touchState == TouchState.TouchingLine) {
            // 选中
            paint.setColor(0xFFE6E6E6);
        } else {
            return;
        }
    }


    /**
     * Hit test for the playhead: x must be within touchSlop of the line, and y within the same
     * vertical extent as the drawn handle.
     */
    private boolean isTouchingLine(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float linePos = paddingX + currentTime / msPerPixel;
        if ((x <= linePos + touchSlop) && (x >= linePos - touchSlop)
                && (y >= trackTop - (handleHeight - trackHeight) / 2)
                && (y <= trackTop - (handleHeight - trackHeight) / 2 + handleHeight)) {
            Log.d(TAG, "checkLineTouchEvent true");
            return true;
        }
        return false;
    }

    /**
     * Hit test for the selection: the point must be inside the selection rectangle itself, with no
     * extra margin. Returns false while there is no range.
     */
    private boolean isTouchingRange(MotionEvent event) {
        if (editRange == null) {
            return false;
        }
        float boxLeft = paddingX + editRange.innerStartPos / msPerPixel;
        float cutWidth = editRange.length / msPerPixel;
        float boxRight = boxLeft + cutWidth;

        float x = event.getX();
        float y = event.getY();
        if ((x >= boxLeft) && (x <= boxRight) && (y >= trackTop) &&
                (y <= trackTop + trackHeight)) {
            Log.d(TAG, "checkLeftTouchEvent true inside=," +
                    "outSide=" + touchOutside);
            return true;
        }
        return false;
    }

    /**
     * Draws editRange.label in a second badge that starts two labelPaddings right of the duration
     * badge and is sized to the text plus padding. Skipped for a null or empty label, or when the
     * badge would not end inside the selection.
     */
    private void drawLabel(Canvas canvas, TrimRange editRange) {
        if (editRange == null) {
            return;
        }
        if (TextUtils.isEmpty(editRange.label)) {
            return;
        }
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);


        float textWidth = labelPaint.measureText(editRange.label);
        rect.left = paddingX + labelPadding * 2 + labelWidth + labelPadding + labelPadding +
                editRange.innerStartPos / msPerPixel;
        rect.top = trackTop + trackHeight - strokeWidth - labelPadding - labelHeight;
        rect.right = rect.left + (labelPadding * 2 + textWidth);
        rect.bottom = rect.top + labelHeight;
        if (paddingX + editRange.innerStartPos / msPerPixel + editRange.length / msPerPixel
                <= rect.right) {
            return;
        }

        // 中间文字内容
        String label = editRange.label;
        float textBottomY = rect.top + labelPadding + labelTextHeight - labelTextOffset;
        labelPaint.setTypeface(typeface);
        canvas.drawRoundRect(rect, bubbleRadius, bubbleRadius, paint);
        canvas.drawText(label, rect.left + labelPadding, textBottomY, labelPaint);
    }

    /**
     * Cached width of the total-time string; null means it must be measured on the next draw.
     */
    Float timeTextWidth;

    private void drawTotalTime(Canvas canvas) {
        if (mediaSource == null) {
            return;
        }
        timePaint.setColor(0xFF525252);
        timePaint.setTypeface(typeface);
        String totalTime = TimeFormatUtil.formatTime(mediaSource.totalLength,
                500);

        // Measured on the first draw after each setData, so right alignment uses the current
        // string's width.
        if (timeTextWidth == null) {
            timeTextWidth = timePaint.measureText(totalTime);
        }
        float textBottomY = timeTextY + timeTextHeight - timeTextOffset;
        // Right-aligned, so the text ends at the track's right edge.
        canvas.drawText(totalTime, DisplayUtils.getScreenWidth(getContext()) - paddingX - timeTextWidth, textBottomY, timePaint);
    }

    /**
     * 选中轨道以外的区域需要加深
     *
     * @param canvas
     */
    private void drawDimmedArea(Canvas canvas) {
        if (mediaSource == null) {
            return;
        }
        // Only the top and bottom set here are kept; left and right are reassigned below for each
        // side. A set mediaSource also guarantees editRange is set.
        rect.left = paddingX;
        rect.top = trackTop;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - paddingX;
        rect.bottom = trackTop + trackHeight;

        // 左边
        paint.setColor(0x99000000);
        rect.left = paddingX;
        // The 1px offsets keep the dims off the selection's edge columns. Example: paddingX 105,
        // 10ms/px and range 2000..5000 dim x 105..304 on the left and 606..975 on the right.
        rect.right = paddingX + editRange.innerStartPos / msPerPixel - 1;
        canvas.drawRect(rect, paint);

        // 右边
        rect.left = paddingX + (editRange.innerStartPos + editRange.length) / msPerPixel + 1;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - paddingX;
        canvas.drawRect(rect, paint);
    }

    /**
     * Runs on ACTION_UP after any touch that began on the selection, whether or not it moved, and
     * passes iconClickTime to onIconClick.
     */
    private void onTouchIconClick() {
        if (listener != null) {
            listener.onIconClick(iconClickTime);
        }
        Log.d(TAG, "onTouchIconClick");
    }

    private float labelTextHeight, labelTextOffset;

    /**
     * Runs from every constructor, so the ThumbnailManager and the paints exist before setData.
     * Typeface-dependent time and label metrics wait for setData.
     */
    private void initView() {
        thumbnailManager = new ThumbnailManager();

        paint.setAntiAlias(true);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.fixed_timeline_bubble);
        bubbleWidth = bubbleBitmap.getWidth();
        bubbleHeight = bubbleBitmap.getHeight();

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        // textHeight and textOffsetY use the default typeface, since they are measured before
        // setData sets one.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textOffsetY = (fm.descent - fm.ascent) / 2 - fm.descent;

        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        timePaint.setAntiAlias(true);
        timePaint.setTextSize(TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));

        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(DisplayUtils.dpToPixel(getContext(), 2));
        boxPaint.setColor(0xFFE6E6E6);
    }

    /**
     * Rejects only negative values. It writes into the editRange given to setData, so setData must
     * have run. The caller must keep start + length within totalLength, because nothing here
     * checks it.
     */
    public void setRange(long startPos, long length) {
        if (startPos < 0 || length < 0) {
            throw new IllegalArgumentException("innerStartPos < 0 or length < 0 ");
        }
        this.editRange.setStartPosition(startPos);
        this.editRange.length = length;
        invalidate();
    }

    /** The kit board's name for setData (its range carries the clip's trim start in trimStart). */
    public void setup(TrimData source, TrimRange editRange, Typeface typeface) {
        setData(source, editRange, typeface);
    }

    /** The kit board's name for setRange. */
    public void updateRange(long startPos, long length) {
        setRange(startPos, length);
    }

    /**
     * Validates and installs a source and range, then rebuilds everything derived from them:
     * cached text width, thumbnail descriptor, msPerPixel, fonts and badge metrics. Throws
     * IllegalArgumentException for a null range, negative values, or a range running past
     * totalLength. The source must not be null, because the checks read it.
     */
    public void setData(TrimData source, TrimRange editRange, Typeface typeface) {
        if (editRange != null) {
            // Normalized before the checks, so they see the normalized start and length.
            editRange.normalize();
        }
        if (editRange == null || editRange.innerStartPos < 0 || source.totalLength < 0 ||
                editRange.length < 0) {
            throw new IllegalArgumentException("Bean is Null or startPos < 0 or totalLength < 0 or length < 0");
        }
        if ((editRange.innerStartPos + editRange.length) > source.totalLength) {
            throw new IllegalArgumentException("innerStartPos + length > totalLength");
        }
        this.mediaSource = source;
        this.editRange = editRange;
        // Cleared so that drawTotalTime and getTimeLineBeanData rebuild them for the new source.
        timeTextWidth = null;
        timeLineBean = null;
        this.msPerPixel = source.totalLength / (screenWidth - paddingX * 2);
        this.typeface = typeface;
        timePaint.setTypeface(this.typeface);
        textPaint.setTypeface(this.typeface);
        // Null while detached; in that case onAttachedToWindow starts loading instead.
        if (thumbnailManager != null) {
            thumbnailManager.execute(this);
        }

        Paint.FontMetrics fm = timePaint.getFontMetrics();
        timeTextHeight = fm.descent - fm.ascent;
        timeTextOffset = (fm.descent - fm.ascent) / 2 - fm.descent;

        Paint.FontMetrics fmLabel = labelPaint.getFontMetrics();
        labelWidth = (2 * labelPadding) + labelPaint.measureText("00:00.0");
        labelTextHeight = fmLabel.descent - fmLabel.ascent;
        labelTextOffset = (fmLabel.descent - fmLabel.ascent) / 2 - fmLabel.descent;
        invalidate();
    }

    /**
     * Tiles square thumbnails, each trackHeight wide, from the track's left edge and clips them to
     * the track, so the last tile may be cut off.
     */
    protected void drawThumbnails(Canvas canvas) {
        canvas.save();
        rect.left = paddingX;
        rect.top = trackTop;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - paddingX;
        rect.bottom = trackTop + trackHeight;
        // 裁剪到轨道区域
        canvas.clipRect(rect);

        float contentWidth = rect.right - rect.left;
        // thumbPixelsPerMs holds the number of square tiles that fit across the track, and tile i
        // shows time i * msPerThumb. Example: an 870px by 204px track with 8700ms gives 4.26
        // tiles, so 5 are drawn at 0, 2040, 4080, 6120 and 8160ms, the last clipped at x 975.
        float thumbPixelsPerMs = contentWidth / trackHeight;
        float msPerThumb = getTotalTime() / thumbPixelsPerMs;
        int thumbCount = (int) Math.ceil(thumbPixelsPerMs);
        Bitmap thumbnail;
        for (int i = 0; i < thumbCount; i++) {
            int thumbnailPos = (int) (i * msPerThumb);
            // A null bitmap leaves that tile's background showing until a later redraw draws it.
            thumbnail = thumbnailManager.loadBitmap(this, thumbnailPos);
            if (thumbnail != null) {
                // Scaled uniformly to the track height, keeping the bitmap's aspect ratio, then
                // moved to the tile's left edge.
                float scale = trackHeight / thumbnail.getHeight();
                float x = paddingX + trackHeight * i;
                float y = trackTop;
                matrix.reset();
                matrix.preScale(scale, scale);
                matrix.postTranslate(x, y);
                Log.d(TAG, "Draw thumbnailPos=" + thumbnailPos + ",scale=" +
                        scale);
                canvas.drawBitmap(thumbnail, matrix, paint);
            }
        }
        canvas.restore();
    }

    /**
     * The thumbnail task callback only posts a redraw; postInvalidate may be called from any
     * thread.
     */
    @Override
    public void startTask() {
        // 直接刷新
        this.postInvalidate();
    }

    /**
     * Painter's order: later layers cover earlier ones. Dims sit over thumbnails, badges and
     * outline over the dims, and the playhead over everything this view draws; child views come
     * last via super.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 背景
        drawBackground(canvas);
        // 显示剪辑总时长
        drawTotalTime(canvas);
        // 缩略图
        drawThumbnails(canvas);
        // 未选中区域加深
        drawDimmedArea(canvas);
        // 当前剪辑范围绘制时长标签
        drawEditRange(canvas, editRange);
        // 绘制label
        drawLabel(canvas, editRange);
        // 当前剪辑范围绘制选中框
        drawSelection(canvas);
        // 绘制当前时间线
        drawCurrentTimeLine(canvas);
        // 拖动时间线时的焦点
        drawLineFocus(canvas);

        super.dispatchDraw(canvas);
    }

    /**
     * 获取当前所编辑的数据
     *
     * @return 时间片实例
     */
    public TrimRange getCurrentEditRangeBean() {
        return editRange;
    }

    /**
     * 获取当前播放时间
     *
     * @return 当前播放时间
     */
    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        if (mediaSource == null || TextUtils.isEmpty(mediaSource.filePath)) {
            return null;
        }

        // Built once per setData; later calls return the same instance until setData runs again.
        if (timeLineBean == null) {
            timeLineBean = new TimeLineBeanData(mediaSource.filePath,
                    mediaSource.engineId, TimelineItem.ItemType.Clip, 0);
        }
        return timeLineBean;
    }

    @Override
    public long getTotalTime() {
        return (mediaSource == null) ? 0 : mediaSource.totalLength;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView already creates a manager, so one is created here only on re-attach after
        // onDetachedFromWindow dropped it. Loading restarts if data is already set.
        if (thumbnailManager == null) {
            thumbnailManager = new ThumbnailManager();
            if (mediaSource != null) {
                thumbnailManager.execute(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the manager is null until the view is attached again.
        if (thumbnailManager != null) {
            thumbnailManager.schedule(this, true);
            thumbnailManager = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture starts only on an ACTION_DOWN over the selection or the playhead; MOVE, UP and
        // CANCEL then drive handleTouch for the chosen drag.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                // The selection is tested first, so when the playhead lies inside the selection, a
                // touch there drags the selection, not the line.
                if (isTouchingRange(event)) {
                    touchStartX = event.getX();
                    touchState = TouchState.TouchingTime;

                    if (listener != null) {
                        // Reports the unchanged range with TouchDown so the listener sees the drag
                        // begin.
                        listener.onRangeChanged(editRange, editRange.innerStartPos, editRange.length,
                                TouchAction.TouchDown, DragSide.DragLeft);
                    }
                    return true;
                } else if (isTouchingLine(event)) {
                    touchState = TouchState.TouchingLine;

                    // Example at 10ms/px: with the playhead at x 305 and the finger at 308,
                    // touchOffset is 3, and a later move to 318 gives (318 - 105 - 3) * 10 =
                    // 2100ms.
                    float linePos = event.getX() - (paddingX + currentTime / msPerPixel);
                    touchOffset = linePos;
                    if (listener != null) {
                        listener.onCurrentTimeChanged(currentTime, TouchAction.TouchDown);
                    }
                    return true;
                }
                // Declining ACTION_DOWN means Android delivers no further events of this gesture
                // to the view.
                return false;
            case MotionEvent.ACTION_MOVE:
                // 滑动
                handleTouch(event, TouchAction.TouchMoving);
                return true;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent ACTION_UP");
                // A selection touch ends in onTouchIconClick rather than a TouchUp onRangeChanged;
                // any other state goes through handleTouch with TouchUp.
                if (touchState == TouchState.TouchingTime) {
                    // 点击到“图标”
                    onTouchIconClick();
                } else {
                    handleTouch(event, TouchAction.TouchUp);
                }

                touchState = TouchState.TouchingNull;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike ACTION_UP, a cancelled selection drag reports a TouchUp onRangeChanged
                // through handleTouch.
                handleTouch(event, TouchAction.TouchUp);
                touchState = TouchState.TouchingNull;
                Log.d(TAG, "onTouchEvent ACTION_CANCEL");
                break;
        }
        return true;
    }

    /**
     * No clamping here, unlike a playhead drag; the value is drawn as given.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    /**
     * A null listener is allowed; every call site checks it.
     */
    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    public void setPlayingState(PlayState state) {
        playState = state;
        invalidate();
    }
}
