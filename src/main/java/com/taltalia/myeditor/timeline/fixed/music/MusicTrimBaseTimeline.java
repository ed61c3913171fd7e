/*
 * Abstract Android view that draws a trim bar over a music segment and turns finger drags into
 * trim and playhead changes. setBean or setRange must run first: they validate the segment's times
 * and derive scale, the time per pixel that maps bean.startOffset and bean.length to handle
 * positions on each draw and maps finger x back to time in handleTouchMove. dispatchDraw layers
 * the background, subclass content from drawContent, handles, stubs, cursor and text, and caches
 * the handle x positions that the hit tests in onTouchEvent later read. A touch-down picks the
 * left handle, the right handle or the cursor. Moves and the final up are then clamped and passed
 * to the TrimCallback if one is set; with no callback, handle changes are written straight into
 * the segment before redrawing.
 */
package com.taltalia.myeditor.timeline.fixed.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.Preconditions2;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.TouchTarget;

public abstract class MusicTrimBaseTimeline extends FrameLayout {
    public static final String TAG = "MusicTrimBaseTimeline";
    protected TrimCallback listener;
    protected TimelineSegment bean;
    /**
     * Set only in setRange, as bean.sourceStart divided by the drawable width; every time-to-x
     * conversion divides by it and every x-to-time conversion multiplies by it.
     */
    protected float scale;//缩放系数，也就是（时间/屏幕长度）
    protected Paint paint = new Paint();
    protected RectF rect = new RectF();

    //x轴方向
    protected final float horizontalPadding = DisplayUtils.dpToPixel(getContext(), 35);
    //y轴方向
    protected final float trackTop = DisplayUtils.dpToPixel(getContext(), 38);
    /**
     * Together with trackTop, this also bounds the vertical hit area of both handles.
     */
    protected final float trackHeight = DisplayUtils.dpToPixel(getContext(), 60);
    //如何绘制气泡，气泡里面是时间戳，根据左手柄还是右手柄的拖动确定
    protected final float bubbleGap = DisplayUtils.dpToPixel(getContext(), 5);
    //手柄高度方向 上下的白块
    protected final float handleGap = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float handleStubWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float handleStubHeight = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float barThickness = DisplayUtils.dpToPixel(getContext(), 2);//边框宽度
    //手柄宽度方向 左右手柄
    protected final float handleWidth = DisplayUtils.dpToPixel(getContext(), 20);
    protected final float handleCornerRadius = DisplayUtils.dpToPixel(getContext(), 8);//手柄
    protected final float gripWidth = DisplayUtils.dpToPixel(getContext(), 2); //中间竖条
    protected final float gripHeight = DisplayUtils.dpToPixel(getContext(), 24);

    /**
     * Extends each handle's hit zone this far outward; the hit tests also cap the inward extension
     * at half the selection width.
     */
    protected final float touchSlop = DisplayUtils.dpToPixel(getContext(), 5);//当前手指所在位置与手柄的位置
    //时间线相关
    protected boolean lineVisible = true;
    /**
     * Cursor time, in the same units as the bean's fields; setBean replaces this starting value
     * with bean.startOffset.
     */
    protected long currentTime = 1000;
    protected final float lineHeight = DisplayUtils.dpToPixel(getContext(), 64);
    protected final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * Both the cursor and the line are 4dp taller than the 60dp track, so drawCursor and
     * isLineTouched centre them with 2dp above and 2dp below the track.
     */
    protected final float cursorHeight = DisplayUtils.dpToPixel(getContext(), 64);
    protected final float cursorWidth = DisplayUtils.dpToPixel(getContext(), 3);
    protected final float lineTouchSlop = DisplayUtils.dpToPixel(getContext(), 5);//当前手指所在位置与时间线的位置
    /**
     * Read once at construction and used by setRange for scale, while drawBackground reads the
     * screen width again on every draw.
     */
    protected final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    //气泡，覆盖在手柄顶部
    private Bitmap bubbleBitmap;
    /**
     * Taken from the decoded bitmap in init; drawTimeText uses it to centre the bubble over a
     * handle.
     */
    private long bubbleWidth;
    private long bubbleHeight;

