package com.taltalia.myeditor.editor.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The clip trim panel's strip (ClipTrimController): the clip's thumbnails (perChildDuration ms per
 * item) with a left and a right trim bar at the trim times (ms), a needle at the play position and
 * optional labels. In positive trim the part between the bars is kept, in reverse trim the two
 * outer parts are. Dragging a bar moves it within the strip's limits (minLeftPos / maxRightPos, the
 * limit offsets) keeping at least minTrimDuration of kept clip; the TrimGalleryListener hears the
 * drag (begin, moving, limit reached, end). Dragging elsewhere scrolls the strip (VeGallery).
 */
public class VeAdvanceTrimGallery extends VeGallery {

    /** The shortest part of the clip a trim may keep (ms), shared by every trim strip. */
    public static int minTrimDuration = 500;

    public interface TrimGalleryListener {
        /** A bar was stopped by a limit; true when handled. */
        boolean onAttainLimit();

        void onTrimMoving(int trimPosition);

        /** The bar the user works changed side. */
        void onTrimSideChanged(int trimState, boolean isLeft, int trimPosition);

        boolean onKeyDown(int curItemIndex, KeyEvent eventKey);

        boolean onKeyUp(int curItemIndex, KeyEvent eventKey);

        /** A bar drag started (true) or ended (false). */
        void onDragStateChanged(boolean dragging);

        void onTrimBegin(int trimPosition);

        void onTrimMoveEnd(int trimPosition);

        void onTrimEnd(int trimState, boolean isLeft, int trimPosition);

        /** While auto seek is on, the player follows the dragged bar. */
        void onTrickPlay(int trickState, boolean isLeft, int trimPosition);
    }

    private TrimGalleryListener trimListener;
    private int clipIndex;
    private int clipDuration;
    private int perChildDuration;
    private int trimLeftValue;
    private int trimRightValue;
    private int curPlayPos = -1;
    private boolean playing;
    private boolean positiveTrim = true;
    private boolean leftDragging = true;
    private int dragStatus;
    private boolean trimEnabled = true;
    private boolean trimBarVisible = true;
    private boolean autoSeekEnabled = true;
    private boolean centerAlign;
    private boolean splitMode;
    private String splitMessage;
    private String leftMessage;
    private String rightMessage;
    private int minLeftPos = Integer.MIN_VALUE;
    private int maxRightPos = Integer.MAX_VALUE;
    private int leftLimitOffset;
    private int rightLimitOffset;
    private boolean limitsAtStripEnds;
    private int pendingSelection = -1;
    private int pendingSelectionOffset;

    private Drawable leftBar;
    private Drawable leftBarPressed;
    private Drawable rightBar;
    private Drawable rightBarPressed;
    private Drawable leftBarDis;
    private Drawable rightBarDis;
    private Drawable trimContent;
    private Drawable trimContentDis;
    private Drawable curTimeNeedle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0 none, 1 the left bar, 2 the right bar is being dragged. */
    private int draggingBar = 0;

    public VeAdvanceTrimGallery(Context context) {
        super(context);
        init();
    }

    public VeAdvanceTrimGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VeAdvanceTrimGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTrimGalleryListener(TrimGalleryListener listener) {
        this.trimListener = listener;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    /** Until trim times are set the right bar stands at the clip's end. */
    public void setClipDuration(int clipDuration) {
        this.clipDuration = clipDuration;
        if (trimRightValue <= 0 || trimRightValue > clipDuration) {
            trimRightValue = clipDuration;
        }
    }

    public void setPerChildDuration(int perChildDuration) {
        this.perChildDuration = perChildDuration;
    }

    /** The trim state passed back with the bar callbacks. */
    public void setMbDragSatus(int status) {
        this.dragStatus = status;
    }

    /** The bar last worked is the left one. */
    public void setLeftDraging(boolean leftDragging) {
        this.leftDragging = leftDragging;
    }

    public boolean isLeftDraging() {
        return leftDragging;
    }

    /** The left bar is being dragged (the play position then moves it rather than the right one). */
    public boolean isTrimScrolling() {
        return draggingBar == 1;
    }

    public void setIsPositiveTrim(boolean positive) {
        this.positiveTrim = positive;
        invalidate();
    }

    /** Whether the bars can be dragged. */
    public void enableTrim(boolean enable) {
        this.trimEnabled = enable;
    }

    public void setTrimBarVisible(boolean visible) {
        this.trimBarVisible = visible;
        invalidate();
    }

    /** Places the bars at their trim times again and redraws them. */
    public void refreshTrimBars(boolean left, boolean right) {
        if (left) {
            setTrimLeftValueWithoutLimitDetect(trimLeftValue);
        }
        if (right) {
            setTrimRightValueWithoutLimitDetect(trimRightValue);
        }
        invalidate();
    }

    public void setAutoSeekEnabled(boolean enabled) {
        this.autoSeekEnabled = enabled;
    }

    /** Centre the items when they are narrower than the strip. */
    public void setCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
        requestLayout();
    }

