/*
 * Draws the trim window over the frames VeGallery lays out: dimmed areas outside the window, the
 * two bars and a play needle. Times in ms map to pixels as time * width / clipDuration, where
 * width is the view width, capped at childWidth * count when a child width is set. A touch within
 * 24dp of a bar grabs it; moveBar turns the finger's x into a time, passes it through the clamping
 * setters so the minimum length holds, and reports the result. onTrimStart comes on grab,
 * onTrimPosChanged on each real change, and onTrimEnd then onTrimUp on release. Touches away from
 * the bars go to the gallery operation listener as onDown/onUp, and key events are offered to the
 * trim listener first.
 */
package com.weldelix.gallery.widget.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The trim strip of the video trim screen: the frames of a clip (clipDuration ms, perChildDuration
 * ms per frame) with a left and a right trim bar. Dragging a bar moves it between the min left and
 * max right pixel positions, never closer to the other bar than trimDurationLimit ms allows, and
 * reports the new time through OnTrimGalleryListener (start, changes, end). Times and pixels map
 * linearly over the strip's width. A needle marks the current play position.
 */
public class VeAdvanceTrimGallery extends VeGallery {

    /** The shortest trimmed length in ms (shared by every gallery). */
    public static int trimDurationLimit = 0;

    /**
     * Callbacks to the trim screen's controller; of these, this class invokes the trim,
     * minimum-duration and key methods.
     */
    public interface OnTrimGalleryListener {
        boolean onMinDurationReached();

        void onTrimPosChanged(int clipIndex, boolean isLeft, int value);

        boolean onKeyUp(int keyCode, KeyEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onTrimEnd(int clipIndex, boolean isLeft, int value);

        void onTrimStart(int clipIndex, boolean isLeft, int value);

        void onSeekStart(int clipIndex);

        void onSeekEnd(int clipIndex);

        /** A finger left a trim bar. */
        default void onTrimUp(int clipIndex) {
        }

        /** Seeking was switched on or off from outside. */
        default void onSeekModeChanged(boolean forceSeek) {
        }
    }

    /** Set by the controller while a bar is dragged / the needle is moved. */
    public boolean trimDragging;
    public boolean seeking;

    private OnTrimGalleryListener trimListener;
    private int clipIndex;
    private int clipDuration;
    private int perChildDuration;
    private int trimLeftValue;
    private int trimRightValue;
    /**
     * Needle position in pixels, not ms; any negative value hides it.
     */
    private int curPlayPos = -1;
    private boolean playing;
    /**
     * When false, the left bar cannot be grabbed, so a touch near it falls through to the
     * right-bar check.
     */
    private boolean leftDragging = true;
    private int dragStatus;
    /**
     * Pixel limits for a dragged bar; minLeftPos is shifted by parentViewOffset in moveBar before
     * use.
     */
    private int minLeftPos;
    private int maxRightPos = Integer.MAX_VALUE;
    private int parentViewOffset;
    private int leftLimitOffset;
    private int rightLimitOffset;
    private boolean centerAlign;
    private boolean borderVisible;
    private boolean showLeftBar = true;
    private boolean showRightBar = true;
    private String leftMessage;
    private String rightMessage;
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
    /**
     * Which bar the current touch holds: 0 none, 1 left, 2 right. dispatchDraw also uses it to
     * pick the pressed drawable.
     */
    private int dragging = 0;

    public VeAdvanceTrimGallery(Context context) {
        super(context);
    }

    public VeAdvanceTrimGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTrimGalleryListener(OnTrimGalleryListener listener) {
        this.trimListener = listener;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public void setClipDuration(int clipDuration) {
        this.clipDuration = clipDuration;
        // The right edge defaults to the full clip while unset (0) or when it lies beyond the new
        // duration; the left value is left as it is.
        if (trimRightValue <= 0 || trimRightValue > clipDuration) {
            trimRightValue = clipDuration;
        }
    }

    public void setPerChildDuration(int perChildDuration) {
        this.perChildDuration = perChildDuration;
    }

    public void setMbDragSatus(int status) {
        this.dragStatus = status;
    }

    public void setLeftDraging(boolean leftDragging) {
        this.leftDragging = leftDragging;
    }

    public void setMinLeftPos(int minLeftPos) {
        this.minLeftPos = minLeftPos;
    }

    public void setMaxRightPos(int maxRightPos) {
        this.maxRightPos = maxRightPos;
    }

    public void setLimitMoveOffset(int leftOffset, int rightOffset) {
        this.leftLimitOffset = leftOffset;
        this.rightLimitOffset = rightOffset;
    }

    /**
     * Only the offset is kept; position is not stored.
     */
    public void setSelectionInfoOnLayout(int position, int offset) {
        this.parentViewOffset = offset;
    }

    public void setParentViewOffset(int offset) {
        this.parentViewOffset = offset;
    }

    public void setCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
    }

