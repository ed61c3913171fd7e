/*
 * Draws a trim track for one clip and turns touches on it into trim-range and playback-position
 * changes. setData checks the clip length and the selected range, derives timeScale from the
 * screen width minus both side margins, and starts thumbnail loading. From then on, time maps to x
 * as sideMargin + time / timeScale in both drawing and hit-testing. dispatchDraw paints the layers
 * in a fixed order, and the play state and edit mode decide between handles and plain outlines and
 * which side is masked. onTouchEvent picks a target on ACTION_DOWN, and applyTouchDrag turns later
 * pointer positions back into clamped times, which go to the TrimListener or are applied directly
 * when none is set.
 */
package com.taltalia.myeditor.timeline.fixed.trim;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.TouchTarget;

/**
 * Acts as its own ThumbnailTask: getTimeLineBeanData and getTotalTime describe the clip to the
 * ThumbnailManager, and startTask requests a redraw so drawThumbnails can pick up bitmaps that
 * were not available earlier.
 */
public class MultiTrimTimeline extends FrameLayout implements ThumbnailManager.ThumbnailTask {
    public static final String TAG = "MultiTrimTimeline";
    /**
     * Cached clip description handed to the thumbnail manager; setData clears it so
     * getTimeLineBeanData builds one from the new data.
     */
    private TimeLineBeanData timeLineBeanData;

    /**
     * Playing makes drawTrimWindow draw only white outlines, with no handles, grips or stem; Pause
     * draws the draggable handles.
     */
    public enum PlayState {
        Playing,
        Pause
    }

    /**
     * Decides how the selected range is shown: Trim masks everything outside it, while CutOut
     * masks the range itself and, while playing, outlines the two parts outside it.
     */
    public enum EditMode {
        //保留选中区间
        Trim,
        //剪掉选中区间
        CutOut
    }

    //region 基本变量
    protected Paint fillPaint = new Paint();
    /**
     * Shared scratch rectangle; every draw routine that uses it sets all four sides before its
     * first draw, so values left by another routine carry no meaning.
     */
    protected RectF rect = new RectF();
    protected Typeface typeface = Typeface.DEFAULT;

    /**
     * Created in initView and set to null on detach; onAttachedToWindow creates it again, so it is
     * null only between a detach and the next attach.
     */
    private ThumbnailManager thumbnailManager;
    //每像素对应的时间
    protected float timeScale;
    //当前时间位置,
    protected long currentTime;
    //气泡文字高度
    private float textHeight;
    //总时间文字高度
    float timeTextHeight;
    //气泡文字基线偏移
    private float bubbleTextBaseline;
    //总时间文字基线偏移
    float timeTextBaseline;
    //标签文字高度
    private float tooltipTextHeight;
    //标签文字基线偏移
    private float tooltipTextBaseline;
    //总时长文本框宽度
    Float timeTextWidth;

    //endregion

    public MultiTrimTimeline(Context context) {
        super(context);
        // This constructor skips attribute parsing, so topMargin keeps its 59dp default.
        initView();

    }

    public MultiTrimTimeline(Context context, AttributeSet attrs) {
        // Delegates with style 0, so attribute reading and initView happen once, in the
        // three-argument constructor.
        this(context, attrs, 0);

    }