    /** The content starts this many pixels in (e.g. half a trim bar). */
    public void setParentViewOffset(int offset) {
        this.parentViewOffset = offset;
        requestLayout();
    }

    /** On the next layout, item position is scrolled to offset pixels from the content start. */
    public void setSelectionInfoOnLayout(int position, int offset) {
        this.pendingSelection = position;
        this.pendingSelectionOffset = offset;
        requestLayout();
    }

    /** The bars stop this far inside the strip's ends (negative: outside, the right one usually). */
    public void setLimitMoveOffset(int leftOffset, int rightOffset) {
        this.leftLimitOffset = leftOffset;
        this.rightLimitOffset = rightOffset;
    }

    public void setMinLeftPos(int pos) {
        this.minLeftPos = pos;
    }

    public void setMaxRightPos(int pos) {
        this.maxRightPos = pos;
    }

    /** The bars' limits become the strip's own ends (the limit offsets no longer apply). */
    public void setMinMaxEqualLimitEnable() {
        this.limitsAtStripEnds = true;
    }

    public void setSplitMode(boolean splitMode) {
        this.splitMode = splitMode;
        invalidate();
    }

    public boolean isSplitMode() {
        return splitMode;
    }

    public void setSplitMessage(String message) {
        this.splitMessage = message;
        invalidate();
    }

    public void setLeftMessage(String message) {
        this.leftMessage = message;
        invalidate();
    }