    // 时间文本相关
    private float textHeight;
    private float textBaseline;//文本基线
    protected final float textGap = DisplayUtils.dpToPixel(getContext(), 5);//文本的默认间距

    private Paint bubbleTextPaint;
    private Paint timeTextPaint;
    /**
     * leftHandleX is the inner edge of the left handle and rightHandleX the inner edge of the
     * right one; dispatchDraw recomputes both, so the hit tests see the positions from the last
     * draw.
     */
    private float leftHandleX;
    private float rightHandleX;

    protected final float textTopOffset = DisplayUtils.dpToPixel(getContext(), 3);//时间戳距离气泡顶部的距离
    protected final float timeTextOffset = DisplayUtils.dpToPixel(getContext(), 18);//"00:00:00"时间顶部的距离

    /**
     * Set on touch-down on the matching handle and cleared together on up or cancel; they gate
     * both the stubs in drawBubbles and the bubble in drawTimeText.
     */
    private boolean leftBubbleVisible = false;
    private boolean rightBubbleVisible = false;

    /**
     * Subtracted from every move x, so the grabbed element keeps its distance from the finger
     * instead of jumping to it.
     */
    private float touchOffset = 0;//最新的手指离手柄的偏移量
    /**
     * Chosen on ACTION_DOWN and reset on up or cancel; with TouchingNull, handleTouchMove changes
     * nothing.
     */
    private TouchTarget touchState = TouchTarget.TouchingNull;


    /**
     * Each constructor ends in init, which decodes the bubble bitmap and builds the text paints
     * before any draw.
     */
    public MusicTrimBaseTimeline(Context context) {
        super(context);
        init();
    }

    public MusicTrimBaseTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicTrimBaseTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Fills the track between the paddings across the screen width, the same span setRange divides
     * by for scale, so time zero sits at its left edge and bean.sourceStart at its right edge.
     */
    private void drawBackground(Canvas canvas) {
        paint.setColor(getBackgroundColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = horizontalPadding;
        rect.top = trackTop;
        rect.right = DisplayUtils.getScreenWidth(getContext()) - horizontalPadding;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);
    }

