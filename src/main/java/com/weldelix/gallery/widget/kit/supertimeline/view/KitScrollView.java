/*
 * Horizontally scrolling FrameLayout that turns touches into drags and flings, leaving content
 * size, taps and edge auto-scroll to subclasses. A down below headerHeight is recorded in
 * onInterceptTouchEvent. Once the finger moves past the touch slop the view claims the gesture,
 * and onTouchEvent feeds move deltas into overScrollBy and starts an OverScroller fling on
 * release. computeScroll steps the fling each frame and onOverScrolled applies the positions,
 * springing back at the bounds. While a TouchController mode other than Null is set, every event
 * goes to onTouchBlocked, and a repeating animator calls onEdgeAutoScroll while the finger is near
 * either side.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

public abstract class KitScrollView extends FrameLayout {

    /**
     * Height of the top strip where downs are refused; both touch handlers return false for a down
     * there.
     */
    int headerHeight = (int) DisplayUtils.dpToPixel(getContext(), 58);

    /**
     * Drives flings and spring-backs; whether it has finished also decides if a new down continues
     * a drag.
     */
    public OverScroller scroller;
    private StickerScrollView stickerScrollView;
    /**
     * Read from ViewConfiguration in init, already scaled to pixels for this display.
     */
    private int mMinimumVelocity, mMaximumVelocity, mTouchSlop;
    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Sentinel value for no current active pointer. Used by {@link #activePointerId}.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * True while the gesture is a horizontal drag; also set at a down while a fling is still
     * running, so catching a fling continues as a drag without passing the slop again.
     */
    private boolean mIsBeingDragged = false;
    private VelocityTracker mVelocityTracker;
    private double lastPinchDistance;
    private boolean isPinching = false;
    /**
     * X of the last processed position for the active pointer; move deltas are measured from it.
     */
    private int lastMotionX;
    /**
     * Set when a second pointer goes down so the following single-pointer up is not reported as a
     * tap.
     */
    private boolean isMultiTouch = false;
    /**
     * Set at each single-pointer down; while true, the slop check in onInterceptTouchEvent never
     * starts a drag.
     */
    private boolean downInSticker = false;
    /**
     * Extra pixels a finger drag may go past either bound before being clamped.
     */
    private int overscrollDistance;
    /**
     * Extra pixels a fling may go past either bound, passed to overScrollBy from computeScroll.
     */
    private int overflingDistance;
    /**
     * Serves as a frame clock while a touch block is active: the animated value is never read,
     * only the update callback, which runs each frame while the animator repeats.
     */
    protected ValueAnimator touchAnimator;
    /**
     * Latest touch position, written by both touch handlers before anything else so the animator
     * sees it even in blocked mode.
     */
    protected float touchX, touchY;
    protected TouchController touchBlockController;
    /**
     * True for 100 ms after the window becomes visible; computeScroll skips onPreScroll meanwhile.
     */
    protected boolean recentlyVisible;
    /**
     * True while the scroller is running and its position lies strictly between 0 and the scroll
     * range.
     */
    protected boolean isEdgeScrolling;
    /**
     * Set by layout, adding or removing views and scrollToClamped; computeScroll skips onPreScroll
     * while it is set and clears it at the end of each pass, so it lasts one pass.
     */
    protected boolean ignoreScroll;

    public KitScrollView(Context context) {
        super(context);
        touchAnimator = ValueAnimator.ofFloat(1, 0);
        touchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With a width of 800, touches right of 700 auto-scroll with isLeft false and
                // touches left of 100 with isLeft true; the middle does nothing.
                if (touchX > getWidth() * 7f / 8f) {
                    onEdgeAutoScroll(false);
                } else if (touchX < getWidth() * 1f / 8f) {
                    onEdgeAutoScroll(true);
                }
            }
        });
        // The duration only sets the cycle length; with infinite repeat the callbacks continue
        // until setTouchBlock(Null) cancels the animator.
        touchAnimator.setDuration(1000);
        touchAnimator.setRepeatCount(ValueAnimator.INFINITE);
        touchBlockController = new TouchController(TouchController.TouchMode.Null);
        recentlyVisible = false;
        isEdgeScrolling = false;
        ignoreScroll = false;
        init();
    }

    /**
     * Same setup as the single-argument constructor.
     */
    public KitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchAnimator = ValueAnimator.ofFloat(1, 0);
        touchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (touchX > getWidth() * 7f / 8f) {
                    onEdgeAutoScroll(false);
                } else if (touchX < getWidth() * 1f / 8f) {
                    onEdgeAutoScroll(true);
                }
            }
        });
        touchAnimator.setDuration(1000);
        touchAnimator.setRepeatCount(ValueAnimator.INFINITE);
        touchBlockController = new TouchController(TouchController.TouchMode.Null);
        recentlyVisible = false;
        isEdgeScrolling = false;
        ignoreScroll = false;
        init();
    }

    /**
     * Same setup as the single-argument constructor.
     */
    public KitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchAnimator = ValueAnimator.ofFloat(1, 0);
        touchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (touchX > getWidth() * 7f / 8f) {
                    onEdgeAutoScroll(false);
                } else if (touchX < getWidth() * 1f / 8f) {
                    onEdgeAutoScroll(true);
                }
            }
        });
        touchAnimator.setDuration(1000);
        touchAnimator.setRepeatCount(ValueAnimator.INFINITE);
        touchBlockController = new TouchController(TouchController.TouchMode.Null);
        recentlyVisible = false;
        isEdgeScrolling = false;
        ignoreScroll = false;
        init();
    }

    private boolean isInSticker(int x, int y) {
        // Inclusive bounds test against the sticker view's layout rectangle; false whenever
        // stickers are disabled or no sticker view was set.
        boolean result = isStickerEnabled() && stickerScrollView != null && (x >= stickerScrollView.getLeft() && x <= stickerScrollView.getRight() && y >= stickerScrollView.getTop() && y <= stickerScrollView.getBottom());
        Log.e("MyScrollView", "isInSticker: " + result);
        return result;
    }

    private void init() {
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        scroller = new OverScroller(getContext());
        // Slop, fling velocities and overscroll distances are read once here and reused for every
        // gesture.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * Called at each single-pointer down, so velocity from an earlier gesture never mixes into
     * this one.
     */
    private void resetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNeeded() {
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

    @Override
    public void addView(View v) {
        super.addView(v);
        ignoreScroll = true;
        Log.e("MyScrollView", "igNoScroll: addView");
    }

    /**
     * Euclidean distance between pointers 0 and 1, never less than 200, so the event needs at
     * least two pointers; for dx 30 and dy 40 the distance 50 is raised to 200.
     */
    public double getPinchDistance(MotionEvent ev) {
        float x = Math.abs(ev.getX(0) - ev.getX(1));
        float y = Math.abs(ev.getY(0) - ev.getY(1));
        double value = Math.sqrt(x * x + y * y);
        if (value < 200) {
            value = 200;
        }
        return value;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        ev.getPointerId(pointerIndex);
        // Choose a new active pointer and adjust accordingly.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        lastMotionX = (int) ev.getX(newPointerIndex);
        activePointerId = ev.getPointerId(newPointerIndex);
        if (mVelocityTracker != null) {
            // Clearing keeps the velocity from mixing the two fingers' tracks.
            mVelocityTracker.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView", "onTouchEvent: " + ev.getActionMasked());
        touchX = ev.getX();
        touchY = ev.getY();
        // In blocked mode the event is consumed and drag tracking is skipped entirely.
        if (touchBlockController.getMode() != TouchController.TouchMode.Null) {
            onTouchBlocked(ev);
            return true;
        }
        initVelocityTrackerIfNeeded();
        mVelocityTracker.addMovement(ev);
        final int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Returning false for ACTION_DOWN means this view receives no further events of
                // that gesture.
                if (ev.getY() < headerHeight) {
                    return false;
                }
                if (ev.getPointerCount() == 1) {
                    // A down during a running fling stops it and continues as a drag at once.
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
                    // Remember where the motion event started
                    lastMotionX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    final int x = (int) ev.getX();
                    // Positive when the finger moves left, which increases scrollX.
                    int deltaX = lastMotionX - x;
                    if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        onDragStart();
                        // Removes the slop from the first step so the content does not jump: with
                        // slop 8 and a 20 px move left, the first scroll is 12 px.
                        if (deltaX > 0) {
                            deltaX -= mTouchSlop;
                        } else {
                            deltaX += mTouchSlop;
                        }
                    }
                    if (mIsBeingDragged) {
                        lastMotionX = x;
                        final int range = getScrollRange();
                        // The drag may run past either bound by up to overscrollDistance; a true
                        // result means x was clamped.
                        if (overScrollBy(deltaX, 0, getScrollX(), 0, range, 0, overscrollDistance, 0, true)) {
                            // Break our velocity if we hit a scroll barrier.
                            mVelocityTracker.clear();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // ACTION_UP has one pointer; a pointer up with two pointers leaves one finger down
                // and only hands over the active pointer.
                if (ev.getPointerCount() == 1) {
                    if (mIsBeingDragged) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at the maximum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                        if (getChildCount() > 0) {
                            if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                                Log.e("MyScrollView", "initialVelocity: good");
                                // Negated because a finger moving right, with positive velocity,
                                // should lower scrollX.
                                fling(-initialVelocity);
                            } else {
                                Log.e("MyScrollView", "initialVelocity: bad");
                            }
                        }
                        activePointerId = INVALID_POINTER;
                        mIsBeingDragged = false;
                        onDragEnd();
                        recycleVelocityTracker();
                    } else {
                        // A release that never became a drag counts as a tap unless a second
                        // pointer took part in the gesture.
                        if (!isMultiTouch) {
                            onTap();
                        }
                        isMultiTouch = false;
                    }
                } else if (ev.getPointerCount() == 2) {
                    onSecondaryPointerUp(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged && getChildCount() > 0) {
                    // Brings an overscrolled position back into 0..getScrollRange().
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRange(), 0, 0)) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = INVALID_POINTER;
                    mIsBeingDragged = false;
                    onDragEnd();
                    recycleVelocityTracker();
                }
                break;
        }
        return true;
    }

    /**
     * Receives every event from both onInterceptTouchEvent and onTouchEvent while a touch block
     * mode is set; callers ignore the result and consume the event.
     */
    protected abstract boolean onTouchBlocked(MotionEvent ev);

    /**
     * Called when a touch goes down below the header.
     *
     * @param ev Motion event that has occured
     */
    protected abstract void onContentTouchDown(MotionEvent ev);

    /**
     * Called from computeScroll unless the scroll is to be ignored or the view has just become visible.
     */
    protected void onPreScroll() {

    }

    @Override
    public void computeScroll() {
        Log.e("MyScrollView", "computeScroll : " + ignoreScroll + "/" + recentlyVisible);
        if (!ignoreScroll && !recentlyVisible) {
            onPreScroll();
        }
        // computeScrollOffset advances the scroller to the current frame time and returns false
        // once it has finished.
        if (scroller.computeScrollOffset()) {
            // This is called at drawing time by ViewGroup.  We don't want to re-show the scrollbars at this point, which scrollTo will do,
            // so we replicate most of scrollTo here.
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int range = getScrollRange();
            if (x != 0 && x != range) {
                isEdgeScrolling = true;
            } else {
                isEdgeScrolling = false;
            }
            if (oldX != x || oldY != y) {
                // Passing false as isTouchEvent applies overflingDistance; the resulting position
                // reaches onOverScrolled, which sets the scroll.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0, overflingDistance, 0, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }
            // Requests another frame so the fling keeps advancing until the scroller finishes.
            postInvalidateOnAnimation();
        } else {
            isEdgeScrolling = false;
        }
        ignoreScroll = false;
        // Runs on every pass, whether or not the scroller moved.
        onComputeScrollEnd();
    }

    /**
     * Hook called at the end of every computeScroll, after any scroll update for that frame.
     */
    protected void onComputeScrollEnd() {

    }

    /**
     * Drag start. Happens once when drag is started on a KitScrollView.
     */
    protected void onDragStart() {

    }

    /**
     * Drag end. Happens once when finger comes up, after an arbitrary time and distance of drag.
     */
    protected void onDragEnd() {

    }

    /**
     * Tap up. Happens when a single tap has been completed, down and up.
     */
    protected abstract void onTap();

    /**
     * Largest scroll x; drag clamping, spring-back and scrollToClamped all use it as the upper
     * bound.
     */
    protected abstract int getScrollRange();

    /**
     * Used only by fling, whose upper bound is this width minus the view width, floored at 0.
     */
    protected abstract int getChildTotalWidth();

    /**
     * With the default false, isInSticker always returns false and no down counts as on the
     * sticker track.
     */
    protected boolean isStickerEnabled() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView", "onInterceptTouchEvent: " + ev.getActionMasked());
        touchX = ev.getX();
        touchY = ev.getY();
        // Returning true intercepts, so children get no events while a touch block is set.
        if (touchBlockController.getMode() != TouchController.TouchMode.Null) {
            onTouchBlocked(ev);
            return true;
        }
        final int action = ev.getAction();
        // Once dragging, moves are claimed before any other check.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }
        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on us.
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e("MyScrollView", "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                    break;
                }
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                final int xDiff = Math.abs(x - lastMotionX);
                Log.e("MyScrollView", "f -- cnnn: " + xDiff);
                // xDiff is measured from the down position; lastMotionX then moves here so the
                // first drag step in onTouchEvent starts from this point.
                if (!downInSticker && xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    lastMotionX = x;
                    initVelocityTrackerIfNeeded();
                    mVelocityTracker.addMovement(ev);
                    // Prevent our ScrollView from being intercepted as well.
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    onDragStart();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 1) {
                    /* Release the drag */
                    mIsBeingDragged = false;
                    activePointerId = INVALID_POINTER;
                    isMultiTouch = false;
                    break;
                } else if (ev.getPointerCount() == 2) {
                    // A pointer up with two pointers down ends the pinch and makes the remaining
                    // finger active.
                    isPinching = false;
                    onSecondaryPointerUp(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
                if (ev.getY() < headerHeight) {
                    return false;
                }
                // Called for every down below the header, single or multi-pointer, before any drag
                // state changes.
                onContentTouchDown(ev);
                if (ev.getPointerCount() == 1) {
                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();
                    lastMotionX = x;
                    activePointerId = ev.getPointerId(0);
                    resetVelocityTracker();
                    mVelocityTracker.addMovement(ev);
                    /* A touch on the sticker track ends any drag and stops the fling;
                     * elsewhere a running fling keeps the drag going.
                     */
                    downInSticker = isInSticker(x + getScrollX(), y);
                    if (downInSticker) {
                        final boolean wasBeingDragged = mIsBeingDragged;
                        mIsBeingDragged = false;
                        if (wasBeingDragged) {
                            onDragEnd();
                        }
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                    } else {
                        mIsBeingDragged = !scroller.isFinished();
                    }
                } else if (ev.getPointerCount() == 2) {
                    // getPinchDistance floors this at 200.
                    lastPinchDistance = getPinchDistance(ev);
                    isPinching = true;
                    isMultiTouch = true;
                }
                break;
            }
        }
        // True steals the gesture from children and routes the remaining events to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!changed) {
            ignoreScroll = true;
            Log.e("MyScrollView", "igNoScroll: onLayout");
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.e("MyScrollView", "f -- onOverScrolled: " + scrollX + ",finish=" + scroller.isFinished());
        // While the scroller runs, as in a fling or spring-back, the position is set directly, and
        // a clamp in x starts a spring-back into 0..range; with no animation running, as during a
        // finger drag, it falls back to scrollTo.
        if (!scroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            if (clampedX) {
                scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRange(), 0, 0);
            }
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Skip onPreScroll for a short while after becoming visible
            recentlyVisible = true;
            // Clears the flag 100 ms later, ending the window in which computeScroll skips
            // onPreScroll.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    recentlyVisible = false;
                }
            }, 100);
        }
    }

    public void fling(int velocityX) {
        Log.e("MyScrollView", "fling: Father" + velocityX);
        if (getChildCount() > 0) {
            int width = getWidth();
            int totalWidth = getChildTotalWidth();
            // A total width of 3000 and a view width of 1080 allow 0..1920; content narrower than
            // the view gives 0..0.
            scroller.fling(getScrollX(), getScrollY(), // start
                    velocityX, 0, // velocities
                    0, Math.max(0, totalWidth - width), 0, 0); // bounds
            postInvalidateOnAnimation();
        }
    }

    /**
     * Clamps x to 0..getScrollRange() and makes the next computeScroll pass skip onPreScroll; -50
     * becomes 0, and 5000 with a range of 1920 becomes 1920. The upper clamp runs last, so a
     * negative range wins.
     */
    public void scrollToClamped(int x, int y) {
        int lol = x;
        if (lol < 0) {
            lol = 0;
        }
        if (lol > getScrollRange()) {
            lol = getScrollRange();
        }
        ignoreScroll = true;
        super.scrollTo(lol, y);
    }

    protected int getLastMotionX() {
        return lastMotionX;
    }

    /**
     * Called once per animator frame while blocked; isLeft is true when the touch is in the left
     * eighth of the width.
     */
    protected abstract void onEdgeAutoScroll(boolean isLeft);

    @Override
    public void removeView(View v) {
        super.removeView(v);
        ignoreScroll = true;
        Log.e("MyScrollView", "igNoScroll: removeView");
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        ignoreScroll = true;
        Log.e("MyScrollView", "igNoScroll: requestLayout");
    }

    public void setStickerScrollView(StickerScrollView stickerScrollView) {
        this.stickerScrollView = stickerScrollView;
    }

    protected void setTouchBlock(TouchController.TouchMode mode) {
        touchBlockController.setTouchBlock(mode);
        Log.d("MyScrollView", "setTouchBlock=" + mode);
        // Modes not listed leave the animator as it is; starting it begins the per-frame edge
        // checks, and cancelling stops them.
        switch (mode) {
            case Sort:
            case MusicLeft:
            case MusicRight:
            case MusicCenter:
                touchAnimator.start();
                break;
            case Null:
                touchAnimator.cancel();
                break;
        }
    }
}
