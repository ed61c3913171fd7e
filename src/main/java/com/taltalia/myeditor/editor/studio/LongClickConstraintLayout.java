/*
 * Turns raw touches on a ConstraintLayout into click and long-click calls. ACTION_DOWN records the
 * time and position and schedules performLongClick 5000 ms later. Moving more than 20px on either
 * axis, cancelling or lifting removes that scheduled call, and a lift within 500 ms of the down
 * calls performClick. onTouchEvent returns true for every event, so this layout consumes the whole
 * gesture.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按住一段时间未移动时触发 performLongClick，快速抬起时触发 performClick
 */
public final class LongClickConstraintLayout extends ConstraintLayout {

    private float lastX, lastY;
    private long timeDown;
    private boolean moved;
    /**
     * A fixed slop in pixels, not scaled by screen density.
     */
    private final int touchSlop = 20;
    /**
     * A single runnable instance is shared, so removeCallbacks cancels exactly the pending long
     * press.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            performLongClick();
        }
    };

    public LongClickConstraintLayout(Context context) {
        super(context);
    }

    public LongClickConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final float getMLastX() {
        return lastX;
    }

    public final float getMLastY() {
        return lastY;
    }

    public final int getTOUCH_SLOP() {
        return touchSlop;
    }

    public final long getTimeDown() {
        return timeDown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a null event, action is null and the method returns true before any field changes.
        Float x = event != null ? event.getX() : null;
        Float y = event != null ? event.getY() : null;
        Integer action = event != null ? event.getAction() : null;
        if (action == null) {
            return true;
        }
        // The switch compares the raw getAction value against the four constants.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                timeDown = System.currentTimeMillis();
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                // The long press fires only if no move beyond the slop, no cancel and no lift
                // arrives within 5000 ms.
                postDelayed(longPressRunnable, 5000);
                break;
            case MotionEvent.ACTION_MOVE:
                // After the first move beyond the slop, the remaining moves in the gesture are
                // ignored.
                if (moved) {
                    return true;
                }
                // 移动超过阈值才取消长按
                if (Math.abs(lastX - x) > touchSlop || Math.abs(lastY - y) > touchSlop) {
                    // Distance is measured from the down point, not from the previous move. For
                    // example, a down at (100,100) followed by a move to (121,100) gives 21 > 20,
                    // which cancels the long press.
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                // A lift between 500 ms and 5000 ms after the down gives neither a click nor a
                // long click. The moved flag is not checked here, so a fast lift clicks even after
                // movement.
                if (System.currentTimeMillis() - timeDown < 500) {
                    performClick();
                }
                break;
        }
        return true;
    }

    public final void setMLastX(float lastX) {
        this.lastX = lastX;
    }

    public final void setMLastY(float lastY) {
        this.lastY = lastY;
    }

    public final void setMoved(boolean moved) {
        this.moved = moved;
    }

    public final void setTimeDown(long timeDown) {
        this.timeDown = timeDown;
    }
}