    /**
     * Called after the background and before the handles, so subclass content lies under the
     * handles and the border.
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Turns the finger x into time by removing the padding and touchOffset and multiplying by
     * scale, then clamps by target; mode is passed through so the listener can tell moves from the
     * final up.
     */
    private void handleTouchMove(MotionEvent event, TouchAction mode) {
        long newCurrentTime, newLeft, newLen;
        switch (touchState) {
            case TouchingLeft:
                // Example: scale 50, padding 105px, touchOffset 4 and a finger at 305 give (305 -
                // 105 - 4) * 50 = 9800.
                newLeft = (long) ((event.getX() - horizontalPadding - touchOffset) * scale);
                // The left edge may not pass the right edge minus bean.trimOffset, so the
                // selection keeps at least that length.
                if (newLeft <= 0) {
                    newLeft = 0;
                } else if (newLeft >= bean.startOffset + bean.length - bean.trimOffset) {
                    newLeft = bean.startOffset + bean.length - bean.trimOffset;
                }
                //手指所触碰的地方未exactPos=event.getX() - horizontalPadding - touchOffset，然后得出实际所在的时间
                newLen = bean.startOffset + bean.length - newLeft;
                // newLen holds the right edge fixed, since startOffset + length stays the same.
                // With a listener set, the bean is not changed here and applying newLeft and
                // newLen is left to the listener.
                if (listener != null) {
                    listener.onTrimChanged(bean, newLeft, newLen, mode, DragSide.DragLeft);
                } else {
                    bean.startOffset = newLeft;
                    bean.length = newLen;
                    invalidate();
                }
                // Logged after any update, so without a listener the "old" startOffset already
                // shows the new value.
                Log.d(TAG, mode + ",old(" + bean.startOffset + "," + bean.sourceStart + ")"
                        + "new(" + newLeft + "," + newLen + "),touchOffset=" + touchOffset);
                break;
            case TouchingRight:
               // The finger's time minus startOffset gives the new length, with the left edge held
               // fixed.
               long newDuration = (long) ((event.getX() - horizontalPadding - touchOffset) * scale) - bean.startOffset;
                // Clamped below at bean.trimOffset, the minimum length, and above at
                // bean.sourceStart - bean.startOffset so the right edge can't pass the total; for
                // example, sourceStart 60000 and startOffset 10000 cap the length at 50000.
                if (newDuration <= bean.trimOffset) {
                    newDuration = bean.trimOffset;
                } else if (newDuration >= bean.sourceStart - bean.startOffset) {
                    newDuration = bean.sourceStart - bean.startOffset;//子元素被限制在父元素内
                }
                if (listener != null) {
                    listener.onTrimChanged(bean, bean.startOffset, newDuration, mode, DragSide.DragRight);
                } else {
                    bean.length = newDuration;
                    invalidate();
                }
                Log.d(TAG, mode + ",old(" + bean.startOffset + "," + bean.sourceStart + ")"
                        + "new(" + bean.startOffset + "," + newDuration + "),touchOffset=" + touchOffset);
                break;
            case TouchingLine:
                // Like the handles, the cursor time is clamped so it stays between zero and the
                // end of the track.
                newCurrentTime = (long) ((event.getX() - horizontalPadding - touchOffset) * scale);
                if (newCurrentTime < 0) {
                    newCurrentTime = 0;
                } else if (newCurrentTime > bean.sourceStart) {
                    newCurrentTime = bean.sourceStart;
                }
                if (listener != null) {
                    listener.onPositionChanged(newCurrentTime, mode);
                }
                // Unlike the handle cases, currentTime is updated here whether or not a listener
                // is set.
                currentTime = newCurrentTime;
                invalidate();
                Log.d(TAG, mode + ",newCurrentTime=" + newCurrentTime + ",touchOffset=" + touchOffset);
                break;
        }
    }


    /**
     * Both handles are drawn outside the selection: the left one takes handleWidth to the left of
     * leftHandleX and the right one handleWidth to the right of rightHandleX, so only the border
     * covers the selected area.
     */
    private void drawHandles(Canvas canvas) {
        paint.setColor(0xFFE6E6E6);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = leftHandleX - handleWidth;
        rect.top = trackTop;
        rect.right = leftHandleX;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRoundRect(rect, handleCornerRadius, handleCornerRadius, paint);
        //先画圆角，再画直角，把手柄内侧补成直角
        rect.left = leftHandleX - handleCornerRadius;
        rect.top = trackTop;
        rect.right = leftHandleX;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);

        // The right handle gets the same rounded-then-square pair, squaring its inner (left) side.
        rect.left = rightHandleX;
        rect.top = trackTop;
        rect.right = rightHandleX + handleWidth;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRoundRect(rect, handleCornerRadius, handleCornerRadius, paint);