    public void setBorderVisible(boolean visible) {
        this.borderVisible = visible;
        invalidate();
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
    }

    public void showTrimBars(boolean left, boolean right) {
        this.showLeftBar = left;
        this.showRightBar = right;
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

    /** The play needle position in pixels (-1 hides it). */
    public void setCurPlayPos(int pixel) {
        this.curPlayPos = pixel;
        invalidate();
    }

    /** Sets the left trim time (ms), kept at least trimDurationLimit before the right one. */
    public void setTrimLeftValue(int value) {
        // Example: right 5000 and limit 1000 give max 4000, so 4500 becomes 4000 and -20 becomes
        // 0; a right value below the limit makes max negative, and the left edge is pinned at 0.
        int max = trimRightValue - Math.max(0, trimDurationLimit);
        trimLeftValue = Math.max(0, Math.min(value, Math.max(0, max)));
        invalidate();
    }

    /** Sets the right trim time (ms), kept at least trimDurationLimit after the left one. */
    public void setTrimRightValue(int value) {
        // Example: left 2000, limit 1000, clip 6000: 2500 becomes 3000 and 9000 becomes 6000. The
        // clip cap is applied last, so with left 5500 the result is 6000 and the gap ends up below
        // the limit. A clipDuration of 0 removes the cap.
        int min = trimLeftValue + Math.max(0, trimDurationLimit);
        int upper = clipDuration > 0 ? clipDuration : Integer.MAX_VALUE;
        trimRightValue = Math.min(upper, Math.max(value, min));
        invalidate();
    }

    /**
     * No clamping, so both edges can be set in either order even when a step in between would
     * break the minimum gap.
     */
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

    /** The left bar's position in pixels. */
    public int getmTrimLeftPos() {
        return timeToPos(trimLeftValue);
    }

    /** The right bar's position in pixels. */
    public int getmTrimRightPos() {
        return timeToPos(trimRightValue);
    }

    /** The time (ms) at a pixel position of a strip of count frames. */
    public int getTimeByPosition(int pos, int count) {
        // Example: width 1000 and clip 20000 ms map pos 250 to 5000 ms; positions outside 0..width
        // are clamped first, and the long keeps pos * clipDuration from overflowing.
        int width = contentWidth(count);
        if (width <= 0 || clipDuration <= 0) {
            return 0;
        }
        long time = (long) Math.max(0, Math.min(pos, width)) * clipDuration / width;
        return (int) time;
    }

    /**
     * Example: a 1080px view with childWidth 100 and 8 items gives min(1080, 800) = 800; with no
     * view width yet it is 800, and without a child width it is the view width. Spacing is not
     * counted.
     */
    private int contentWidth(int count) {
        int w = getWidth();
        if (getChildWidth() > 0 && count > 0) {
            w = Math.max(w > 0 ? Math.min(w, getChildWidth() * count) : getChildWidth() * count, 0);
        }
        return w;
    }

    private int timeToPos(int time) {
        int width = contentWidth(getCount());
        if (clipDuration <= 0 || width <= 0) {
            return 0;
        }
        // Inverse of getTimeByPosition, truncating toward zero; for example 5000 ms in a 20000 ms
        // clip over 1000px gives 250.
        return (int) ((long) time * width / clipDuration);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        int left = getmTrimLeftPos();
        int right = getmTrimRightPos();
        // Semi-transparent black over the frames left of the left bar and right of the right bar,
        // drawn after the children so it covers them.
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth(), h, paint);
        if (showLeftBar) {
            // The pressed drawable is used only while this bar is held and one was given;
            // otherwise the normal or disabled variant follows isOperationEnabled.
            drawBar(canvas, dragging == 1 && leftBarPressed != null ? leftBarPressed : (isOperationEnabled() ? leftBar : leftBarDis), left, h, true);
        }
        if (showRightBar) {
            drawBar(canvas, dragging == 2 && rightBarPressed != null ? rightBarPressed : (isOperationEnabled() ? rightBar : rightBarDis), right, h, false);
        }
        if (curPlayPos >= 0) {
            if (curTimeNeedle != null) {
                // The needle is centered on curPlayPos over the full height; without a drawable a
                // 2px white line is drawn instead.
                int w = Math.max(1, curTimeNeedle.getIntrinsicWidth());
                curTimeNeedle.setBounds(curPlayPos - w / 2, 0, curPlayPos + w / 2, h);
                curTimeNeedle.draw(canvas);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(curPlayPos - 1, 0, curPlayPos + 1, h, paint);
            }
        }
    }

