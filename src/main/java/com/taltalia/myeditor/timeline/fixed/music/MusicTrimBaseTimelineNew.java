/*
 * Draws a music trim bar and turns touches on it into trim and playhead changes. Each draw
 * converts the segment's startOffset and length into the pixel edges leftX and rightX using
 * timePerPixel. It then paints the background, the subclass content, the handles, the drag stems,
 * the playhead and the time labels, in that order. ACTION_DOWN hit-tests those last-drawn edges
 * and records which target was grabbed; later moves are mapped back to times. With a listener set,
 * trims are reported through onTrimChanged; otherwise the segment is edited in place. clip and a
 * nonzero timePerPixel must be set before the first draw, since every position divides by
 * timePerPixel.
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
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.TouchTarget;

public abstract class MusicTrimBaseTimelineNew extends FrameLayout {
    public static final String TAG = "MusicTrimBaseTimelineNew";
    protected Paint paint = new Paint();
    protected TrimCallback listener;
    protected RectF rect = new RectF();
    /**
     * The track band runs from trackTop to trackTop + trackHeight; handles, stems, bubbles and the
     * playhead are all placed relative to this band.
     */
    protected final float trackTop = DisplayUtils.dpToPixel(getContext(), 38);
    protected final float trackHeight = DisplayUtils.dpToPixel(getContext(), 68);
    protected final float marginLeft = DisplayUtils.dpToPixel(getContext(), 35);
    protected final float bubbleGap = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float stemLength = DisplayUtils.dpToPixel(getContext(), 4);
    protected final float stemWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float stemGap = DisplayUtils.dpToPixel(getContext(), 4);

    protected final float strokeWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float handleWidth = DisplayUtils.dpToPixel(getContext(), 20);
    protected final float touchSlop = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float cornerRadius = DisplayUtils.dpToPixel(getContext(), 8);
    protected final float gripWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float gripHeight = DisplayUtils.dpToPixel(getContext(), 24);
    protected boolean showLine = true;
    /**
     * Playhead time, in the same units as the segment fields; it starts at 1000 until
     * setCurrentTime or a line drag changes it.
     */
    protected long currentTime = 1000;
    protected final float lineHeight = DisplayUtils.dpToPixel(getContext(), 90);
    protected final float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
    protected final float cursorHeight = DisplayUtils.dpToPixel(getContext(), 90);
    protected final float cursorWidth = DisplayUtils.dpToPixel(getContext(), 3f);
    protected final float lineTouchTolerance = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float screenWidth = DisplayUtils.getScreenWidth(getContext());
    protected final float textPadding = DisplayUtils.dpToPixel(getContext(), 5);
    protected final float textOffset = DisplayUtils.dpToPixel(getContext(), 3f);
    /**
     * Time units per pixel: x = marginLeft + time / timePerPixel and time = (x - marginLeft) *
     * timePerPixel. At 10 per pixel with marginLeft 100, time 1000 lands at x = 200.
     */
    protected float timePerPixel;
    /**
     * Pixel edges of the segment, recomputed on every dispatchDraw and read by the touch hit
     * tests, so touches are judged against the last drawn frame.
     */
    private float leftX, rightX;
    private Paint bubbleTextPaint = new Paint();
    private Bitmap bubbleBitmap;
    private long bubbleWidth;
    private long bubbleHeight;
    private float textHeight;
    private float textBaselineOffset;
    private Paint timeTextPaint = new Paint();
    protected final float labelOffset = DisplayUtils.dpToPixel(getContext(), 18);
    private boolean leftBubbleVisible = false;
    private boolean rightBubbleVisible = false;
    /**
     * Gap between the grabbed edge and the finger at ACTION_DOWN; subtracting it during moves
     * keeps the edge from jumping to the finger.
     */
    private float touchOffset = 0;
    /**
     * Chosen on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; handleDrag switches on it.
     */
    private TouchTarget touchState = TouchTarget.TouchingNull;
    protected TimelineSegment clip;


    public MusicTrimBaseTimelineNew(Context context) {
        super(context);
        init();
    }

    public MusicTrimBaseTimelineNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicTrimBaseTimelineNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract void drawCustomContent(Canvas canvas);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // leftX and rightX must be set before any helper runs, because the handle, stem and bubble
        // code all read them.
        leftX = marginLeft + clip.startOffset / timePerPixel;
        rightX = leftX + clip.length / timePerPixel;
        drawTrackBackground(canvas);
        drawCustomContent(canvas);
        drawHandles(canvas);
        drawBubbles(canvas);
        drawCursor(canvas);
        drawLabels(canvas);
        // Child views are drawn last, so they appear on top of everything painted here.
        super.dispatchDraw(canvas);
    }

    // ──────────────────────────────────────────────────────────────────────
    // 轨道背景：全宽深灰，40% alpha
    // ──────────────────────────────────────────────────────────────────────
    protected int getBackgroundColor() {
        // An alpha of 0x66 is 102 of 255, which gives the 40% in the header; subclasses may
        // override this color.
        return 0x66212121;
    }

    private void drawTrackBackground(Canvas canvas) {
        paint.setColor(getBackgroundColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = marginLeft;
        rect.top = trackTop;
        // The band spans the screen width minus marginLeft on each side, not the view's own width.
        rect.right = DisplayUtils.getScreenWidth(getContext()) - marginLeft;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);
    }

    // ──────────────────────────────────────────────────────────────────────
    // 拖拽手把 + 轨道上下边框
    // ──────────────────────────────────────────────────────────────────────
    private void drawHandles(Canvas canvas) {
        // ---- 左手把 ----
        paint.setColor(0xFFE6E6E6);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = leftX - handleWidth;
        rect.top = trackTop;
        rect.right = leftX;
        rect.bottom = trackTop + trackHeight;
        // A rounded rect rounds all four corners. The square strip of cornerRadius width laid over
        // its inner edge squares the side that meets the track, so only the outer corners stay
        // rounded.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        rect.left = leftX - cornerRadius;
        rect.top = trackTop;
        rect.right = leftX;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);

        // ---- 右手把 ----
        rect.left = rightX;
        rect.top = trackTop;
        rect.right = rightX + handleWidth;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        rect.left = rightX;
        rect.top = trackTop;
        rect.right = rightX + cornerRadius;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);

        // ---- 轨道上下边框 ----
        rect.left = leftX;
        rect.top = trackTop;
        rect.right = rightX;
        rect.bottom = trackTop + strokeWidth;
        canvas.drawRect(rect, paint);
        rect.left = leftX;
        rect.top = trackTop + trackHeight - strokeWidth;
        rect.right = rightX;
        rect.bottom = trackTop + trackHeight;
        canvas.drawRect(rect, paint);

        // ---- 深色 grip（手把内部深色竖条）----
        paint.setColor(0xFF333333);
        // 左 grip
        rect.left = leftX - handleWidth + (handleWidth - gripWidth) / 2f;
        rect.top = trackTop + (trackHeight - gripHeight) / 2f;
        rect.right = rect.left + gripWidth;
        rect.bottom = rect.top + gripHeight;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // 右 grip
        rect.left = rightX + (handleWidth - gripWidth) / 2f;
        rect.right = rect.left + gripWidth;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    // ──────────────────────────────────────────────────────────────────────
    // 拖拽时手把上方的小竖杆
    // ──────────────────────────────────────────────────────────────────────
    private void drawBubbles(Canvas canvas) {
        if (leftBubbleVisible) {
            paint.setColor(0xFFE6E6E6);
            // 左手把上方小竖杆
            rect.left = leftX - handleWidth + (handleWidth - gripWidth) / 2f;
            rect.top = trackTop - stemLength - stemGap;
            rect.right = rect.left + stemWidth;
            rect.bottom = rect.top + stemGap;
            canvas.drawRoundRect(rect, stemWidth / 2f, stemWidth / 2f, paint);
        }
        if (rightBubbleVisible) {
            paint.setColor(0xFFE6E6E6);
            // 右手把上方小竖杆
            rect.left = rightX + (handleWidth - gripWidth) / 2f;
            rect.top = trackTop - stemLength - stemGap;
            rect.right = rect.left + stemWidth;
            rect.bottom = rect.top + stemGap;
            canvas.drawRoundRect(rect, stemWidth / 2f, stemWidth / 2f, paint);
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // 播放指针：浅灰竖线 + 半透明黑色外晕
    // ──────────────────────────────────────────────────────────────────────
    private void drawCursor(Canvas canvas) {
        if (!showLine) {
            return;
        }
        // currentTime is a long but timePerPixel is a float, so the division is done in float and
        // the line can land between pixels.
        float lineX = marginLeft + currentTime / timePerPixel;
        // 外晕（半透明黑）
        paint.setColor(0x4D000000);
        rect.left = lineX - cursorWidth / 2f;
        // The halo is centered on the track's vertical middle; a 90dp cursor on a 68dp track
        // reaches 11dp above and below it.
        rect.top = trackTop - (cursorHeight - trackHeight) / 2f;
        rect.right = rect.left + cursorWidth;
        rect.bottom = rect.top + cursorHeight;
        canvas.drawRoundRect(rect, cursorWidth / 2f, cursorWidth / 2f, paint);
        // 主竖线（浅灰）
        paint.setColor(0xFFE6E6E6);
        rect.left = lineX - lineWidth / 2f;
        rect.top = trackTop - (lineHeight - trackHeight) / 2f;
        rect.right = rect.left + lineWidth;
        rect.bottom = rect.top + lineHeight;
        canvas.drawRoundRect(rect, lineWidth / 2f, lineWidth / 2f, paint);
    }

    private void drawLabels(Canvas canvas) {
        // timeTextPaint is right-aligned, so this x is the text's right edge; the value shown is
        // clip.sourceStart.
        canvas.drawText(TimeFormatUtil.formatTime(clip.sourceStart, 1000), getWidth() - marginLeft, labelOffset + textHeight - textBaselineOffset, timeTextPaint);
        if (leftBubbleVisible || rightBubbleVisible) {
            paint.setColor(0xFFE6E6E6);
            float startX = 0f, startY = 0f;
            String timeText = "";
            if (leftBubbleVisible) {
                // This centers the bubble over the left handle, whose middle is leftX -
                // handleWidth/2. For example, a 60px bubble over a 20px handle gives startX =
                // leftX - 40, so its center sits at leftX - 10.
                startX = leftX - handleWidth - (bubbleWidth - handleWidth) / 2f;
                startY = trackTop - stemLength - stemGap - bubbleGap - bubbleHeight;
                timeText = TimeFormatUtil.formatTime(clip.startOffset, 1000);
            }
            // If both flags are set, the right handle's position and text replace the left's, so
            // only one bubble is drawn.
            if (rightBubbleVisible) {
                startX = rightX - (bubbleWidth - handleWidth) / 2;
                startY = trackTop - stemLength - stemGap - bubbleGap - bubbleHeight;
                timeText = TimeFormatUtil.formatTime(clip.startOffset + clip.length, 1000);
            }
            canvas.drawBitmap(bubbleBitmap, startX, startY, paint);
            bubbleTextPaint.setColor(0xFF333333);
            // bubbleTextPaint is center-aligned, so x is the bubble's middle. The baseline sits
            // textHeight/2 + descent below startY + textOffset.
            canvas.drawText(timeText, startX + bubbleBitmap.getWidth() / 2, startY + textOffset + textHeight - textBaselineOffset, bubbleTextPaint);
        }
    }

    private void init() {
        paint.setAntiAlias(true);
        // The bubble bitmap is decoded once here; its pixel size drives the bubble placement in
        // drawLabels.
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fixed_timeline_bubble);
        bubbleWidth = bubbleBitmap.getWidth();
        bubbleHeight = bubbleBitmap.getHeight();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = bubbleTextPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        // This is chosen so that textHeight - textBaselineOffset equals textHeight/2 + descent,
        // the distance used to place baselines when drawing.
        textBaselineOffset = (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent;
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        timeTextPaint.setTextAlign(Paint.Align.RIGHT);
        timeTextPaint.setColor(0xFF525252);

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
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent " + "ACTION_DOWN");
                // Hit tests run left handle, then right handle, then playhead, so where their
                // zones overlap a handle wins.
                if (isTouchingLeftHandle(event)) {
                    touchOffset = event.getX() - leftX;
                    touchState = TouchTarget.TouchingLeft;
                    if (!leftBubbleVisible) {
                        leftBubbleVisible = true;
                        invalidate();
                    }
                    if (listener != null) {
                        listener.onTrimChanged(clip, clip.startOffset, clip.length, TouchAction.TouchDown, DragSide.DragLeft);
                    }
                    return true;
                }
                if (isTouchingRightHandle(event)) {
                    touchOffset = event.getX() - rightX;
                    touchState = TouchTarget.TouchingRight;
                    if (!rightBubbleVisible) {
                        rightBubbleVisible = true;
                        invalidate();
                    }
                    if (listener != null) {
                        listener.onTrimChanged(clip, clip.startOffset, clip.length, TouchAction.TouchDown, DragSide.DragRight);
                    }
                    return true;
                }

                if (isTouchingLine(event)) {
                    touchState = TouchTarget.TouchingLine;
                    touchOffset = event.getX() - (marginLeft + (currentTime / timePerPixel));
                    if (listener != null) {
                        listener.onPositionChanged(currentTime, TouchAction.TouchDown);
                    }
                    return true;
                }
                // Returning false on ACTION_DOWN means this view receives no further events from
                // that gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                handleDrag(event, TouchAction.TouchMoving);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is reported with TouchUp before the target is cleared and the
                // stems and bubbles are hidden.
                handleDrag(event, TouchAction.TouchUp);
                touchState = TouchTarget.TouchingNull;
                rightBubbleVisible = leftBubbleVisible = false;
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    private void handleDrag(MotionEvent event, TouchAction touchAction) {
        switch (touchState) {
            case TouchingLeft:
                // Finger x minus touchOffset gives the new left edge. For example, at 10 per
                // pixel, marginLeft 100, touchOffset -5 and x 205: (205 - 100 + 5) * 10 = 1100.
                long newStartOffset = (long) ((event.getX() - marginLeft - touchOffset) * timePerPixel);
                // The start never goes below 0 and never passes the end minus trimOffset, so the
                // length stays at least trimOffset.
                if (newStartOffset <= 0) {
                    newStartOffset = 0;
                } else if (newStartOffset >= clip.startOffset + clip.length - clip.trimOffset) {
                    newStartOffset = clip.startOffset + clip.length - clip.trimOffset;
                }
                // The right end stays fixed: with startOffset 1000 and length 3000, the end is
                // 4000, so a new start of 1100 gives a length of 2900.
                long newLength = clip.startOffset + clip.length - newStartOffset;
                // When a listener is set, the clip is left unchanged here and only the proposed
                // values are passed on.
                if (listener != null) {
                    listener.onTrimChanged(clip, newStartOffset, newLength, touchAction, DragSide.DragLeft);
                } else {
                    clip.startOffset = newStartOffset;
                    clip.length = newLength;
                    invalidate();
                }
                Log.d(TAG, touchAction + ",old(" + clip.startOffset + "," + clip.sourceStart + ")new(" + newStartOffset + "," + newLength + "),touchOffset=" + touchOffset);
                break;
            case TouchingRight:
                // Finger x minus touchOffset is the new right edge; subtracting startOffset turns
                // its time into a length. At 10 per pixel, marginLeft 100, touchOffset 5 and x
                // 405: 3000 - 1000 = 2000.
                long newSourceEnd = (long) ((event.getX() - marginLeft - touchOffset) * timePerPixel) - clip.startOffset;
                // The length is kept between trimOffset and sourceStart - startOffset, so the
                // right end never passes clip.sourceStart.
                if (newSourceEnd <= clip.trimOffset) {
                    newSourceEnd = (clip.trimOffset);
                } else if (newSourceEnd >= clip.sourceStart - clip.startOffset) {
                    newSourceEnd = (clip.sourceStart - clip.startOffset);
                }
                if (listener != null) {
                    listener.onTrimChanged(clip, clip.startOffset, newSourceEnd, touchAction, DragSide.DragRight);
                } else {
                    clip.length = (newSourceEnd);
                    invalidate();
                }
                Log.d(TAG, touchAction + ",old(" + clip.startOffset + "," + clip.sourceStart + ")new(" + (clip.startOffset) + "," + newSourceEnd + "),touchOffset=" + touchOffset);
                break;
            case TouchingLine:
                // The playhead is clamped between 0 and clip.sourceStart, the same upper limit the
                // right handle uses.
                long newCurrentTime = (long) ((event.getX() - marginLeft - touchOffset) * timePerPixel);
                if (newCurrentTime < 0) {
                    newCurrentTime = 0;
                } else if (newCurrentTime > clip.sourceStart) {
                    newCurrentTime = clip.sourceStart;
                }
                if (listener != null) {
                    listener.onPositionChanged(newCurrentTime, touchAction);
                }
                // Unlike trimming, currentTime is updated even with a listener. It is clamped
                // between zero and the end of the track.
                currentTime = newCurrentTime;
                invalidate();
                Log.d(TAG, touchAction + ",newCurrentTime=" + newCurrentTime + ",touchOffset=" + touchOffset);
                break;
            default:
                break;
        }
    }


    private boolean isTouchingLine(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float lineX = marginLeft + (currentTime / timePerPixel);
        if (x <= lineX + lineTouchTolerance &&
                x >= lineX - lineTouchTolerance) {
            float lineTop = trackTop - (cursorHeight - trackHeight) / 2f;
            if (y >= lineTop && y <= lineTop + cursorHeight) {
                Log.d(TAG, "checkLineTouchEvent " + true);
                return true;
            }
        }
        return false;
    }

    private boolean isTouchingLeftHandle(MotionEvent event) {
        float insideSlop = touchSlop;
        float outSideSlop = touchSlop;
        if (clip == null) {
            return false;
        }
        // 片段较短时，限制向内的触摸范围不超过片段宽度的一半
        if (insideSlop > clip.length / timePerPixel / 2f) {
            insideSlop = clip.length / timePerPixel / 2f;
        }
        float x = event.getX();
        float y = event.getY();
        // The zone runs from touchSlop outside the handle's outer edge to insideSlop inside the
        // track, within the track's height.
        if (x <= leftX + insideSlop && x >= leftX - handleWidth - outSideSlop) {
            if (y >= trackTop && y <= trackTop + trackHeight) {
                Log.d(TAG, "checkLeftTouchEvent " + true + " inside=" + insideSlop + ",outSide=" + outSideSlop);
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isTouchingRightHandle(MotionEvent event) {
        float insideSlop = touchSlop;
        float outSideSlop = touchSlop;
        // 片段较短时，限制向内的触摸范围不超过片段宽度的一半
        if (insideSlop > clip.length / timePerPixel / 2f) {
            insideSlop = clip.length / timePerPixel / 2f;
        }
        float x = event.getX();
        float y = event.getY();
        // This mirrors the left test: from insideSlop inside the track to touchSlop beyond the
        // handle's outer edge.
        if (x <= rightX + handleWidth + outSideSlop && x >= rightX - insideSlop) {
            if (y >= trackTop && y <= trackTop + trackHeight) {
                Log.d(TAG, "checkRightTouchEvent " + true + " inside=" + insideSlop + ",outSide=" + outSideSlop);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Once a listener is set, trim drags are reported to it instead of editing the clip here,
     * though playhead drags still move currentTime.
     */
    public void setListener(TrimCallback listener) {
        this.listener = listener;
    }

    public TimelineSegment getBean() {
        return clip;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * The value is not clamped here, unlike playhead drags, which clamp it to 0 through
     * clip.sourceStart.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }
}