        rect.left = rightHandleX;
        rect.top = trackTop;
        rect.right = rightHandleX + handleCornerRadius;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);
        //绘制边框
        rect.left = leftHandleX;
        rect.top = trackTop;
        rect.right = rightHandleX;
        rect.bottom = trackTop + barThickness;
        canvas.drawRect(rect, paint);

        rect.left = leftHandleX;
        rect.top = trackTop + trackHeight - barThickness;
        rect.right = rightHandleX;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);
        //绘制中间的竖线
        paint.setColor(0xFF333333);

        // The grip is centred in the left handle at its outer edge plus half the leftover width; a
        // 20px handle with a 2px grip puts it 9px in. The vertical centring applies the same idea
        // to the track height.
        rect.left = leftHandleX - handleWidth + (handleWidth - gripWidth) / 2;
        rect.top = trackTop + (trackHeight - gripHeight) / 2;
        rect.right = rect.left + gripWidth;
        rect.bottom = rect.top + gripHeight;
        canvas.drawRoundRect(rect, handleCornerRadius, handleCornerRadius, paint);

        // The right grip keeps the top and bottom computed above and only moves horizontally.
        rect.left = rightHandleX + (handleWidth - gripWidth) / 2;
        rect.right = rect.left + gripWidth;
        canvas.drawRoundRect(rect, handleCornerRadius, handleCornerRadius, paint);
    }

    /**
     * Draws only the small stub above the handle being dragged; the bubble image and its time are
     * drawn later, in drawTimeText.
     */
    private void drawBubbles(Canvas canvas) {
        if (leftBubbleVisible) {
            paint.setColor(0xFFE6E6E6);
            rect.left = leftHandleX - handleWidth + (handleWidth - gripWidth) / 2;
            // The stub sits handleGap above the track, between the track and the bubble.
            rect.top = trackTop - handleGap - handleStubHeight;
            rect.right = rect.left + handleStubWidth;
            rect.bottom = rect.top + handleStubHeight;
            canvas.drawRoundRect(rect, handleStubWidth / 2, handleStubWidth / 2, paint);//上面的那个白色块
        }
        if (rightBubbleVisible) {
            paint.setColor(0xFFE6E6E6);
            rect.left = rightHandleX + (handleWidth - gripWidth) / 2;
            rect.top = trackTop - handleGap - handleStubHeight;
            rect.right = rect.left + handleStubWidth;
            rect.bottom = rect.top + handleStubHeight;
            canvas.drawRoundRect(rect, handleStubWidth / 2, handleStubWidth / 2, paint);
        }
    }

    /**
     * Draws a translucent dark shadow 3dp wide under a 2dp light line, centred on the same x and
     * overhanging the track vertically.
     */
    private void drawCursor(Canvas canvas) {
        if (!lineVisible) {
            return;
        }
        float lineX = horizontalPadding + currentTime / scale;
        paint.setColor(0x4D000000);
        rect.left = lineX - cursorWidth / 2;
        rect.top = trackTop - (cursorHeight - trackHeight) / 2;
        rect.right = rect.left + cursorWidth;
        rect.bottom = rect.top + cursorHeight;
        canvas.drawRoundRect(rect, cursorWidth / 2, cursorWidth / 2, paint);
        paint.setColor(0xFFE6E6E6);
        rect.left = lineX - lineWidth / 2;
        rect.top = trackTop - (lineHeight - trackHeight) / 2;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        canvas.drawRoundRect(rect, lineWidth / 2, lineWidth / 2, paint);
    }

    /**
     * Always draws the total length, bean.sourceStart, right-aligned at the view width minus the
     * padding; while a handle is held, it also draws the bubble with the dragged edge's time.
     */
    private void drawTimeText(Canvas canvas) {
        String durationStr = TimeFormatUtil.formatTime(bean.sourceStart, 1000);
        // Baseline example: ascent -10 and descent 3 give textHeight 13 and textBaseline 3.5, so
        // the baseline lands 9.5 below timeTextOffset.
        canvas.drawText(durationStr,
                (float)getWidth() - horizontalPadding,
                + timeTextOffset  + textHeight  - textBaseline, timeTextPaint);
        if (!leftBubbleVisible && !rightBubbleVisible) {
            return;
        }

        paint.setColor(0xFFE6E6E6);
        String bubbleTime = "";
        float offsetX = 0;
        float offsetY = 0;
        // If both flags were set, the right handle's position and time would be used, since its
        // block runs second.
        if (leftBubbleVisible) {
            // Example: a 20px handle and a 60px bubble shift the bubble 20px left of the handle's
            // outer edge.
            offsetX = leftHandleX - handleWidth - (bubbleWidth - handleWidth) / 2;//偏移Bubble宽度一半，就让其居中了
            // The bubble's bottom sits bubbleGap above the stub, which in turn sits handleGap
            // above the track.
            offsetY = trackTop - handleGap - handleStubHeight - bubbleGap - bubbleHeight;
            bubbleTime = TimeFormatUtil.formatTime(bean.startOffset, 1000);
        }
        if (rightBubbleVisible) {
            offsetX = rightHandleX - (bubbleWidth - handleWidth) / 2;
            offsetY = trackTop - handleGap - handleStubHeight - bubbleGap - bubbleHeight;
            // The right bubble shows the end time, startOffset + length.
            bubbleTime = TimeFormatUtil.formatTime(bean.startOffset + bean.length, 1000);
        }
        canvas.drawBitmap(bubbleBitmap,offsetX,offsetY,paint);
        bubbleTextPaint.setColor(0xFF333333);
        // Because the bubble paint is centre-aligned, the text x is the bubble's middle.
        canvas.drawText(bubbleTime,
                offsetX + bubbleBitmap.getWidth() / 2,
                offsetY + textTopOffset + textHeight - textBaseline,
                bubbleTextPaint);
    }

    /**
     * A touch counts if it lies within lineTouchSlop of the cursor x on either side and inside the
     * cursor's vertical span, which overhangs the track.
     */
    private boolean isLineTouched(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final float centerX = horizontalPadding + currentTime / scale;
        final float slop = lineTouchSlop;
        if (x > centerX + slop || x < centerX - slop) {
            return false;
        }
        final float top = trackTop - (cursorHeight - trackHeight) / 2;
        final float bottom = top + cursorHeight;
        if (y < top || y > bottom) {
            return false;
        }
        Log.d(TAG, "checkLineTouchEvent true");
        return true;
    }

    /**
     * The hit zone runs from touchSlop outside the handle's outer edge to inside_range past
     * leftHandleX into the selection, over the track's height only.
     */
    private boolean isLeftHandleTouched(MotionEvent event) {
        float inside_range = touchSlop;
        if (bean == null) {
            return false;
        }
        //内侧触摸范围不超过选中区域宽度的一半，避免左右手柄的触摸区域重叠
        final float allHalfLength = bean.length/scale/2;


        // Example: a 6px selection halves to 3px, so with a larger touchSlop the left zone stops
        // at the selection's middle, where the right zone begins; onTouchEvent tests the left
        // handle first, so the exact middle goes to the left handle.
        if(inside_range>allHalfLength)
          inside_range = allHalfLength;
        final float x = event.getX();
        final float y = event.getY();
        final float leftMargin = leftHandleX - handleWidth - touchSlop;
        final float rightMargin = leftHandleX + inside_range ;
        if (x > rightMargin || x < leftMargin) {//判断手指所处条状范围
            return false;
        }
        final float top = trackTop;
        final float bottom = top + trackHeight;
        if (y < top || y > bottom) {
            return false;
        }
        Log.d(TAG, "checkLeftTouchEvent true" + " inside=" + inside_range + ",outSide=" + touchSlop);//touchSlop是手柄边界的范围
        return true;
    }

    /**
     * Mirror of isLeftHandleTouched: the zone reaches touchSlop past rightHandleX + handleWidth
     * outward, and the same capped inside_range inward toward the selection.
     */
    private boolean isRightHandleTouched(MotionEvent event) {
        float inside_range = touchSlop;
        if (bean == null) {
            return false;
        }
        final float allHalfLength = bean.length/scale/2;
        if(inside_range>allHalfLength)
            inside_range = allHalfLength;

        final float x = event.getX();
        final float y = event.getY();
        final float rightMargin = rightHandleX + handleWidth + touchSlop;
        final float leftMargin = rightHandleX - inside_range ;
        if (x > rightMargin || x < leftMargin) {
            return false;
        }
        final float top = trackTop;
        final float bottom = top + trackHeight;
        if (y < top || y > bottom) {
            return false;
        }
        Log.d(TAG, "checkRightTouchEvent true" + " inside=" + inside_range + ",outSide=" + touchSlop);
        return true;
    }

    private void init() {
        paint.setAntiAlias(true);

        // Decoded once; its width and height size and place the bubble in drawTimeText.
        bubbleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fixed_timeline_bubble);
        bubbleWidth = bubbleBitmap.getWidth();
        bubbleHeight = bubbleBitmap.getHeight();

        bubbleTextPaint = new Paint();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, getContext().getResources().getDisplayMetrics()));
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        // textHeight and textBaseline come from the bubble paint's metrics and are also used for
        // the total-length text, which has the same 12sp size.
        Paint.FontMetrics fontMetrics = bubbleTextPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        textBaseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, getContext().getResources().getDisplayMetrics()));
        // Right alignment lets drawTimeText pass the text's right end as its x.
        timeTextPaint.setTextAlign(Paint.Align.RIGHT);
        timeTextPaint.setColor(0xFF525252);

    }

    /**
     * 设置可剪裁的范围
     *
     * @param startPos    在原始音乐中起始位置
     * @param length      长度
     * @param totalLength 原始音乐总长度
     * @param currentTime 当前时间线的位置
     */
    public void setRange(long startPos, long length, long totalLength, long currentTime) {
        // All checks run before any field is written, so a rejected call leaves the bean and scale
        // unchanged. The bean must already be set, because the minimum-length check reads
        // bean.trimOffset.
        Preconditions2.checkMainThread();

         if (startPos < 0 || totalLength < 0 || length < 0) {
               throw new IllegalArgumentException("Bean is Null or startPos < 0 or totalLength < 0 or length < 0");
           }
           // Example: startPos 50000 and length 15000 against totalLength 60000 are rejected,
           // since the selection would end past the total.
           if (startPos + length > totalLength) {
               throw new IllegalArgumentException("innerStartPos + length > totalLength");
           }
           // A length below bean.trimOffset is rejected; the handle drags clamp to the same
           // minimum.
           if (length < bean.trimOffset) {
               throw new IllegalArgumentException("length < mMusicBean.minLength");
           }

        bean.startOffset = startPos;
        bean.length = length;
        // The total length is stored in bean.sourceStart, which the drags and the cursor use as
        // their upper bound.
        bean.sourceStart= totalLength;

        // currentTime is taken as passed, without the clamping that updateCurrentTime applies.
        this.currentTime = currentTime;
        // Example: totalLength 60000 over a 1080px screen with 105px padding on each side gives
        // 60000 / 870 ≈ 68.97 per pixel.
        scale = bean.sourceStart / (screenWidth - horizontalPadding * 2);

        invalidate();
    }

    /**
     * Checks signs, stores the bean, moves the cursor to its start, then passes the bean's own
     * values to setRange. setRange checks the fit within bean.sourceStart and the bean.trimOffset
     * minimum, and computes scale. If setRange rejects the values, the bean is already stored and
     * currentTime already moved.
     */
    public void setBean(TimelineSegment bean) {
        Preconditions2.checkMainThread();
        Preconditions2.checkNotNull(bean);
        if (bean.startOffset < 0 || bean.sourceStart < 0 || bean.length < 0) {
            throw new IllegalArgumentException("startPos < 0 or totalLength < 0 or length < 0");
        }
        this.bean = bean;
        if (this.bean != null) {
            currentTime = this.bean.startOffset;
        }
        setRange(bean.startOffset, bean.length, bean.sourceStart, currentTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Handle positions are recomputed on each draw from the bean, so they follow changes made
        // by the listener or by handleTouchMove; a bean and scale must be set before the first
        // draw.
        leftHandleX = horizontalPadding + bean.startOffset / scale;
        rightHandleX = leftHandleX + bean.length / scale;

        drawBackground(canvas);
        drawContent(canvas);
        drawHandles(canvas);
        drawBubbles(canvas);
        drawCursor(canvas);
        drawTimeText(canvas);
        // Children are drawn last, on top of everything this view paints.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Overridable fill colour for drawBackground.
     */
    protected int getBackgroundColor() {
        return 0x66212121;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN tests the left handle, then the right handle, then the cursor, so where
        // zones overlap the earlier target wins.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                if (this.isLeftHandleTouched(event)) {
                    // Records how far the finger landed from the handle's inner edge; a down at
                    // leftHandleX + 3 gives 3, which each move then subtracts.
                    touchOffset = event.getX() - leftHandleX;
                    touchState = TouchTarget.TouchingLeft;
                    if (!leftBubbleVisible) {
                        leftBubbleVisible = true;
                        invalidate();
                    }
                    if (listener != null) {
                        // The listener gets the unchanged values, marked TouchDown, before any
                        // move.
                        listener.onTrimChanged(bean, bean.startOffset, bean.length, TouchAction.TouchDown, DragSide.DragLeft);//这里是TouchDown
                    }
                    break;
                }
                if (this.isRightHandleTouched(event)) {
                    touchOffset = event.getX() - rightHandleX;
                    touchState = TouchTarget.TouchingRight;
                    if (!rightBubbleVisible) {
                        rightBubbleVisible = true;
                        invalidate();
                    }
                    if (listener != null) {
                        listener.onTrimChanged(bean, bean.startOffset, bean.length, TouchAction.TouchDown, DragSide.DragRight);//同上
                    }
                    break;
                }
                // Grabbing the cursor shows no bubble.
                if (this.isLineTouched(event)) {
                    touchState = TouchTarget.TouchingLine;
                    touchOffset = event.getX() - (horizontalPadding + currentTime / scale);
                    if (listener != null) {
                        listener.onPositionChanged(currentTime, TouchAction.TouchDown);
                    }
                    break;
                }
                // Returning false on a miss declines the gesture, so Android delivers no further
                // events of that gesture to this view.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel position is applied once more, as the final TouchUp change,
                // before the state is reset.
                handleTouchMove(event, TouchAction.TouchUp);//这里是TouchUp
                touchState = TouchTarget.TouchingNull;
                rightBubbleVisible = false;//松开手指后，左右手柄气泡就会消失
                leftBubbleVisible = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event, TouchAction.TouchMoving);
                break;
        }
        // Every other action is consumed.
        return true;
    }

    public TimelineSegment getBean() {
        return bean;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 根据传入的时间戳TS 更新当前时间线的位置
     *
     * @param TS 时间戳
     */
    public void updateCurrentTime(long TS) {
        Preconditions2.checkMainThread();
        if (bean == null) {
            throw new IllegalArgumentException("update Bean is Null");
        }
        if (TS < 0 || bean.startOffset < 0 || bean.length < 0) {
            throw new IllegalArgumentException("update mMusicBean.innerStartPos < 0 || mMusicBean.length < 0");
        }

        // Unlike setCurrentTime, the time is clamped into the current selection; startOffset 2000,
        // length 5000 and TS 9000 give 7000.
        if (TS < bean.startOffset) {//默认更新的位置一直在innerStartPos，到当前剪裁的末尾
            TS = bean.startOffset;
        } else if (TS > bean.startOffset + bean.length) {
            TS = bean.startOffset + bean.length;
        }
        //否则为TS，不动就完事了
        currentTime = TS;
        invalidate();
    }

    /**
     * Sets the cursor without the checks or clamping that updateCurrentTime applies.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    /**
     * With a listener set, handle drags report through it instead of writing into the bean.
     */
    public void setListener(TrimCallback listener) {
        this.listener = listener;
    }
}
