/*
 * Implements a vertically scrolling view group inside a SuperTimeLine parent that splits each drag
 * between itself and that parent. Vertical movement scrolls this view, and horizontal movement is
 * passed to the timeline through childOverScrollBy and its fling. onTouchEvent tracks drag, fling,
 * tap and two-finger pinch, and for each it calls the abstract hooks and the matching timeline
 * methods. An OverScroller drives flings, and computeScroll steps it each frame, reporting start
 * and end through onScrollBegin and onScrollFinished. While touchBlocker holds a type other than
 * Null, each touch goes to handleBlockedTouch instead, and setTouchBlock starts or stops
 * touchBlockAnimator to match.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;

public abstract class MusicScrollView extends BasePlugViewGroup {
    /**
     * Parent timeline, assigned in onAttachedToWindow. It receives the horizontal part of drags
     * and flings and every pinch step.
     */
    protected SuperTimeLine timeLine;
    // 当前滚动状态
    private boolean scrolling;

    private VelocityTracker mVelocityTracker;
    // 上次触摸位置
    private float mLastMotionX, mLastMotionY;
    // 是否在拖拽
    private boolean mIsBeingDragged;

    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mTouchSlop;

    /**
     * Distance from the previous pinch event, so each move reports the change since the last event
     * rather than since the pinch began.
     */
    private double pinchDistance;

    private boolean isScaling;
    /**
     * Set when a second finger lands and cleared when the last finger lifts, so ending a pinch is
     * not reported as a tap.
     */
    private boolean wasPinching;


    //手指id
    private int activePointerId;

    //手动拖动的时候最大overScroll值
    private int touchOverScrollY;

    //fling最大overScroll值
    private int flingOverScrollY;

    /**
     * Drives vertical flings only, since fling passes zero for both horizontal limits.
     */
    public OverScroller scroller;

    /**
     * Last touch position after the timeline offset is applied. It is stored before the
     * blocked-touch check, so subclasses can read it in both paths.
     */
    protected float touchX, touchY;

    protected ValueAnimator touchBlockAnimator;

    protected TouchBlockState touchBlocker;

    /**
     * Hands tracking over to the finger that stays down when one of two fingers lifts. Its
     * position, shifted by dx and dy, becomes the new drag origin, and it becomes the active
     * pointer.
     */
    private void updateLastMotion(MotionEvent ev, float dx, float dy) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        ev.getPointerId(pointerIndex);
        // Only indices 0 and 1 are considered: if index 0 lifts, index 1 takes over, and otherwise
        // index 0 does.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        mLastMotionX = ev.getX(newPointerIndex) + dx;
        mLastMotionY = ev.getY(newPointerIndex) + dy;
        activePointerId = ev.getPointerId(newPointerIndex);
        if (mVelocityTracker != null) {
            // Old samples mix two fingers, so clearing them stops a later fling from using a jump
            // between their positions.
            mVelocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public double getPinchDistance(MotionEvent event) {
        float finalX = Math.abs(event.getX(0) - event.getX(1));
        float finalY = Math.abs(event.getY(0) - event.getY(1));
        double d = Math.sqrt(finalX * finalX + finalY * finalY);

        // Distances below 200 are raised to 200. For example, pointers at (0,0) and (30,40) are 50
        // apart but return 200, and 300 apart returns 300.
        return (d < 200f) ? 200f : d;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the fling or spring-back is still running, and it
        // advances the scroller to this frame's position.
        if (scroller.computeScrollOffset()) {
            // Reports the start only once per animation, and the else branch reports the end once
            // when the scroller stops.
            if (!scrolling) {
                scrolling = true;
                onScrollBegin();
            }
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                getOverScrollMode();

                // The horizontal range is 0 and the vertical range is getScrollRange, with
                // flingOverScrollY allowed past either end. isTouchEvent is false because this is
                // animation.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range,
                        0, flingOverScrollY, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

            }
        } else if (scrolling) {
            Log.e("ttttt", "scrollEnd: " + scrolling);
            scrolling = false;
            onScrollFinished();
        }
    }

    protected void onScrollBegin() {
    }

    protected abstract int getScrollRange();

    protected abstract void onTap();

    protected abstract void onDragStart();

    protected abstract void onDragEnd();

    protected abstract void onPinchStart();

    protected abstract void onPinchEnd();

    protected abstract void onPinchScale(double oldDistance, double newDistance);

    protected void onScrollFinished() {
    }

    /**
     * Starts a vertical fling from the current scroll position. The velocity is in pixels per
     * second, and positive values move the content toward larger scrollY.
     */
    public void fling(int velocityY) {
        Log.e("MyScrollView", "fling: child" + velocityY);
        if (getChildCount() > 0) {
            int height = getHeight();
            int bottom = getChildTotalHeight();

            // The upper limit is content height minus view height, floored at 0. With 1500 of
            // content in a 600-high view it is 900, and with 400 of content it is 0, so the fling
            // cannot move.
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,
                    0, Math.max(0, bottom - height));
            // Schedules a redraw so computeScroll runs and steps the scroller.
            postInvalidateOnAnimation();
        }
    }

    protected abstract int getChildTotalHeight();

    protected float getLastMotionX() {
        return mLastMotionX;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching to any parent other than SuperTimeLine throws, so timeLine is non-null for
        // every later touch event.
        if (getParent() instanceof SuperTimeLine){
            timeLine = (SuperTimeLine) getParent();
            timeLine.setMusicScrollView(this);
        }else {
            throw new IllegalStateException("fuck u 别瞎搞");
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.e("MyScrollView", "c -- onOverScrolled: " + scrollX + ",finish=" + scroller.isFinished());

        // While an animation runs, the scroll is set directly and reported, and springBack is
        // started if the horizontal position was clamped. Otherwise the position goes through the
        // normal scrollTo.
        if (!scroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            if (clampedX) {
                scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange());
            }
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Shifts the event horizontally by the timeline offset before any coordinate is read, so
        // every position below is in that shifted space.
        ev.offsetLocation(timeLine.getStickerScrollViewXOffset(), 0);
        touchX = ev.getX();
        touchY = ev.getY();
        // A blocked touch skips drag, pinch and velocity tracking entirely but is still consumed.
        if (touchBlocker.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            handleBlockedTouch(ev);
            return true;
        }
        // 获取系统自带检测器
        ensureVelocityTracker();
        mVelocityTracker.addMovement(ev);
        final int actionMasked = ev.getAction();
        Log.e("MyScrollView", "onTouchEvent: " + ev.getActionMasked() + "/" + ev.getX() + "/" + ev.getY());
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            Log.e("MyScrollView", "onTouchEvent:  ===============");
        }
        switch (actionMasked & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                // With one finger down, any running animation is stopped. If it was still moving,
                // the touch counts as a drag at once, so catching a fling needs no slop.
                if (ev.getPointerCount() == 1) {

                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            // 让父view不要拦截事件
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        onDragStart();
                    }
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // 记录点的位置
                    mLastMotionX = ev.getX();
                    mLastMotionY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                } else if (ev.getPointerCount() == 2) {
                    // A second finger starts a pinch. pinchDistance holds the baseline that the
                    // first move compares against.
                    pinchDistance = getPinchDistance(ev);
                    isScaling = true;
                    timeLine.onPinchStart();
                    onPinchStart();
                    wasPinching = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // 一指或者二指的时候
                if (ev.getPointerCount() == 1) {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    // yDiff holds the horizontal change and xDiff the vertical one, each positive
                    // when the finger moves left or up. A move from x 300 to 280 gives yDiff 20.
                    float yDiff = mLastMotionX - x;
                    float xDiff = mLastMotionY - y;
                    Log.e("MyScrollView", "2onTouchEvent: " + mLastMotionX + "/" + x);

                    if (!mIsBeingDragged && (Math.abs(xDiff) > mTouchSlop || Math.abs(yDiff) > mTouchSlop)) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        onDragStart();
                        // Once the slop is crossed, it is removed from the first step so the
                        // content does not jump. With slop 8 and xDiff 20, the first vertical step
                        // is 12.
                        if (xDiff > mTouchSlop) {
                            xDiff -= mTouchSlop;
                        } else if (xDiff < -mTouchSlop) {
                            xDiff += mTouchSlop;
                        }
                        if (yDiff > mTouchSlop) {
                            yDiff -= mTouchSlop;
                        } else if (yDiff < -mTouchSlop) {
                            yDiff += mTouchSlop;
                        }
                    }
                    if (mIsBeingDragged) {
                        mLastMotionX = x;
                        mLastMotionY = y;
                        getScrollX();
                        getScrollY();
                        final int range = getScrollRange();
                        getOverScrollMode();
                        Log.e("MyScrollView", "1onTouchEvent: " + yDiff + "/" + xDiff);
                        // This view scrolls only vertically by xDiff, with touchOverScrollY
                        // allowed past its range.
                        overScrollBy(0, (int) xDiff, 0, getScrollY(),
                                0, range, 0, touchOverScrollY, true);
                        // The horizontal change yDiff scrolls the timeline within its own range,
                        // with the same overscroll limit on its x axis.
                        timeLine.childOverScrollBy((int) yDiff, 0, timeLine.getScrollX(),timeLine.getScrollY(),timeLine.getScrollRange(),0,touchOverScrollY,0,true);
                    }
                } else if (ev.getPointerCount() == 2) {
                    // Sends the old and new distance to both the timeline and the hook, then keeps
                    // the new one as the next baseline.
                    double newDistance = getPinchDistance(ev);
                    timeLine.onPinchScale(pinchDistance, newDistance);
                    onPinchScale(pinchDistance, newDistance);
                    pinchDistance = newDistance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                if (ev.getPointerCount() == 1) {
                    // 已经拖了，进行fling效果
                    if (mIsBeingDragged) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity is measured in pixels per second, because the unit is 1000 ms,
                        // and capped at mMaximumVelocity.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                        int initialVelocityX = (int) velocityTracker.getXVelocity(activePointerId);
                        Log.e("MyScrollView", "cnm: " + initialVelocityX + "/" + initialVelocity + "/" + (initialVelocity * 1f / initialVelocityX));
                        // 最小滚动速度
                        if ((Math.abs(initialVelocity) > mMinimumVelocity) || Math.abs(initialVelocityX) > mMinimumVelocity) {
                            // Both velocities are negated because a finger moving down or right
                            // should scroll the content back toward smaller offsets. One axis
                            // above the minimum speed is enough to fling both.
                            fling(-initialVelocity);
                            timeLine.fling(-initialVelocityX);
                        }

                        activePointerId = -1;
                        mIsBeingDragged = false;
                        wasPinching = false;
                        onDragEnd();
                        recycleVelocityTracker();
                    } else if (!wasPinching) {
                        onTap();
                        wasPinching = false;
                    } else wasPinching = false;
                } else if (ev.getPointerCount() == 2) {
                    // On lifting one of two fingers, the pinch ends and the remaining finger
                    // becomes the drag origin, so a following one-finger move does not jump.
                    isScaling = false;
                    timeLine.onPinchEnd();
                    onPinchEnd();
                    updateLastMotion(ev, 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged && getChildCount() > 0) {
                    // 当拖动结束的interrupt，会弹回指定点
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    onDragEnd();
                    recycleVelocityTracker();
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        Log.e("MyScrollView", "c -- overScrollBy: " + deltaX + "/" + deltaY);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected abstract boolean handleBlockedTouch(MotionEvent ev);

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    protected void setTouchBlock(TouchBlockState.TouchBlockType type) {
        touchBlocker.setTouchBlock(type);
        Log.d("MyScrollView", "setTouchBlock=" + type);
        // The four named block types start the animator and Null cancels it. Any other type leaves
        // the animator as it is.
        switch (type) {
            case MusicLeft:
            case MusicRight:
            case MusicCenter:
            case Sort:
                touchBlockAnimator.start();
                break;
            case Null:
                touchBlockAnimator.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the view with a null context and attributes. scroller, touchBlocker and
     * touchBlockAnimator must be assigned before touch events, computeScroll or setTouchBlock run.
     */
    protected MusicScrollView() {
        super((Context) null, (AttributeSet) null);
        mMaximumVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }

}