    public MultiTrimTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run once super returned, so the 59dp topMargin default
        // is in place here; a non-negative ttl_marginTop overrides it, and the -1 default marks
        // the attribute as absent.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiTrimTimeline);
            int trackHeight = a.getDimensionPixelSize(R.styleable.MultiTrimTimeline_ttl_marginTop, -1);
            if (trackHeight >= 0) {
                topMargin = trackHeight;
            }
            // Returns the TypedArray to the framework pool; it must not be read after this call.
            a.recycle();
        }
        // Runs after the margin override. It can use bubblePaint and tooltipPaint even though they
        // are declared further down, because all field initializers finish before the constructor
        // body.
        initView();
    }

    //region 布局参数
    //轨道顶部边距
    protected float topMargin = DisplayUtils.dpToPixel(getContext(), 59f);

    //跟图片一样高
    protected final float trackHeight = DisplayUtils.dpToPixel(getContext(), 68f);

    //左右边距
    protected final float sideMargin = DisplayUtils.dpToPixel(getContext(), 35f);

    //气泡与竖线之间的纵向间距
    protected final float bubbleSpacing = DisplayUtils.dpToPixel(getContext(), 5f);

    //竖线与轨道顶部的间距
    protected final float stemGap = DisplayUtils.dpToPixel(getContext(), 4f);

    //竖线宽度
    protected final float stemWidth = DisplayUtils.dpToPixel(getContext(), 2f);
    //竖线高度
    protected final float stemHeight = DisplayUtils.dpToPixel(getContext(), 4f);

    //bolck窗口在鼠标左右拖动上下边框的厚度
    protected final float borderThickness = DisplayUtils.dpToPixel(getContext(), 2f);

    //把手宽度
    protected final float handleWidth = DisplayUtils.dpToPixel(getContext(), 20f);

    //触摸容差，仅在日志中输出
    protected final float touchSlop = DisplayUtils.dpToPixel(getContext(), 5f);

    //把手圆角半径
    protected final float handleRadius = DisplayUtils.dpToPixel(getContext(), 8f);
    //把手中间握条宽度
    protected final float gripWidth = DisplayUtils.dpToPixel(getContext(), 2f);
    //把手中间握条高度
    protected final float gripHeight = DisplayUtils.dpToPixel(getContext(), 28f);

    //分界区域本身高度
    protected final float lineHeight = DisplayUtils.dpToPixel(getContext(), 92f);
    //分界区域本身宽度
    protected final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2f);
    //分割线本身背景高度
    protected final float lineBubbleHeight = DisplayUtils.dpToPixel(getContext(), 93f);
    //分割线本身背景宽度
    protected final float lineBubbleWidth = DisplayUtils.dpToPixel(getContext(), 3f);
    //触摸区域判断的宽边空隙
    protected final float touchPadding = DisplayUtils.dpToPixel(getContext(), 7f);
    //整体框框边框的宽度
    protected final float strokeWidth = DisplayUtils.dpToPixel(getContext(), 2f);
    //总时长字体TOP
    protected final float timeTextTop = DisplayUtils.dpToPixel(getContext(), 38f);
    //气泡图片宽度
    private long bubbleWidth;

    //气泡图片高度
    private long bubbleHeight;

    //标签圆角半径
    private final float tooltipRadius = DisplayUtils.dpToPixel(getContext(), 2f);

    //标签内边距
    private final float tooltipPadding = DisplayUtils.dpToPixel(getContext(), 2f);

    //持续时间内容的宽度
    private float tooltipWidth = DisplayUtils.dpToPixel(getContext(), 28f);
    //持续时间内容的高度
    private final float tooltipHeight = DisplayUtils.dpToPixel(getContext(), 14f);

    //endregion

    private Paint strokePaint = new Paint();
    /**
     * Reused for each thumbnail to scale it to track height and move it onto its tile.
     */
    private Matrix matrix = new Matrix();
    private Paint timePaint = new Paint();
    /**
     * Captured once at construction. setData's timeScale and isTouchingTime use this value, while
     * the draw routines call DisplayUtils.getScreenWidth on every frame.
     */
    protected final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    private void initView() {
        thumbnailManager = new ThumbnailManager();
        fillPaint.setAntiAlias(true);
        // The bitmap's own pixel size becomes bubbleWidth and bubbleHeight, which drawTouchBubble
        // uses to center the bubble over a handle and stack it above the stem.
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fixed_timeline_bubble);
        bubbleWidth = bubbleBitmap.getWidth();
        bubbleHeight = bubbleBitmap.getHeight();
        //气泡时间文字画笔
        bubblePaint.setAntiAlias(true);
        bubblePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics metricsBubbles = bubblePaint.getFontMetrics();
        // Height is descent minus the negative ascent, and the baseline offset is half that height
        // minus descent. For ascent -11 and descent 3, the height is 14 and the offset 4, so
        // drawTouchBubble puts the baseline 10 px below the bubble's top padding.
        textHeight = metricsBubbles.descent - metricsBubbles.ascent;
        bubbleTextBaseline = (metricsBubbles.descent - metricsBubbles.ascent) / 2f - metricsBubbles.descent;

        //选区边框画笔
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke paint is used only by drawTrimWindow's playing-state outlines.
        strokePaint.setStrokeWidth(strokeWidth);

        //总时间字体画笔
        timePaint.setAntiAlias(true);
        timePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getContext().getResources().getDisplayMetrics()));
        //时长/标签文字画笔
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.WHITE);
        tooltipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getContext().getResources().getDisplayMetrics()));

    }

    protected TrimListener trimListener;
    /**
     * setData stores the passed range object itself, and drags and setEditRange change that same
     * object in place.
     */
    protected TrimRange editRange;
    /**
     * Its totalLength feeds timeScale and bounds every range and progress clamp.
     */
    protected TrimData trimData;
    private PlayState playState = PlayState.Pause;
    private EditMode editMode = EditMode.Trim;

    public void setEditRange(long left, long length) {
        // Only rejects negative values. It does not normalize or compare start plus length with
        // totalLength, and editRange must already have been set by setData.
        if (left < 0 || length < 0) {
            throw new IllegalArgumentException("innerStartPos < 0 or length < 0 ");
        }
        editRange.setStartPosition(left);
        editRange.length = length;
        invalidate();
    }

    public void setEditMode(EditMode mode) {
        editMode = mode;
        invalidate();
    }


    public void setCurrentTime(long time) {
        // No clamp is applied, so a time beyond totalLength draws the progress line past the
        // track's right edge.
        currentTime = time;
        invalidate();
    }


    //当前选中的是否为左侧把手
    private boolean leftAnchored = true;

    //设置监听器
    public void setListener(TrimListener trimListener) {
        this.trimListener = trimListener;
    }

    public void setData(TrimData trimData, TrimRange trimRange, Typeface typeface) {
        if (trimRange != null) {
            // normalize runs before validation, so the checks below see the normalized values.
            trimRange.normalize();
        }
        if (trimRange == null || trimRange.innerStartPos < 0 || trimData.totalLength < 0 || trimRange.length < 0) {
            throw new IllegalArgumentException("Bean is Null or startPos < 0 or totalLength < 0 or length < 0");
        }
        // A range that ends exactly at totalLength is accepted; only one ending past it is
        // rejected.
        if (trimRange.innerStartPos + trimRange.length > trimData.totalLength) {
            throw new IllegalArgumentException("innerStartPos + length > totalLength");
        }
        this.trimData = trimData;
        this.editRange = trimRange;
        // Time units per pixel across the track. Example: totalLength 60000, a 1080 px screen and
        // a 105 px sideMargin (35dp at density 3) give 60000 / 870 ≈ 68.97, so a range starting at
        // 30000 is drawn about 435 px right of the margin.
        timeScale = trimData.totalLength / (screenWidth - sideMargin * 2);
        this.typeface = typeface;
        timePaint.setTypeface(typeface);
        bubblePaint.setTypeface(this.typeface);
        // Clearing the cached bean before execute makes getTimeLineBeanData describe this clip and
        // not the previous one.
        timeLineBeanData = null;
        thumbnailManager.execute(this);

        //设置总时间刻度
        Paint.FontMetrics metricsTime = timePaint.getFontMetrics();
        // Measured after setTypeface above, so height and baseline match the typeface just
        // applied.
        timeTextHeight = metricsTime.descent - metricsTime.ascent;
        timeTextBaseline = (metricsTime.descent - metricsTime.ascent) / 2f - metricsTime.descent;
        //标签文字的度量
        Paint.FontMetrics tooltipMetrics = tooltipPaint.getFontMetrics();
        //这里设置弹窗总宽度
        tooltipWidth = tooltipPaint.measureText("00:00.0") + tooltipPadding * 2;
        //这里获取弹窗时间刻度的高度给绘制时用Bottom
        tooltipTextHeight = tooltipMetrics.descent - tooltipMetrics.ascent;
        // The tooltip width comes from measuring the fixed sample 00:00.0 plus padding on both
        // sides, so every duration tooltip has that width whatever text it shows.
        tooltipTextBaseline = (tooltipMetrics.descent - tooltipMetrics.ascent) / 2f - tooltipMetrics.descent;
        invalidate();

    }

    //region 绘制部分，各项配置

    /**
     * 绘制背景色
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // Fills the whole strip between the side margins in dark grey, underneath the thumbnails.
        fillPaint.setColor(0xFF212121);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = sideMargin ;
        rect.top = topMargin;
        rect.right = DisplayUtils.getScreenWidth(getContext())  - sideMargin;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRect(rect, fillPaint);


    }

    /**
     * 绘制轨道上的缩略图
     *
     * @param canvas
     */
    protected void drawThumbnails(Canvas canvas) {
        // save and restore bracket the clip, so later layers such as the bubble and the progress
        // line can still draw outside the track.
        canvas.save();
        // clip
        rect.left = sideMargin ;
        rect.top = topMargin;
        rect.right = DisplayUtils.getScreenWidth(getContext())  - sideMargin;
        rect.bottom = topMargin + trackHeight;
        canvas.clipRect(rect);


        // Tiles are square, as wide as the track is tall, and each shows the time at its left
        // edge. Example: a 870 px width and a 204 px track give 4.26 tiles, so 5 are drawn and the
        // clip hides the overflow of the last; with totalLength 60000, the tile step is about
        // 14069.
        float width = rect.right - rect.left;
        float tileWidth = trackHeight;
        float numTiles = width / tileWidth;
        float usDelta = getTotalTime() / numTiles;

        int tiles = (int) Math.ceil(numTiles);


        for (int it = 0; it < tiles; it++) {

            float left = it * tileWidth;
            // Truncated to int, so each tile asks for its start time rounded down.
            int thumbnailPos = (int) (usDelta * it);
            float top = topMargin;
            // A null result means no bitmap is available yet, and the tile keeps showing the
            // background; when the manager calls startTask the view redraws and this loop asks
            // again.
            Bitmap thumbnail = thumbnailManager.loadBitmap(this, thumbnailPos);
            if (thumbnail != null) {
                // Both axes use the same factor, so the height matches the track and the aspect
                // ratio is kept; a bitmap wider than a tile is overlapped by the next tile, which
                // is drawn later.
                float scaleFactor = trackHeight / (float) thumbnail.getHeight();
                matrix.reset();
                matrix.preScale(scaleFactor, scaleFactor);
                matrix.postTranslate(sideMargin + left, top);
                Log.d(TAG, "Draw thumbnailPos=" + thumbnailPos + ",scale=" + scaleFactor);
                canvas.drawBitmap(thumbnail, matrix, fillPaint);
            }
        }


        canvas.restore();
    }

    /**
     * 绘制在鼠标左右拖动block窗口的高亮背景
     *
     * @param canvas
     */
    private void drawTrimWindow(Canvas canvas) {
        if (editRange == null) {
            return;
        }
        // While playing, only white outlines are drawn and the method returns early, so no
        // handles, grips or stem appear.
        if (playState == PlayState.Playing) {
            if (editMode == EditMode.Trim) {
                rect.left = sideMargin + editRange.innerStartPos / timeScale;
                rect.top = topMargin;
                rect.right = rect.left + editRange.length / timeScale;
                rect.bottom = topMargin + trackHeight;

            } else {
                // CutOut outlines the two kept parts: first from the track start to the range
                // start, then from the range end to the track end.
                rect.left = sideMargin;
                rect.top = topMargin;
                rect.right = rect.left + editRange.innerStartPos / timeScale;
                rect.bottom = topMargin + trackHeight;
                canvas.drawRect(rect, strokePaint);
                rect.left = rect.right + editRange.length / timeScale;
                rect.right = DisplayUtils.getScreenWidth(getContext())  - sideMargin;

            }
            canvas.drawRect(rect, strokePaint);
            return;
        }


        // Paused view: the handles sit outside the selection, the left one ending at left and the
        // right one starting at right.
        float left = sideMargin + editRange.innerStartPos / timeScale;
        float right = editRange.length / timeScale + left;
        //draw window
        fillPaint.setColor(0xffe6e6e6);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //draw Left Handle
        rect.left = left - handleWidth;
        rect.top = topMargin;
        rect.right = left;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRoundRect(rect, handleRadius, handleRadius, fillPaint);
        rect.left = left - handleRadius;
        rect.top = topMargin;
        rect.right = left;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRect(rect, fillPaint);

        //draw Right Handle
        rect.left = right;
        rect.top = topMargin;
        rect.right = handleWidth + right;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRoundRect(rect, handleRadius, handleRadius, fillPaint);
        rect.left = right;
        rect.top = topMargin;
        rect.right = handleRadius + right;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRect(rect, fillPaint);


        //draw top border
        rect.left = left;
        rect.top = topMargin;
        rect.right = right;
        rect.bottom = topMargin + borderThickness;
        canvas.drawRect(rect, fillPaint);
        // draw bottom border
        rect.left = left;
        rect.top = topMargin + trackHeight - borderThickness;
        rect.right = right;
        rect.bottom = topMargin + trackHeight;
        canvas.drawRect(rect, fillPaint);



        //draw Grip Handle
        fillPaint.setColor(0xff333333);
        // Grips are centered horizontally in each handle, and vertically they are centered in the
        // track and then lifted by borderThickness. The second grip keeps top and bottom from the
        // first and only moves horizontally.
        rect.left = left - handleWidth + (handleWidth - gripWidth) / 2f;
        rect.top = topMargin - borderThickness + (trackHeight - gripHeight) / 2f;
        rect.right = rect.left + gripWidth;
        rect.bottom = rect.top + gripHeight;
        canvas.drawRoundRect(rect, handleRadius, handleRadius, fillPaint);
        rect.left = (handleWidth - gripWidth) / 2f + right;
        rect.right = rect.left + gripWidth;
        canvas.drawRoundRect(rect, handleRadius, handleRadius, fillPaint);

        // The stem marks whichever handle leftAnchored selects, drawn above the track.
        drawHandleStem(canvas, left, right);
    }

    /**
     * 绘制当前进度线
     *
     * @param canvas
     */
    private void drawCurrentLine(Canvas canvas) {
        //进度线中心位置
        float lineCenter = sideMargin + currentTime / timeScale;

        // draw rectangular for line Bubble
        fillPaint.setColor(0x4d000000);
        // A wider translucent dark bar goes down first, with the light line on top. Both are
        // centered vertically on the track, so the 92dp line sticks out 12dp above and below the
        // 68dp track.
        rect.left = lineCenter - lineBubbleWidth / 2f;
        rect.top = topMargin - (lineBubbleHeight - trackHeight) / 2f;
        rect.right = rect.left + lineBubbleWidth;
        rect.bottom = rect.top + lineBubbleHeight;
        canvas.drawRoundRect(rect, lineBubbleWidth / 2f, lineBubbleWidth / 2f, fillPaint);

        // draw rectangular for line
        fillPaint.setColor(0xffe6e6e6);
        rect.left = lineCenter - lineWidth / 2f;
        rect.top = topMargin - (lineHeight - trackHeight) / 2f;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        canvas.drawRoundRect(rect, lineWidth / 2f, lineWidth / 2f, fillPaint);

    }

    /**
     * Time under the finger, recorded by isTouchingTime on ACTION_DOWN; onTimeIconClick reports
     * this value on lift, not the lift position.
     */
    private long tempClickTime;


    /**
     * 绘制头部气泡Bubble
     *
     * @param canvas
     */
    private void drawTouchBubble(Canvas canvas) {
        if (editRange == null) {
            return;
        }
        float left = sideMargin + editRange.innerStartPos / timeScale;
        float width = editRange.length / timeScale;
        float bubbleLeft = 0;
        float bubbleTop = 0;
        long bubbleTime = 0;
        // The bubble shows only while a handle is held, because onTouchEvent resets touchState to
        // TouchingNull on up and cancel.
        if (touchState == TouchTarget.TouchingLeft || touchState == TouchTarget.TouchingRight) {
            fillPaint.setColor(0xffe6e6e6);
            if (leftAnchored) {
                // Centers the bubble over the active handle by shifting left by half the width
                // difference; a 120 px bubble over a 60 px handle starts 30 px left of it.
                // Vertically it sits bubbleSpacing above the stem, which sits stemGap above the
                // track.
                bubbleLeft = left - handleWidth - (bubbleWidth - handleWidth) / 2f;
                bubbleTop = topMargin - stemGap - stemHeight - bubbleSpacing - bubbleHeight;
                bubbleTime = editRange.innerStartPos;
            } else {
                bubbleLeft = width + left - (bubbleWidth - handleWidth) / 2f;
                bubbleTop = topMargin - stemGap - stemHeight - bubbleSpacing - bubbleHeight;
                bubbleTime = editRange.innerStartPos + editRange.length;
            }
            String timeText = TimeFormatUtil.formatTime(bubbleTime, 500L);
            canvas.drawBitmap(bubbleBitmap, bubbleLeft, bubbleTop, fillPaint);
            bubblePaint.setColor(0xff333333);
            bubblePaint.setTypeface(typeface);
            canvas.drawText(timeText, bubbleLeft + bubbleTextPaddingX,
                    bubbleTop + bubbleTextPaddingY + textHeight - bubbleTextBaseline, bubblePaint);
        }
    }

    //气泡文字水平内边距
    protected final float bubbleTextPaddingX = DisplayUtils.dpToPixel(getContext(), 4f);
    //气泡文字垂直内边距
    protected final float bubbleTextPaddingY = DisplayUtils.dpToPixel(getContext(), 3f);
    /**
     * Decoded once in initView and drawn unscaled.
     */
    private Bitmap bubbleBitmap;
    //气泡时间文字画笔
    private Paint bubblePaint = new Paint();
    //时长/标签文字画笔
    private Paint tooltipPaint = new Paint();

    /**
     * 绘制当前选中把手上方的小竖线
     *
     * @param canvas
     * @param left
     * @param right
     */
    private void drawHandleStem(Canvas canvas, float left, float right) {
        fillPaint.setColor(0xffe6e6e6);
        // The stem takes the grip's left edge, so it lines up with the grip of the anchored
        // handle.
        if (leftAnchored) {
            rect.left = left - handleWidth + (handleWidth - gripWidth) / 2f;
        } else {
            rect.left = right + (handleWidth - gripWidth) / 2f;
        }
        rect.top = topMargin - stemGap - stemHeight;
        rect.right = rect.left + stemWidth;
        rect.bottom = rect.top + stemHeight;
        canvas.drawRoundRect(rect, stemWidth / 2f, stemWidth / 2f, fillPaint);

    }

    /**
     * 绘制选区左下角的时长标签
     *
     * @param canvas
     */
    private void drawDurationTooltip(Canvas canvas, TrimRange editRange) {
        if (editRange == null) {
            return;
        }

        fillPaint.setColor(0x99000000);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Starts two paddings inside the selection's left edge and sits strokeWidth plus one
        // padding above the track bottom.
        rect.left = sideMargin + tooltipPadding * 2 + editRange.innerStartPos / timeScale;
        rect.top = topMargin + trackHeight - strokeWidth - tooltipPadding - tooltipHeight;
        rect.right = rect.left + tooltipWidth;
        rect.bottom = rect.top + tooltipHeight;
        //选区放不下标签时不绘制
        if (sideMargin + editRange.innerStartPos / timeScale + editRange.length / timeScale <= rect.right) {
            // Drawn only when the selection's right edge lies strictly right of the tooltip's
            // right edge. Example: with a 6 px padding and an 80 px tooltip, a selection 92 px
            // wide or less shows no duration.
            return;
        }

        canvas.drawRoundRect(rect, tooltipRadius, tooltipRadius, fillPaint);
        // Shows the range length, not its start or end.
        String timeText = TimeFormatUtil.formatTime(editRange.length, 500L);
        float top = rect.top;
        float begin = rect.left + tooltipPadding;
        float bottom = top + tooltipPadding + tooltipTextHeight - tooltipTextBaseline;
        tooltipPaint.setTypeface(typeface);
        canvas.drawText(timeText, begin, bottom, tooltipPaint);

    }

    /**
     * 绘制选区内的标签文字框
     *
     * @param canvas
     * @param editRange
     */
    private void drawLabelTooltip(Canvas canvas, TrimRange editRange) {
        if (editRange == null) {
            return;
        }
        if (TextUtils.isEmpty(editRange.label)) {
            return;
        }
        fillPaint.setColor(0x99000000);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float textWidth = tooltipPaint.measureText(editRange.label);
        float padding = tooltipPadding;
        // Placed after the duration tooltip's slot, with two paddings of gap on each side of it.
        // The slot is kept even when the duration tooltip was skipped, but any selection too
        // narrow for that tooltip is also too narrow for this one.
        rect.left = sideMargin + padding * 2 + tooltipWidth + padding + padding + editRange.innerStartPos / timeScale;
        rect.top = topMargin + trackHeight - strokeWidth - tooltipPadding - tooltipHeight;
        rect.right = rect.left + (textWidth + padding * 2);
        rect.bottom = rect.top + tooltipHeight;
        //选区放不下标签时不绘制
        if (sideMargin + editRange.innerStartPos / timeScale + editRange.length / timeScale <= rect.right) {
            return;
        }

        tooltipPaint.setTypeface(typeface);
        canvas.drawRoundRect(rect, tooltipRadius, tooltipRadius, fillPaint);
        float top = rect.top;
        float begin = rect.left + padding;
        float bottom = top + padding + tooltipTextHeight - tooltipTextBaseline;

        canvas.drawText(editRange.label, begin, bottom, tooltipPaint);

    }

    /**
     * 绘制右边的总时间文字框
     *
     * @param canvas
     */
    private void drawTotalTime(Canvas canvas) {
        // Returns until setData has supplied clip data.
        if (trimData == null) {
            return;
        }
        timePaint.setColor(0xff525252);
        timePaint.setTypeface(typeface);
        String timeText = TimeFormatUtil.formatTime(trimData.totalLength, 500L);
        // The width is measured from the first total-time text drawn and kept for later frames, so
        // right alignment uses that first width.
        if (timeTextWidth == null) {
            timeTextWidth = timePaint.measureText(timeText);
        }

        float left = DisplayUtils.getScreenWidth(getContext())  - sideMargin - timeTextWidth;

        // The baseline follows the same height-minus-offset rule as the bubble text, counted from
        // timeTextTop.
        float bottom = timeTextTop + timeTextHeight - timeTextBaseline;
        canvas.drawText(timeText, left, bottom, timePaint);
    }

    /**
     * 绘制遮罩：Trim模式遮住选区之外，CutOut模式遮住选区
     *
     * @param canvas
     */
    private void drawSelectedMask(Canvas canvas) {
        // Only trimData is checked; editRange is read too, and setData sets both together.
        if (trimData == null) {
            return;
        }
        rect.left = sideMargin ;
        rect.top = topMargin;
        rect.right = DisplayUtils.getScreenWidth(getContext())  - sideMargin;
        rect.bottom = topMargin + trackHeight;
        if (editMode == EditMode.Trim) {
            fillPaint.setColor(0x99000000);
            rect.left = sideMargin;
            // In Trim mode the two dark strips stop 1 px short of the range on each side, so the
            // range edges stay unmasked. Example: a range from 435 to 870 px past the margin masks
            // up to 434 px and again from 871 px.
            rect.right = sideMargin + editRange.innerStartPos / timeScale - 1;
            canvas.drawRect(rect, fillPaint);
            rect.left = sideMargin + (editRange.innerStartPos + editRange.length) / timeScale + 1;
            rect.right = DisplayUtils.getScreenWidth(getContext())  - sideMargin;
        } else {
            // CutOut uses a denser mask over the range itself and leaves both sides clear.
            fillPaint.setColor(0xCC000000);
            rect.left = sideMargin + editRange.innerStartPos / timeScale;
            rect.right = rect.left + editRange.length / timeScale;
        }
        canvas.drawRect(rect, fillPaint);
    }
