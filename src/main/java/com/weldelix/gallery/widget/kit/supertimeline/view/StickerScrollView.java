/*
 * Turns raw touch input inside the timeline into vertical scrolling, horizontal scrolling of the
 * parent, flings, taps and two-finger pinches. onInterceptTouchEvent watches the gesture and takes
 * it from child views once movement passes the slop. onTouchEvent then scrolls this view
 * vertically through overScrollBy and the OverScroller, and forwards horizontal deltas, horizontal
 * fling velocity and pinch distances to the parent SuperTimeLine. Any touch mode other than Null
 * sends every event to onBlockedTouch instead. In the sort and music modes a repeating animator
 * also calls onEdgeScroll while the finger stays near either side. The view only works as a direct
 * child of a SuperTimeLine, with which it registers itself on attach.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;

/**
 * Subclasses supply the content height, the vertical scroll range and every gesture callback; this
 * class only classifies events and moves the scroll positions.
 */
public abstract class StickerScrollView extends BasePlugViewGroup {
    /** 记录上次触摸坐标 **/
    private float mLastMotionX;
    /**
     * Both coordinates are stored with the timeline's sticker X offset already added, so values
     * saved in onInterceptTouchEvent and in onTouchEvent share one coordinate space.
     */
    private float mLastMotionY;
    /***
     * 滑动距离以及速度的变量
     */
    public OverScroller scroller;
    /**
     * Obtained lazily and recycled at the end of a drag or cancel, so it may be null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;   // 滑动速度变量
    /**
     * ViewConfiguration
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Set in init to two thirds of the system touch slop.
     */
    private int mTouchSlop; //  触发移动事件的最短距离，如果小于这个距离就不触发移动控件
    private int overscrollDistance;
    /**
     * -1 means no finger is being tracked.
     */
    private int activePointerId = -1;
    private boolean mIsBeingDragged = false;
    /****
     * 是否正在缩放
     */
    private boolean isPinching = false;
    /**
     * Set when a second finger lands, so lifting the last finger afterwards is not reported as a
     * tap.
     */
    private boolean hasMultiTouch = false;

    /**
     * The distance from the previous pinch step, floored at 200 by getPinchDistance, passed to the
     * timeline as the old value on the next move.
     */
    private double pinchDistance; // 捏时，当前捏合距离
    private int overflingDistance;
    protected float touchX;
    protected float touchY;
    protected SuperTimeLine timeLine;
    protected ValueAnimator edgeScrollAnimator;
    /**
     * While its mode is not Null, both touch handlers hand every event to onBlockedTouch and
     * return immediately.
     */
    protected TouchController touchBlockState;