    private void drawBar(Canvas canvas, Drawable bar, int x, int h, boolean left) {
        if (bar == null) {
            paint.setColor(Color.WHITE);
            // The fallback 4px bar sits outside the window: left of x for the left bar and right
            // of x for the right bar, matching how drawables are placed below.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isTouchEnabled already covers both the touch flag and the lock.
        if (!isTouchEnabled() || !isOperationEnabled()) {
            return false;
        }
        float x = event.getX();
        // Grab radius of 24dp, for example 72px at density 3.
        float slop = 24 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The left bar is checked first, so when both bars are within reach the left wins
                // unless leftDragging is false.
                if (Math.abs(x - getmTrimLeftPos()) < slop && leftDragging) {
                    dragging = 1;
                } else if (Math.abs(x - getmTrimRightPos()) < slop) {
                    dragging = 2;
                } else {
                    // Away from both bars the gesture is still consumed, so the matching ACTION_UP
                    // reaches onUp below.
                    dragging = 0;
                    if (onGalleryOperationListener != null) {
                        onGalleryOperationListener.onDown();
                    }
                    return true;
                }
                trimDragging = true;
                if (trimListener != null) {
                    trimListener.onTrimStart(clipIndex, dragging == 1, dragging == 1 ? trimLeftValue : trimRightValue);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    return true;
                }
                moveBar(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final value is reported before onTrimUp, and invalidate redraws the bar with
                // its normal drawable.
                if (dragging != 0) {
                    boolean isLeft = dragging == 1;
                    dragging = 0;
                    trimDragging = false;
                    if (trimListener != null) {
                        trimListener.onTrimEnd(clipIndex, isLeft, isLeft ? trimLeftValue : trimRightValue);
                        trimListener.onTrimUp(clipIndex);
                    }
                    invalidate();
                } else if (onGalleryOperationListener != null) {
                    onGalleryOperationListener.onUp();
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to VeGallery's handling.
                return super.onTouchEvent(event);
        }
    }

    private void moveBar(float x) {
        // Clamps x to [max(0, minLeftPos - parentViewOffset), min(width, maxRightPos)]. Example:
        // minLeftPos 120, offset 20, width 900: x 50 becomes 100 and x 1000 becomes 900. If the
        // bounds cross, the lower one wins.
        int pos = (int) Math.max(Math.max(0, minLeftPos - parentViewOffset), Math.min(x, Math.min(getWidth(), maxRightPos)));
        int time = getTimeByPosition(pos, getCount());
        boolean isLeft = dragging == 1;
        int before = isLeft ? trimLeftValue : trimRightValue;
        if (isLeft) {
            setTrimLeftValue(time);
        } else {
            setTrimRightValue(time);
        }
        int after = isLeft ? trimLeftValue : trimRightValue;
        if (trimListener != null) {
            // getTimeByPosition already keeps time within 0..clipDuration, so a stored value that
            // differs from it means the setter's minimum-gap clamp moved it.
            if (after != time && trimDurationLimit > 0) {
                trimListener.onMinDurationReached();
            }
            // Reported only when the stored value actually moved, so repeated moves held at a
            // limit send no duplicate changes.
            if (after != before) {
                trimListener.onTrimPosChanged(clipIndex, isLeft, after);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener gets the first chance at keys; returning true consumes the event.
        if (trimListener != null && trimListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (trimListener != null && trimListener.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