    public void setRightMessage(String message) {
        this.rightMessage = message;
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The play position (ms) the needle shows. */
    public void setCurPlayPos(int time) {
        this.curPlayPos = time;
        invalidate();
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    public void setLeftTrimBarDrawable(Drawable normal, Drawable pressed) {
        this.leftBar = normal;
        this.leftBarPressed = pressed;
        invalidate();
    }

    public void setRightTrimBarDrawable(Drawable normal, Drawable pressed) {
        this.rightBar = normal;
        this.rightBarPressed = pressed;
        invalidate();
    }

    public void setmDrawableLeftTrimBarDis(Drawable drawable) {
        this.leftBarDis = drawable;
    }

    public void setmDrawableRightTrimBarDis(Drawable drawable) {
        this.rightBarDis = drawable;
    }

    public void setmDrawableTrimContent(Drawable drawable) {
        this.trimContent = drawable;
    }

    public void setmDrawableTrimContentDis(Drawable drawable) {
        this.trimContentDis = drawable;
    }

    public void setDrawableCurTimeNeedle(Drawable drawable) {
        this.curTimeNeedle = drawable;
        invalidate();
    }

    // ---- trim values ----

    private boolean keepsEnough(int left, int right) {
        int kept = positiveTrim ? right - left : clipDuration - (right - left);
        return kept >= minTrimDuration;
    }

    /** Sets the left trim time; refused (the limit reported) when less than minTrimDuration would be kept. */
    public void setTrimLeftValue(int value) {
        int time = Math.max(0, Math.min(value, trimRightValue));
        if (!keepsEnough(time, trimRightValue)) {
            time = positiveTrim ? trimRightValue - minTrimDuration : trimRightValue - (clipDuration - minTrimDuration);
            time = Math.max(0, time);
            reportLimit();
        }
        trimLeftValue = time;
        invalidate();
    }

    /** Sets the right trim time; refused (the limit reported) when less than minTrimDuration would be kept. */
    public void setTrimRightValue(int value) {
        int upper = clipDuration > 0 ? clipDuration : Integer.MAX_VALUE;
        int time = Math.min(upper, Math.max(value, trimLeftValue));
        if (!keepsEnough(trimLeftValue, time)) {
            time = positiveTrim ? trimLeftValue + minTrimDuration : trimLeftValue + (clipDuration - minTrimDuration);
            time = Math.min(upper, time);
            reportLimit();
        }
        trimRightValue = time;
        invalidate();
    }

    public void setTrimLeftValueWithoutLimitDetect(int value) {
        trimLeftValue = value;
        invalidate();
    }

    public void setTrimRightValueWithoutLimitDetect(int value) {
        trimRightValue = value;
        invalidate();
    }

    public int getTrimLeftValue() {
        return trimLeftValue;
    }

    public int getTrimRightValue() {
        return trimRightValue;
    }

    private void reportLimit() {
        if (trimListener != null && draggingBar != 0) {
            trimListener.onAttainLimit();
        }
    }

    // ---- time <-> pixels ----

    /** The time (ms) where item starts. */
    public int getTimeOfItem(int item) {
        return item * perChildDuration;
    }

    /** The x (in this view) of a clip time. */
    public int timeToPosition(int time) {
        if (perChildDuration <= 0) {
            return getContentStart();
        }
        return getContentStart() + (int) ((long) time * getItemWidth() / perChildDuration);
    }

    /** The clip time at x (in this view) of a strip of count items, within the clip. */
    public int positionToTime(int position, int count) {
        if (getItemWidth() <= 0) {
            return 0;
        }
        long time = (long) (position - getContentStart()) * perChildDuration / getItemWidth();
        int end = clipDuration > 0 ? clipDuration : count * perChildDuration;
        return (int) Math.max(0, Math.min(end, time));
    }

    public int getmTrimLeftPos() {
        return timeToPosition(trimLeftValue);
    }

    public int getmTrimRightPos() {
        return timeToPosition(trimRightValue);
    }

    /** Scrolls so that the time is at the content start. */
    public void scrollToTime(int time) {
        if (perChildDuration > 0) {
            scrollContentTo((int) ((long) time * getItemWidth() / perChildDuration));
        }
    }

    @Override
    protected int getContentStart() {
        int start = super.getContentStart();
        if (centerAlign) {
            int content = itemCount * getItemWidth();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (content < width) {
                start += (width - content) / 2;
            }
        }
        return start;
    }

    @Override
    protected void layoutChildren() {
        if (pendingSelection >= 0 && getWidth() > 0) {
            scrollOffset = Math.max(0, pendingSelection * getItemWidth() - pendingSelectionOffset);
            pendingSelection = -1;
        }
        super.layoutChildren();
    }

    private int leftLimit() {
        int limit = timeToPosition(0) + (limitsAtStripEnds ? 0 : leftLimitOffset);
        return Math.max(limit, minLeftPos);
    }

    private int rightLimit() {
        int end = clipDuration > 0 ? clipDuration : itemCount * perChildDuration;
        int limit = timeToPosition(end) + (limitsAtStripEnds ? 0 : rightLimitOffset);
        return Math.min(Math.min(limit, getWidth()), maxRightPos);
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        int left = getmTrimLeftPos();
        int right = getmTrimRightPos();
        if (trimBarVisible) {
            Drawable content = trimEnabled ? trimContent : trimContentDis;
            paint.setColor(0x88000000);
            if (positiveTrim) {
                canvas.drawRect(0, 0, left, h, paint);
                canvas.drawRect(right, 0, getWidth(), h, paint);
                drawContent(canvas, content, left, right, h);
            } else {
                canvas.drawRect(left, 0, right, h, paint);
            }
            drawBar(canvas, trimEnabled ? (draggingBar == 1 ? leftBarPressed : leftBar) : leftBarDis, left, h, true);
            drawBar(canvas, trimEnabled ? (draggingBar == 2 ? rightBarPressed : rightBar) : rightBarDis, right, h, false);
            float textY = textPaint.getTextSize();
            if (leftMessage != null && !splitMode) {
                canvas.drawText(leftMessage, left, textY, textPaint);
            }
            if (rightMessage != null && !splitMode) {
                canvas.drawText(rightMessage, right, textY, textPaint);
            }
        }
        if (curPlayPos >= 0) {
            int x = timeToPosition(curPlayPos);
            if (curTimeNeedle != null) {
                int w = Math.max(2, curTimeNeedle.getIntrinsicWidth());
                curTimeNeedle.setBounds(x - w / 2, 0, x + w / 2, h);
                curTimeNeedle.draw(canvas);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(x - 1, 0, x + 1, h, paint);
            }
            if (splitMode && splitMessage != null) {
                canvas.drawText(splitMessage, x, textPaint.getTextSize(), textPaint);
            }
        }
    }

    private void drawContent(Canvas canvas, Drawable content, int left, int right, int h) {
        if (content != null && right > left) {
            content.setBounds(left, 0, right, h);
            content.draw(canvas);
        }
    }

    private void drawBar(Canvas canvas, Drawable bar, int x, int h, boolean left) {
        if (bar == null) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(left ? x - 4 : x, 0, left ? x : x + 4, h, paint);
            return;
        }
        int w = Math.max(1, bar.getIntrinsicWidth());
        if (left) {
            bar.setBounds(x - w, 0, x, h);
        } else {
            bar.setBounds(x, 0, x + w, h);
        }
        bar.draw(canvas);
    }

    // ---- touch ----

    private int barTouchWidth() {
        int w = leftBar != null ? leftBar.getIntrinsicWidth() : 0;
        return Math.max(w, (int) (24 * getResources().getDisplayMetrics().density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingBar = 0;
                if (trimEnabled && trimBarVisible) {
                    int slop = barTouchWidth();
                    int distLeft = Math.abs(x - getmTrimLeftPos());
                    int distRight = Math.abs(x - getmTrimRightPos());
                    if (distLeft <= slop && (distLeft < distRight || (distLeft == distRight && x <= getmTrimLeftPos()))) {
                        draggingBar = 1;
                    } else if (distRight <= slop) {
                        draggingBar = 2;
                    }
                }
                if (draggingBar == 0) {
                    return super.onTouchEvent(event);
                }
                boolean isLeft = draggingBar == 1;
                int value = isLeft ? trimLeftValue : trimRightValue;
                if (isLeft != leftDragging) {
                    leftDragging = isLeft;
                    if (trimListener != null) {
                        trimListener.onTrimSideChanged(dragStatus, isLeft, value);
                    }
                }
                if (trimListener != null) {
                    trimListener.onDragStateChanged(true);
                    trimListener.onTrimBegin(value);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingBar == 0) {
                    return super.onTouchEvent(event);
                }
                moveBar(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingBar == 0) {
                    return super.onTouchEvent(event);
                }
                boolean wasLeft = draggingBar == 1;
                int position = wasLeft ? trimLeftValue : trimRightValue;
                if (trimListener != null) {
                    trimListener.onTrimMoveEnd(position);
                    trimListener.onTrimEnd(dragStatus, wasLeft, position);
                    trimListener.onDragStateChanged(false);
                }
                draggingBar = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveBar(int x) {
        int pos = Math.max(leftLimit(), Math.min(rightLimit(), x));
        if (pos != x && trimListener != null) {
            trimListener.onAttainLimit();
        }
        int time = positionToTime(pos, getCount());
        boolean isLeft = draggingBar == 1;
        if (isLeft) {
            setTrimLeftValue(time);
        } else {
            setTrimRightValue(time);
        }
        int value = isLeft ? trimLeftValue : trimRightValue;
        if (trimListener != null) {
            trimListener.onTrimMoving(value);
            if (autoSeekEnabled) {
                trimListener.onTrickPlay(dragStatus, isLeft, value);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (trimListener != null && trimListener.onKeyDown(getSelectedItemPosition(), event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (trimListener != null && trimListener.onKeyUp(getSelectedItemPosition(), event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