    public StickerScrollView(Context context, TimeLineProvider provider) {
        super(context, provider);
        // The animated value itself is ignored; the animator is only a per-frame tick. With a
        // width of 800, a touchX above 700 calls onEdgeScroll(false), a touchX below 100 calls
        // onEdgeScroll(true), and the middle band does nothing.
        edgeScrollAnimator = ValueAnimator.ofFloat(1f, 0f);
        edgeScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (touchX > getWidth() * 7f / 8 ) {
                    onEdgeScroll(false);
                } else if (touchX < getWidth() * 1f / 8) {
                    onEdgeScroll(true);
                }
            }
        });
        // One second per cycle with infinite repeats, so the tick runs until setTouchBlock(Null)
        // cancels it.
        edgeScrollAnimator.setDuration(1000);
        edgeScrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Starts in Null mode, so touches are handled normally until setTouchBlock is called.
        touchBlockState = new TouchController(TouchController.TouchMode.Null);
        init();
    }

    /**
     * Runs when one of two fingers lifts. It reads the lifting finger's index from the action bits
     * and moves tracking to the other finger. Clearing the velocity samples keeps the finger
     * switch from showing up as a fling.
     */
    private void updateLastMotion(MotionEvent event, float additionalX, float additionalY) {
        final int pointerIndex = (event.getAction()
                & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        event.getPointerId(pointerIndex);
        // With two pointers, if index 0 lifts, tracking moves to index 1; otherwise it moves to
        // index 0.
        int newIndex = pointerIndex == 0 ? 1 : 0;
        mLastMotionX = event.getX(newIndex) + additionalX;
        mLastMotionY = event.getY(newIndex) + additionalY;
        activePointerId = event.getPointerId(newIndex);
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    private boolean scrollChecked = false;

    protected void onScrollStart()
    {

    }

    @Override
    public void computeScroll() {
        // The flag is reset to false at the end of every call, so onScrollStart runs on each
        // computeScroll that starts with it false.
        if(!scrollChecked)
        {
            onScrollStart();
        }
        // The framework calls computeScroll while drawing. Each offset step of a running fling or
        // spring-back is applied through overScrollBy with a vertical range of 0 to
        // getScrollRange() and no horizontal range.
        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                getOverScrollMode();

                // overScrollBy reports the new position through onOverScrolled, which writes the
                // scroll values.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range,
                        0, overflingDistance, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }
        }
        else {
            Log.e("ttttt", "scrollEnd: "+scrollChecked );
        }
        scrollChecked = false;
        // Runs at the end of every call, whether or not the scroller produced a new offset.
        onScrollEnd();
    }

    protected abstract void onDragStart();
    protected abstract void onDragEnd();
    protected abstract void onTap();
    protected void onScrollEnd()
    {}
    protected abstract void onPinchStart();
    protected abstract void onPinchEnd();
    protected abstract void onPinchScale(double distance, double scale);

    /**
     * Flings vertically only, from the current position and between 0 and the content height minus
     * the view height. For content 1500 tall in a 600 view the limit is 900; content shorter than
     * the view gives a limit of 0. Callers pass the negated finger velocity.
     */
    public void fling(int velocityY) {
        Log.e("MyScrollView", "fling: child" + velocityY);
        if (getChildCount() > 0) {
            int height = getHeight();
            int bottom = getChildTotalHeight();
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY,
                    0, 0, 0, Math.max(0, bottom - height));
            // Schedules a frame so that computeScroll starts advancing the fling.
            postInvalidateOnAnimation();
        }
    }

    protected abstract int getChildTotalHeight();

    protected float getLastMotionX() {
        return mLastMotionX;
    }

    protected abstract int getScrollRange();

    /**
     * Called once from the constructor.
     */
    private void init() {
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Integer arithmetic, so a system slop of 24 becomes 16.
        mTouchSlop = configuration.getScaledTouchSlop() * 2 / 3;
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * Used at the start of a gesture so that samples from an earlier gesture are not mixed in.
     */
    private void resetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * Keeps existing samples. It only allocates when the tracker was released.
     */
    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Reads pointers 0 and 1, so the event must have at least two pointers. Fingers 30 px apart in
     * x and 40 px in y are 50 apart, which is raised to the floor of 200.
     */
    public double getPinchDistance(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        double distance = Math.sqrt(x * x + y * y);
        if(distance < 200)
            distance = 200;
        return distance;
    }

    protected abstract boolean onBlockedTouch(MotionEvent event);

    protected abstract void onTouchStarted(MotionEvent event);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the parent so the timeline can reach this view. Any other parent throws
        // IllegalStateException.
        if (getParent() instanceof SuperTimeLine) {
            timeLine = (SuperTimeLine) getParent();
            timeLine.setStickerScrollView(this);
        } else {
            throw new IllegalStateException("fuck u 别瞎搞");
        }
    }

    /*
       事件拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The position is recorded before the block check so the edge-scroll tick sees the finger
        // even while touches are blocked. No timeline offset is added here.
        touchX = ev.getX();
        touchY = ev.getY();
        if (touchBlockState.getMode() != TouchController.TouchMode.Null) {
            onBlockedTouch(ev);
            return true;
        }

        final int action = ev.getAction();

        // Once a drag is under way, every later move is claimed without further checks.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e("MyScrollView", "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                // Adds the timeline offset so this position matches the offset events that
                // onTouchEvent receives.
                final float x = ev.getX(pointerIndex) + timeLine.getStickerScrollViewXOffset();
                final float y = ev.getY(pointerIndex);
                final float dx = Math.abs(x - mLastMotionX);
                final float dy = Math.abs(y - mLastMotionY);
                mVelocityTracker.addMovement(ev);
                Log.e("MyScrollView", "c -- cnnn: " + (dy + dx));

                // Compares the sum of both axes against the slop. With a slop of 16, a move of 10
                // in x and 8 in y gives 18 and starts the drag, even though neither axis passes
                // the slop alone.
                if (dy + dx > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                    mLastMotionY = y;
                    ensureVelocityTracker();
                    if (getParent() != null) {
                        // Stops ancestors from taking the gesture once this view owns the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    onDragStart();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                onTouchStarted(ev);
                // A first finger starts a new gesture. If a fling is still running, the gesture
                // counts as a drag at once, so the touch catches the moving content. A second
                // finger never starts a drag here.
                if (ev.getPointerCount() == 1) {
                    final float x = ev.getX() + timeLine.getStickerScrollViewXOffset();
                    final float y = ev.getY();
                    mLastMotionX = x;
                    mLastMotionY = y;
                    activePointerId = ev.getPointerId(0);

                    resetVelocityTracker();
                    mVelocityTracker.addMovement(ev);
                    mIsBeingDragged = !scroller.isFinished();
                } else {
                    mIsBeingDragged = false;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL: {
                // The pointer count still includes the lifting finger. A count of 1 means the last
                // finger is up and all tracking resets. A count of 2 means one finger of a pair
                // lifted, and tracking moves to the one that remains.
                if (ev.getPointerCount() == 1) {
                    mIsBeingDragged = false;
                    activePointerId = -1;
                    hasMultiTouch = false;
                } else if(ev.getPointerCount() == 2) {
                    isPinching = false;
                    updateLastMotion(ev, timeLine.getStickerScrollViewXOffset(), 0);
                }

            }
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return mIsBeingDragged || isPinching;
    }

    /*
       移动到对应的位置
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.e("MyScrollView", "c -- onOverScrolled: "+scrollX+",finish="+scroller.isFinished());
        // While the scroller is animating, the position is written directly and reported through
        // onScrollChanged. Direct touch drags go through scrollTo instead.
        if (!scroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            if (clampedX)
                scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange());
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Shifts the event in place by the timeline offset, so its x values share a coordinate
        // space with the mLastMotionX stored during interception.
        ev.offsetLocation(timeLine.getStickerScrollViewXOffset(), 0);
        touchX = ev.getX();
        touchY = ev.getY();
        if (touchBlockState.getMode() != TouchController.TouchMode.Null) {
            onBlockedTouch(ev);
            return true;
        }

        ensureVelocityTracker();

        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        Log.e("MyScrollView", "onTouchEvent: " + ev.getActionMasked()+"/"+ev.getX()+"/"+ev.getY());
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            Log.e("MyScrollView", "onTouchEvent:  ===============");
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (ev.getPointerCount() == 1) {
                    // A touch on a running fling becomes a drag and stops the fling, which leaves
                    // the content under the finger.
                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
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
                    // A second finger starts a pinch: the starting distance is stored, and the
                    // timeline is notified before the subclass.
                    pinchDistance = getPinchDistance(ev);
                    isPinching = true;
                    timeLine.onZoomStart();
                    onPinchStart();
                    hasMultiTouch = true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (ev.getPointerCount() == 1) {
                    final float y = ev.getY();
                    final float x = ev.getX();
                    float deltaY = mLastMotionY - y;
                    float deltaX = mLastMotionX - x;
                    Log.e("MyScrollView", "2onTouchEvent: "+mLastMotionX+"/"+x);
                    // Unlike interception, each axis is tested against the slop on its own.
                    if (!mIsBeingDragged && (Math.abs(deltaY) > mTouchSlop || Math.abs(deltaX) > mTouchSlop)) {

                        final ViewParent parent = getParent();
                        if (parent != null) {

                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;

                        onDragStart();
                        // The slop is removed from the first delta so the content does not jump
                        // when dragging starts. With a slop of 16, a deltaY of 25 scrolls 9 and a
                        // deltaY of -25 scrolls -9.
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
                        mLastMotionY = y;
                        mLastMotionX = x;

                        getScrollY();
                        getScrollX();
                        final int range = getScrollRange();
                        getOverScrollMode();

                        Log.e("MyScrollView", "1onTouchEvent: "+deltaX+"/"+deltaY);
                        // The vertical delta scrolls this view within 0 to getScrollRange() plus
                        // the overscroll margin. The horizontal delta scrolls the timeline within
                        // its own range, and the margin is given on its X axis.
                        overScrollBy(0, (int) deltaY, 0, getScrollY(), 0,
                                range, 0, overscrollDistance, true);
                        timeLine.childOverScrollBy((int) deltaX, 0, timeLine.getScrollX(), timeLine.getScrollY(),
                                timeLine.getScrollRange(), 0, overscrollDistance, 0, true);
                    }
                } else if (ev.getPointerCount() == 2) {
                    // The timeline and the subclass receive the previous and the new distance. The
                    // new distance then becomes the baseline for the next move, for example 200
                    // and then 300.
                    double distance = getPinchDistance(ev);
                    timeLine.scaleBy(pinchDistance, distance);
                    onPinchScale(pinchDistance, distance);

                    pinchDistance = distance;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends any pinch and drag. springBack returns the position into range,
                // and a frame is requested only when a spring-back is needed.
                if (isPinching) {
                    isPinching = false;
                    timeLine.onZoomEnd();
                    onPinchEnd();
                }
                if (mIsBeingDragged && getChildCount() > 0) {
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    releaseVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The count includes the lifting finger, so 1 means the gesture is ending.
                if (ev.getPointerCount() == 1) {
                    if (mIsBeingDragged) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity is measured in pixels per second and capped at the system
                        // maximum.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                        int initialVelocityY = (int) velocityTracker.getYVelocity(activePointerId);
                        int initialVelocityX = (int) velocityTracker.getXVelocity(activePointerId);
                        Log.e("MyScrollView", "cnm: "+initialVelocityX+"/"+initialVelocityY+"/"+initialVelocityY*1f/initialVelocityX);
                        // If either axis passes the minimum, both axes are flung with the velocity
                        // negated. A finger moving up at 2000 px/s gives fling(2000), which
                        // scrolls the content toward larger scrollY.
                        if ((Math.abs(initialVelocityY) > mMinimumVelocity)
                                || (Math.abs(initialVelocityX) > mMinimumVelocity)) {
                            fling(-initialVelocityY);
                            timeLine.fling(-initialVelocityX);
                        }

                        activePointerId = -1;
                        mIsBeingDragged = false;
                        hasMultiTouch = false;
                        onDragEnd();
                        releaseVelocityTracker();
                    } else {
                        // A lift that never became a drag counts as a tap, unless a second finger
                        // touched during the gesture.
                        if (!hasMultiTouch) {
                            onTap();
                        }
                        hasMultiTouch = false;
                    }
                } else if(ev.getPointerCount() == 2) {
                    isPinching = false;
                    timeLine.onZoomEnd();
                    onPinchEnd();
                    // Ends the pinch and moves tracking to the remaining finger. No offset is
                    // added here because the event was already shifted at the top of this method.
                    updateLastMotion(ev, 0, 0);
                }
                break;
        }
        // Consumes every event so the whole gesture keeps arriving here.
        return true;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        Log.e("MyScrollView", "c -- overScrollBy: "+deltaX+"/"+deltaY);
        // Logs the deltas, then lets View clamp them and call onOverScrolled.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected abstract void onEdgeScroll(boolean left);

    @Override
    public void removeView(View child) {
        super.removeView(child);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    protected void setTouchBlock(TouchController.TouchMode blockState) {
        // The sort and music modes start the edge-scroll tick, and Null cancels it. Any other
        // mode, such as Block, leaves the animator as it was.
        touchBlockState.setTouchBlock(blockState);
        Log.d("MyScrollView", "setTouchBlock=" + blockState);
        switch (blockState) {
            case Sort:
            case MusicLeft:
            case MusicRight:
            case MusicCenter:
                edgeScrollAnimator.start();
                break;
            case Null:
                edgeScrollAnimator.cancel();
                break;
            default:
                break;
        }
    }
}