//endregion

    //记录当前触摸目标
    private TouchTarget touchState = TouchTarget.TouchingNull;

    /**
     * Distance from the grabbed edge or line to the finger at ACTION_DOWN. Subtracting it during
     * drags keeps the edge under the same point of the finger instead of letting it jump there.
     */
    private float touchOffset = 0;

    private boolean isTouchingLine(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        float lineCenter = sideMargin + currentTime / timeScale;

        // The hit box is touchPadding on either side of the line; vertically it runs from
        // touchPadding above the backing bar to twice touchPadding below it.
        if (x <= lineCenter + touchPadding && x >= lineCenter - touchPadding) {
            float top = topMargin - (lineBubbleHeight - trackHeight) / 2f;
            if (y >= top - touchPadding && y <= top + lineBubbleHeight + touchPadding * 2) {
                Log.d(TAG, "checkLineTouchEvent true");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断为左侧boat
     *
     * @param ev
     * @return
     */
    private boolean isTouchingLeftHandle(MotionEvent ev) {

        if (editRange == null) {
            return false;
        }
        float left = sideMargin + editRange.innerStartPos / timeScale;
        float x = ev.getX();
        float y = ev.getY();

        // The hit box is exactly the drawn handle: from handleWidth left of the range start up to
        // the start, over the track height.
        if (x <= left && x >= left - handleWidth) {
            if (y >= topMargin && y <= topMargin + trackHeight) {
                Log.d(TAG, "checkLeftTouchEvent true inside=,outSide=" + touchSlop);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断为右侧boat
     *
     * @param ev
     * @return
     */
    private boolean isTouchingRightHandle(MotionEvent ev) {

        if (editRange == null) {
            return false;
        }
        float right = sideMargin + editRange.innerStartPos / timeScale + editRange.length / timeScale;
        float x = ev.getX();
        float y = ev.getY();
        // The hit box runs from the range end to handleWidth beyond it, over the track height.
        if (x <= handleWidth + right && x >= right) {
            if (y >= topMargin && y <= topMargin + trackHeight) {
                Log.d(TAG, "checkRightTouchEvent true inside=,outSide=" + touchSlop);
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否点击在轨道区域内，并记录对应的时间
     *
     * @param event
     * @return
     */
    private boolean isTouchingTime(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Uses the screenWidth captured at construction. Example: x = 540 px with a 105 px margin
        // and 68.97 units per px records 30001.
        if (x <= screenWidth - sideMargin && x >= sideMargin) {

            if (y >= topMargin && y <= topMargin + trackHeight) {
                tempClickTime = (long) ((x - sideMargin) * timeScale);
                Log.d(TAG, "checkTimeTouchEvent true tempClickTime=" + tempClickTime);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 判断touchState情况
         * ACTION_DOWN：手势按下
         * ACTION_UP：手势抬起
         * ACTION_MOVE:手指在屏幕上滑动
         * ACTION_CANCEL:收到ACTION_CANCEL事件后立即停止对本次事件后续动作的接收
         */
        int action = event.getActionMasked();
        // ACTION_DOWN tests the targets in the order left handle, right handle, progress line,
        // track, and the first match wins. Where a handle overlaps the progress line, the handle
        // is taken, and on a zero-length range the left handle wins at the shared edge.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                // Fires for every press, including presses that then match no target.
                if (trimListener != null) {
                    trimListener.onTouchDown();
                }
                if (isTouchingLeftHandle(event)) {
                    // Offset of the finger from the range start, used later by applyTouchDrag.
                    touchOffset = event.getX() - (sideMargin + editRange.innerStartPos / timeScale);
                    touchState = TouchTarget.TouchingLeft;
                    // leftAnchored changes, and a redraw is requested, only when the other handle
                    // is pressed; it also steers the stem, the bubble and the edit-time and wall
                    // getters.
                    if (!leftAnchored) {
                        leftAnchored = true;
                        invalidate();
                    }
                    if (trimListener != null) {
                        // The TouchDown call carries the unchanged range, so the listener learns
                        // the drag side before any move.
                        trimListener.onTrimChanged(editRange, editRange.innerStartPos, editRange.length, TouchAction.TouchDown, DragSide.DragLeft);
                    }
                } else if (isTouchingRightHandle(event)) {
                    touchOffset = event.getX() - (sideMargin + editRange.innerStartPos / timeScale + editRange.length / timeScale);
                    touchState = TouchTarget.TouchingRight;
                    if (leftAnchored) {
                        leftAnchored = false;
                        invalidate();
                    }
                    if (trimListener != null) {
                        trimListener.onTrimChanged(editRange, editRange.innerStartPos, editRange.length, TouchAction.TouchDown, DragSide.DragRight);
                    }
                } else if (isTouchingLine(event)) {
                    touchState = TouchTarget.TouchingLine;
                    touchOffset = event.getX() - (sideMargin + currentTime / timeScale);
                    if (trimListener != null) {
                        trimListener.onProgressChanged(currentTime, TouchAction.TouchDown);
                    }

                } else if (isTouchingTime(event)) {
                    touchState = TouchTarget.TouchingTime;
                } else {
                    // Returning false leaves the gesture unconsumed, so Android sends no further
                    // events of it to this view.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves during a track press, or with no target, reach applyTouchDrag's default
                // case and do nothing.
                applyTouchDrag(event, TouchAction.TouchMoving);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouchEvent ACTION_UP");
                // A track press turns into a click on lift, no matter how far the finger moved.
                if (touchState == TouchTarget.TouchingTime) {
                    onTimeIconClick();
                } else {
                    applyTouchDrag(event, TouchAction.TouchUp);
                }
                // Resetting to TouchingNull hides the bubble on the next draw and stops later
                // moves from dragging.
                touchState = TouchTarget.TouchingNull;
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends a drag like a lift, with TouchUp, but never fires the track click.
                applyTouchDrag(event, TouchAction.TouchUp);
                touchState = TouchTarget.TouchingNull;
                Log.d(TAG, "onTouchEvent ACTION_CANCEL");
                break;
            }
            default:
                break;
        }
        return true;
    }


    /**
     * 实现左右block窗口拖动和进度拖动
     *
     * @param event
     * @param action
     */
    private void applyTouchDrag(MotionEvent event, TouchAction action) {
        // newLeft and newLength feed only the closing log line.
        long newLeft = 0;
        long newLength = 0;
        switch (touchState) {
            case TouchingLeft: {
                //触摸X坐标 - 左右边距 - 按下时的偏移
                //鼠标点的坐标*scale获取时间带入实际时间位置
                long tempLeft = (long) ((event.getX() - sideMargin - touchOffset) * timeScale);

                // Clamps the new start between 0 and the range end minus minLength, keeping the
                // end fixed. Example: start 10000, length 20000 and minLength 1000 give end 30000;
                // a drag to 35000 becomes 29000 with length 1000, and a drag to -500 becomes 0
                // with length 30000.
                if (tempLeft <= 0) {
                    tempLeft = 0;
                } else if (tempLeft >= editRange.innerStartPos + editRange.length - editRange.minLength) {
                    tempLeft = editRange.innerStartPos + editRange.length - editRange.minLength;
                }
                long newPosition = tempLeft;
                long newRangeWidth = editRange.innerStartPos + editRange.length - newPosition;
                newLeft = newPosition;
                newLength = newRangeWidth;

                // With a listener set, the range is not changed here and only the proposed values
                // are reported, so the view moves only once something updates editRange, such as
                // setEditRange. Without a listener, the range is edited in place.
                if (trimListener != null) {
                    trimListener.onTrimChanged(editRange, newPosition, newRangeWidth, action, DragSide.DragLeft);
                } else {
                    editRange.setStartPosition(newPosition);
                    editRange.length = newRangeWidth;
                    invalidate();
                }
                break;
            }
            case TouchingRight: {
                // The proposed length is the pointer's time minus the fixed start, clamped between
                // minLength and the room left before totalLength. Example: start 10000,
                // totalLength 60000 and a pointer at 75000 give 65000, clamped to 50000.
                long tempRight = (long) ((event.getX() - sideMargin - touchOffset) * timeScale) - editRange.innerStartPos;

                if (tempRight <= editRange.minLength ) {
                    tempRight = editRange.minLength ;
                }else if (tempRight >= trimData.totalLength - editRange.innerStartPos ) {
                    tempRight = trimData.totalLength - editRange.innerStartPos ;
                }
                long newRangeWidth = tempRight;
                newLength = newRangeWidth;

                if (trimListener != null) {
                    trimListener.onTrimChanged(editRange, editRange.innerStartPos, newRangeWidth, action, DragSide.DragRight);
                } else {
                    editRange.length = newRangeWidth;
                    invalidate();
                }
                // Filled only for the log; a right drag never moves the start.
                newLeft = editRange.innerStartPos;

                break;
            }
            case TouchingLine: {
                // Progress is clamped to 0..totalLength. Unlike range drags, currentTime is
                // updated even when a listener is set, and the method returns before the shared
                // log.
                long tempProgress = (long) ((event.getX() - sideMargin - touchOffset) * timeScale);
                if (tempProgress <= 0) {
                    tempProgress = 0;
                } else if (tempProgress >= trimData.totalLength) {
                    tempProgress = trimData.totalLength;
                }
                long newProgress = tempProgress;

                if (trimListener != null) {
                    trimListener.onProgressChanged(newProgress, action);
                }
                currentTime = newProgress;
                invalidate();
                Log.d(TAG, action + ",newCurrentTime=" + newProgress + ",touchOffset=" + touchOffset);
                return;
            }
            default:
                return;
        }

        Log.d(TAG, action + ",old(" + editRange.innerStartPos + "," + trimData.totalLength + ")new(" + newLeft + "," + newLength + "),touchOffset=" + touchOffset);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Layers are painted bottom to top, and the child views drawn by super go over all of
        // them. Reordering changes what covers what; for example, the mask has to follow the
        // thumbnails to darken them.
        drawBackground(canvas);
        drawTotalTime(canvas);
        drawThumbnails(canvas);
        drawSelectedMask(canvas);
        drawDurationTooltip(canvas, editRange);
        drawLabelTooltip(canvas, editRange);
        drawTrimWindow(canvas);
        drawCurrentLine(canvas);
        drawTouchBubble(canvas);
        super.dispatchDraw(canvas);
    }

    public TrimRange getCurrentEditRangeBean() {
        // The live range object that drags and setEditRange change in place, or null before
        // setData.
        return editRange;
    }

    public int getCurrentEditTime() {
        if (editRange == null) {
            return 0;
        }
        // The edge under the active handle: the start for the left handle, the end for the right
        // one, narrowed to int.
        return (int) (isLeftAnchored() ? editRange.innerStartPos : editRange.innerStartPos + editRange.length);
    }


    public long getCurrentTime() {
        return currentTime;
    }

    public EditMode getEditState() {
        return editMode;
    }

    public int getLeftWall() {
        if (editRange == null) {
            return 0;
        }
        // The walls bound the active handle's edge: the left handle may move between 0 and the
        // range end, the right one between the range start and totalLength. minLength is not taken
        // into account here.
        return isLeftAnchored() ? 0 : (int) editRange.innerStartPos;
    }

    public int getRightWall() {
        if (editRange == null) {
            return 0;
        }
        return (int) (isLeftAnchored() ? editRange.innerStartPos + editRange.length : getTotalTime());
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        // Returns null until setData supplies data with a non-empty file path.
        if (trimData == null || TextUtils.isEmpty(trimData.filePath)) {
            return null;
        }
        // Built once per setData and reused until the next setData.
        if (timeLineBeanData == null) {
            timeLineBeanData = new TimeLineBeanData(trimData.filePath, trimData.engineId, TimelineItem.ItemType.Clip, 0);
        }
        return timeLineBeanData;
    }

    @Override
    public long getTotalTime() {
        // Returns 0 before setData.
        if (trimData!=null) {
            return trimData.totalLength;
        }
        return 0;
    }

    public int getTrimLeft() {
        if (editRange == null) {
            return 0;
        }
        return (int) editRange.innerStartPos;
    }

    public int getTrimRight() {
        if (editRange == null) {
            return 0;
        }
        return (int) (editRange.innerStartPos + editRange.length);
    }

    public boolean isLeftAnchored() {
        return leftAnchored;
    }

    @Override
    public void startTask() {
        // postInvalidate can be called from any thread, so the manager's callback does not need to
        // run on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a manager dropped by onDetachedFromWindow is rebuilt; on the first attach the one
        // from initView already exists, so nothing happens. Loading restarts only when data is
        // already set.
        if (thumbnailManager == null) {
            thumbnailManager = new ThumbnailManager();
            if (trimData != null) {
                thumbnailManager.execute(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls schedule with true and then drops the manager. It is created again when the view
        // is reattached to a window.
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


    public void setPlayingState(PlayState playState) {
        // Switches drawTrimWindow between draggable handles and plain outlines on the next draw.
        this.playState = playState;
        invalidate();
    }

    private void onTimeIconClick() {

        // Reports the time captured at ACTION_DOWN by isTouchingTime.
        if (trimListener != null) {
            trimListener.onTimeIconClicked(tempClickTime);
        }
        Log.d(TAG, "onTouchIconClick");
    }

}
