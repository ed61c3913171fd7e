/*
 * A vertically scrolling view group that turns touch input into vertical scrolling of itself and
 * horizontal scrolling of its parent SuperTimeLine, and reports drags, taps and two-finger pinches
 * through abstract hooks. onInterceptTouchEvent decides when a gesture becomes a drag by comparing
 * movement against a reduced touch slop. onTouchEvent then scrolls, flings or pinches, sharing
 * mLastMotionX/Y, activePointerId, mIsBeingDragged and pinching with the intercept path. X
 * positions on both paths are shifted by the timeline's sticker-view offset so they agree. While a
 * touch block is set, every event goes to onTouchBlocked, and a repeating animator keeps calling
 * scrollToEdge while the finger rests near a side edge.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;

abstract public class StickerScrollView extends BasePlugViewGroup {

    /**
     * Last touch position, read by the edge-scroll animator; onTouchEvent stores it with the
     * timeline offset added, onInterceptTouchEvent stores the raw value.
     */
    protected float touchX;
    protected float touchY;
    protected TouchBlockState touchBlockState;

    public StickerScrollView(Context context, CurTimeViewProvider provider) {
        super(context, provider);
        // The animated values are never read; the animator only serves as a repeating per-frame
        // tick for the listener below.
        blockAnimator = ValueAnimator.ofFloat(1f, 0f);
        // While a touch block is active, keeps scrolling as long as the touch rests near a horizontal edge
        blockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The edge zones are the outer eighths of the width: with a width of 800, touchX
                // above 700 calls scrollToEdge(false) and touchX below 100 calls
                // scrollToEdge(true); touches in between do nothing.
                if (touchX > (getWidth() * 7f / 8f)) {
                    scrollToEdge(false);
                } else if (touchX < (getWidth() * 1f / 8f)) {
                    scrollToEdge(true);
                }
            }
        });
        blockAnimator.setDuration(1000);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the tick runs until
        // setTouchBlock(Null) cancels it.
        blockAnimator.setRepeatCount(-1);
        touchBlockState = new TouchBlockState(TouchBlockState.TouchBlockType.Null);
        scrollHandled = false;
        // Creates the scroller and the touch thresholds, which computeScroll, fling and both touch
        // paths rely on.
        init();
    }

    /**
     * Hands tracking over to the other pointer when one of two lifts: if pointer index 0 is
     * leaving, index 1 is used, otherwise index 0. The offset puts the new last position in the
     * same space as later moves. Clearing the tracker keeps the lifted finger's motion out of any
     * later fling. Expects at least two pointers in the event.
     */
    private void resetTouchPoint(MotionEvent ev, float offsetX, float offsetY) {
        final int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(actionIndex);
        int tmpActionIndex = actionIndex == 0 ? 1 : 0;
        mLastMotionX = ev.getX(tmpActionIndex) + offsetX;
        mLastMotionY = ev.getY(tmpActionIndex) + offsetY;
        activePointerId = ev.getPointerId(tmpActionIndex);
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    /**
     * -1 means no pointer is tracked; the intercept move check stops early on it.
     */
    private int activePointerId = -1;

    private void init() {
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        // The slop is cut to two thirds with integer math, so a system slop of 25 px becomes 16
        // px, making drags start sooner.
        mTouchSlop = mTouchSlop * 2 / 3;
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private int overscrollDistance;
    private int overflingDistance;

    /**
     * Used on a fresh first finger down so velocity from an earlier gesture is dropped.
     */
    private void resetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Called when a drag ends by lift or cancel; the next gesture obtains a new tracker.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Distance between the first two pointers, floored at 200: pointers 30 px apart horizontally
     * and 40 px vertically give 50, which is reported as 200. The event must carry at least two
     * pointers.
     */
    public double getPinchDistance(MotionEvent event) {
        float xDistance = Math.abs(event.getX(0) - event.getX(1));
        float yDistance = Math.abs(event.getY(0) - event.getY(1));
        double distance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        return distance < 200 ? 200 : distance;
    }

    abstract protected void onDragStart();

    abstract protected void onDragEnd();

    abstract protected void onTap();

    abstract protected void onPinchStart();

    abstract protected void onPinchEnd();

    abstract protected void onPinchScale(double distance, double newDistance);

    /**
     * true is passed for the left edge zone and false for the right one.
     */
    abstract protected void scrollToEdge(boolean b);

    /**
     * Receives every event while a touch block is set; its return value is ignored and the event
     * is always consumed.
     */
    abstract protected boolean onTouchBlocked(MotionEvent event);

    abstract protected void onPointerChanged(MotionEvent ev);

    public OverScroller scroller;

    protected void onPreScroll() {

    }

    protected void onPostScroll() {

    }

    private boolean scrollHandled;

    /**
     * Runs once per frame while scrolling; scrollHandled is cleared at the end of each pass, so
     * the next pass calls onPreScroll again.
     */
    public void computeScroll() {
        if (!scrollHandled) {
            onPreScroll();
        }
        // While the scroller is animating, its current position is applied as a delta through
        // overScrollBy. The x range and x overscroll are 0, so horizontal position stays pinned at
        // 0. Vertical is bounded by getScrollRange plus overflingDistance, and the position itself
        // is set in onOverScrolled.
        if (scroller.computeScrollOffset()) {

            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                final int overscrollMode = getOverScrollMode();
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, overflingDistance, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }
            // Schedules the next frame so the animation keeps advancing until computeScrollOffset
            // returns false.
            postInvalidateOnAnimation();
        }
        scrollHandled = false;
        onPostScroll();
    }

    abstract protected int getScrollRange();

    /**
     * Vertical-only fling bounded to 0 through child height minus view height. For example, 1500
     * px of children in a 600 px view allows up to 900; if the children are shorter than the view,
     * the maximum is 0.
     */
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight();
            final int bottom = getChildTotalHeight();

            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                    Math.max(0, bottom - height));

            postInvalidateOnAnimation();
        }
    }

    abstract protected int getChildTotalHeight();

    private VelocityTracker mVelocityTracker;

    protected float getLastMotionX() {
        return mLastMotionX;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view must sit directly under a SuperTimeLine. It registers itself there so the
        // timeline can reach it, and any other parent throws IllegalStateException on attach.
        if(getParent() instanceof SuperTimeLine){
            timeLine = ((SuperTimeLine) getParent());
            timeLine.setStickerScrollView(this);
        }else{
            throw new IllegalStateException("fuck u \u522b\u778e\u641e");
        }
    }

    protected SuperTimeLine timeLine;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        // A set touch block takes the whole gesture away from the children and from normal
        // scrolling.
        if (touchBlockState.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            onTouchBlocked(ev);
            return true;
        }
        final int action = ev.getAction();
        // Once dragging, moves are taken without further checks and go straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                /*
                 * mIsBeingDragged == false, otherwise the shortcut would have caught it. Check
                 * whether the user has moved far enough from his original down touch.
                 */

                /*
                * Locally do absolute value. mLastMotionY is set to the y value
                * of the down event.
                */
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                // The timeline offset is added because mLastMotionX was stored with the same
                // offset on down.
                final float pointerX = ev.getX(pointerIndex) + timeLine.getStickerScrollViewXOffset();
                final float pointerY = ev.getY(pointerIndex);
                final float xDiff = Math.abs(pointerX - mLastMotionX);
                final float yDiff = Math.abs(pointerY - mLastMotionY);
                mVelocityTracker.addMovement(ev);
                // The slop is checked against the sum of both axes: with a slop of 16, moving 10
                // px sideways and 8 px down gives 18 and starts a drag. The new position becomes
                // the base, so the slop is not scrolled.
                if (xDiff + yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = pointerX;
                    mLastMotionY = pointerY;
                    ensureVelocityTracker();
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    onDragStart();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Subclasses hear about every first and additional finger down, before any state
                // changes.
                onPointerChanged(ev);
                if (ev.getPointerCount() == 1) {
                    final float pointerX = ev.getX() + timeLine.getStickerScrollViewXOffset();
                    final float pointerY = ev.getY();
                    mLastMotionX = pointerX;
                    mLastMotionY = pointerY;
                    activePointerId = ev.getPointerId(0);
                    resetVelocityTracker();
                    mVelocityTracker.addMovement(ev);

                    // A down while a fling is still running counts as a drag at once, so catching
                    // a moving list is intercepted immediately.
                    mIsBeingDragged = !scroller.isFinished();
                } else {
                    mIsBeingDragged = false;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count includes the finger being lifted. With 1, the whole gesture
                // ends; with 2, one finger of a pinch leaves and the remaining finger becomes the
                // tracked pointer.
                if (ev.getPointerCount() == 1) {
                    /* Release the drag */
                    mIsBeingDragged = false;
                    activePointerId = -1;
                    tapSuppressed = false;
                } else if (ev.getPointerCount() == 2) {
                    pinching = false;
                    resetTouchPoint(ev, timeLine.getStickerScrollViewXOffset(), 0);
                }
        }

        // A pinch is intercepted as well as a drag, so children do not get two-finger gestures.
        return mIsBeingDragged || pinching;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        // During scroller animation the position is set directly and the parent is redrawn. If the
        // x value was clamped, the scroller springs back inside the range. Outside animation,
        // scrollTo applies the position normally.
        if (!scroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            ((View)getParent()).invalidate();
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

            if (clampedX) {
                scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange());
            }
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsBeingDragged = false;
    private boolean pinching = false;

    private double pinchDistance;
    private boolean tapSuppressed = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Shifts the event by the timeline offset so all x values below, including touchX and
        // mLastMotionX, match the space used by onInterceptTouchEvent.
        ev.offsetLocation(timeLine.getStickerScrollViewXOffset(), 0);
        touchX = ev.getX();
        touchY = ev.getY();
        if (touchBlockState.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            onTouchBlocked(ev);
            return true;
        }
        ensureVelocityTracker();

        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        if(ev.getActionMasked() == MotionEvent.ACTION_UP){
            Log.e("StickerScrollView","onTouchEvent:  ===============");
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (ev.getPointerCount() == 1) {
                    // Touching down during a fling starts a drag and aborts the animation, so
                    // content stops under the finger.
                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        onDragStart();
                    }
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    mLastMotionX = ev.getX();
                    mLastMotionY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                } else if (ev.getPointerCount() == 2) {
                    // A second finger starts a pinch and suppresses the tap that the final lift
                    // would otherwise report.
                    pinchDistance = getPinchDistance(ev);
                    pinching = true;
                    timeLine.onPinchStart();
                    onPinchStart();
                    tapSuppressed = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    final float y = ev.getY();
                    final float x = ev.getX();
                    // Deltas are previous minus current, so moving the finger up gives a positive
                    // deltaY and raises the scroll position.
                    float deltaX = mLastMotionX - x;
                    float deltaY = mLastMotionY - y;
                    if (!mIsBeingDragged && (Math.abs(deltaY) > mTouchSlop || Math.abs(deltaX) > mTouchSlop)) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        onDragStart();
                        // On the move that starts the drag, one slop is taken off each axis that
                        // passed it: with a slop of 16 and deltaY of 20, only 4 px are scrolled,
                        // so content does not jump.
                        if (deltaY > mTouchSlop) {
                            deltaY -= mTouchSlop;
                        } else if (deltaY < -mTouchSlop) {
                            deltaY += mTouchSlop;
                        }
                        if (deltaX > mTouchSlop) {
                            deltaX -= mTouchSlop;
                        } else if (deltaX < -mTouchSlop) {
                            deltaX += mTouchSlop;
                        }

                    }
                    if (mIsBeingDragged) {
                        // Scroll to follow the motion event
                        mLastMotionX = x;
                        mLastMotionY = y;

                        final int oldX = getScrollX();
                        final int oldY = getScrollY();
                        final int range = getScrollRange();
                        final int overscrollMode = getOverScrollMode();

                        {
                            // Calling overScrollBy will call onOverScrolled, which
                            // calls onScrollChanged if applicable.
                            overScrollBy(0, (int) deltaY, 0, getScrollY(),
                                    0, range, 0, overscrollDistance, true);

                            // The horizontal delta scrolls the parent timeline within its own
                            // range rather than this view; the vertical delta above scrolls this
                            // view.
                            timeLine.performOverScrollBy((int) deltaX, 0, timeLine.getScrollX(), timeLine.getScrollY(),
                                    timeLine.getScrollRange(), 0, overscrollDistance, 0, true);
                        }

                    }
                } else if (ev.getPointerCount() == 2) {
                    // Each update passes the previous and new distances, then stores the new one,
                    // so every call describes only the change since the last move.
                    final double newDistance = getPinchDistance(ev);
                    timeLine.onPinchScale(pinchDistance, newDistance);
                    onPinchScale(pinchDistance, newDistance);
                    pinchDistance = newDistance;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 1) {
                    if (mIsBeingDragged) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity is measured in pixels per second and capped at
                        // mMaximumVelocity. If either axis passes the minimum, both axes fling,
                        // negated so content keeps moving with the finger.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocityY = (int) velocityTracker.getYVelocity(activePointerId);
                        int initialVelocityX = (int) velocityTracker.getXVelocity(activePointerId);
                        if ((Math.abs(initialVelocityY) > mMinimumVelocity) || (Math.abs(initialVelocityX) > mMinimumVelocity)) {
                            fling(-initialVelocityY);
                            timeLine.fling(-initialVelocityX);
                        }
                        activePointerId = -1;
                        mIsBeingDragged = false;
                        tapSuppressed = false;

                        onDragEnd();

                        releaseVelocityTracker();

                    } else {
                        // A lift without a drag is a tap unless a pinch occurred earlier in the
                        // same gesture.
                        if (!tapSuppressed) {
                            onTap();
                        }
                        tapSuppressed = false;
                    }
                } else if (ev.getPointerCount() == 2) {
                    pinching = false;
                    timeLine.onPinchEnd();
                    onPinchEnd();
                    // No offset is added here because the event was already shifted on entry.
                    resetTouchPoint(ev, 0, 0);
                }
                break;
            // Cancel ends any pinch and, if dragging, springs back into range when overscrolled
            // and drops the tracker.
            case MotionEvent.ACTION_CANCEL:
                if (pinching) {
                    pinching = false;
                    timeLine.onPinchEnd();
                    onPinchEnd();
                }
                if (mIsBeingDragged && (getChildCount() > 0)) {
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    releaseVelocityTracker();
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    protected ValueAnimator blockAnimator;

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Sort and the three Music blocks start the edge-scroll animator, and Null cancels it. Any
     * other block type leaves the animator as it was.
     */
    protected void setTouchBlock(TouchBlockState.TouchBlockType block) {
        touchBlockState.setTouchBlock(block);
        Log.d("StickerScrollView", "setTouchBlock=" + block);
        switch (block) {
            case Sort: {
                blockAnimator.start();
                break;
            }
            case Null:
                blockAnimator.cancel();
                break;
            case MusicLeft:
            case MusicRight:
            case MusicCenter:
                blockAnimator.start();
                break;
        }
    }
}
