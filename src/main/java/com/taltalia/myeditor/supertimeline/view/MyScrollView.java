/*
 * Turns the touch stream of an abstract, horizontally scrolling timeline container into drags,
 * flings, taps and two-finger pinches, and reports each through subclass hooks.
 * onInterceptTouchEvent takes the gesture from children once a finger passes touch slop, except
 * over the sticker or music strips. onTouchEvent then scrolls through overScrollBy and starts an
 * OverScroller fling on release, and computeScroll advances that fling frame by frame and reports
 * user scrolling. The flags ignoreScroll and suppressScroll hold back that report after layout,
 * child changes, programmatic scrolls or the window becoming visible. While a touch block is set,
 * every event goes to onBlockedTouch, and a repeating animator fires edge-scroll callbacks when
 * the finger rests in the outer eighth of the width.
 */
package com.taltalia.myeditor.supertimeline.view;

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

public abstract class MyScrollView extends FrameLayout {
    /**
     * Read from ViewConfiguration in init; overscrollDistance caps overscroll during a drag and
     * overflingDistance caps it during a fling, both passed to overScrollBy.
     */
    private int overscrollDistance;
    private int overflingDistance;
    /**
     * Driven by fling and springBack and stepped in computeScroll; isFinished() is false while a
     * fling or spring-back is still running.
     */
    public OverScroller scroller;
    protected int scrollState;
    /**
     * -1 means no pointer is tracked; set on a single-finger down and reset on the last finger up
     * or on cancel.
     */
    private int activePointerId = -1;
    /**
     * Fling velocity bounds in pixels per second; a release below the minimum does not fling, and
     * measured velocity is capped at the maximum.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    protected int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    /**
     * True once horizontal movement passes the touch slop, or on a down that lands while the
     * scroller is still moving.
     */
    private boolean mIsBeingDragged = false;
    /**
     * True while two pointers are down; it makes onInterceptTouchEvent claim the events so the
     * pinch reaches onTouchEvent.
     */
    private boolean isPinching = false;
    /**
     * Raw coordinates of the latest event seen by either touch method; the edge animator reads
     * lastTouchX on each frame.
     */
    protected float lastTouchX;
    protected float lastTouchY;
    /**
     * Span of the previous two-finger event, already floored by getPinchSpan, handed to
     * onPinchScale as the old value.
     */
    private double lastPinchSpan;
    // 是否启动缩放场景
    private boolean pinchStarted = false;
    /**
     * Cleared only in onTouchEvent when the last pointer lifts or the gesture is cancelled; while
     * it is false the edge animator does nothing.
     */
    protected boolean isTouching;
    /**
     * Forces onUserScroll in computeScroll even when ignoreScroll or suppressScroll is set.
     */
    protected boolean isAtEdge;
    /**
     * Only its frame callbacks are used, as a repeating timer; the animated value itself is never
     * read.
     */
    protected ValueAnimator edgeAnimator;
    /**
     * Integer x of the active pointer at the last accepted move, in view coordinates; drag deltas
     * are measured from it.
     */
    private int lastMotionX;
    private MusicScrollView musicScrollView;
    private StickerScrollView stickerScrollView;
    /**
     * Any type other than Null makes both touch methods consume the event and forward it to
     * onBlockedTouch.
     */
    protected TouchBlockState touchBlockController;
    /**
     * Set by suppressScrollFor and on window visibility, cleared by a delayed runnable; while set,
     * computeScroll skips onUserScroll unless isAtEdge.
     */
    protected boolean suppressScroll;
    protected boolean isOverScrolling;
    /**
     * Kept as one instance so suppressScrollFor can remove a pending reset before posting a new
     * one.
     */
    private Runnable resetSuppressRunnable;
    /**
     * Records whether the edge animator was running at detach, so onAttachedToWindow can resume
     * it.
     */
    private boolean edgeAnimatorPaused;

    /**
     * The three constructors perform identical setup, so a change to one needs to be repeated in
     * the other two.
     */
    public MyScrollView(Context context) {
        super(context);
        // Runs from 1 to 0 over 1000 ms and repeats indefinitely, giving a callback on every
        // animation frame until it is cancelled.
        edgeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Edge scrolling only happens while a finger is down, even if the animator is
                // still running.
                if(!isTouching) return;
                // Example with width 800: lastTouchX above 700 calls onEdgeScroll(false), below
                // 100 calls onEdgeScroll(true), and anything between clears isAtEdge.
                if(lastTouchX > getWidth() * 7f / 8 ) {
                    isAtEdge = true;
                    onEdgeScroll(false);
                } else if(lastTouchX < getWidth() * 1f / 8) {
                    isAtEdge = true;
                    onEdgeScroll(true);
                } else {
                    isAtEdge = false;
                }
            }
        });
        edgeAnimator.setDuration(1000);
        // Only setTouchBlock(Null) or detaching from the window cancels the animator.
        edgeAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Starts unblocked, so touches go through normal scroll handling until setTouchBlock is
        // called.
        touchBlockController = new TouchBlockState(TouchBlockState.TouchBlockType.Null);
        suppressScroll = false;
        isOverScrolling = false;
        resetSuppressRunnable = new Runnable() {
            @Override
            public void run() {
                suppressScroll = false;
            }
        };
        ignoreScroll = false;
        // Must run before any touch or draw, since the touch and scroll code dereferences scroller
        // without a null check.
        init();
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(!isTouching) return;
                if(lastTouchX > getWidth() * 7f / 8 ) {
                    isAtEdge = true;
                    onEdgeScroll(false);
                } else if(lastTouchX < getWidth() * 1f / 8) {
                    isAtEdge = true;
                    onEdgeScroll(true);
                } else {
                    isAtEdge = false;
                }
            }
        });
        edgeAnimator.setDuration(1000);
        edgeAnimator.setRepeatCount(ValueAnimator.INFINITE);

        touchBlockController = new TouchBlockState(TouchBlockState.TouchBlockType.Null);
        suppressScroll = false;
        isOverScrolling = false;
        resetSuppressRunnable = new Runnable() {
            @Override
            public void run() {
                suppressScroll = false;
            }
        };
        ignoreScroll = false;
        init();
    }

    /**
     * Same setup as the single-argument constructor, with a default style attribute.
     */
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(!isTouching) return;
                if(lastTouchX > getWidth() * 7f / 8 ) {
                    isAtEdge = true;
                    onEdgeScroll(false);
                } else if(lastTouchX < getWidth() * 1f / 8) {
                    isAtEdge = true;
                    onEdgeScroll(true);
                } else {
                    isAtEdge = false;
                }
            }
        });
        edgeAnimator.setDuration(1000);
        edgeAnimator.setRepeatCount(ValueAnimator.INFINITE);

        touchBlockController = new TouchBlockState(TouchBlockState.TouchBlockType.Null);
        suppressScroll = false;
        isOverScrolling = false;
        resetSuppressRunnable = new Runnable() {
            @Override
            public void run() {
                suppressScroll = false;
            }
        };
        ignoreScroll = false;
        init();
    }

    /**
     * x is in content coordinates (callers add getScrollX()) and y in view coordinates; the bounds
     * checks are inclusive. A strip counts only if its scrollable hook returns true and its view
     * has been set. Both hooks return false in this class.
     */
    private boolean isInStickerArea(int x, int y) {
        boolean isInSticker = isStickerScrollable() && stickerScrollView != null &&
                x >= stickerScrollView.getLeft() && x <= stickerScrollView.getRight() &&
                y >= stickerScrollView.getTop() && y <= stickerScrollView.getBottom();
        boolean isInMusic = isMusicScrollable() && musicScrollView != null &&
                x >= musicScrollView.getLeft() && x <= musicScrollView.getRight() &&
                y >= musicScrollView.getTop() && y <= musicScrollView.getBottom();

        Log.e("MyScrollView", "isInSticker: " + isInMusic);

        return isInSticker || isInMusic;
    }

    /**
     * Caches density-scaled touch and fling constants; it runs once per instance from the
     * constructor.
     */
    private void init() {
        // Children are laid out by their clip bounds rather than their optical bounds.
        setLayoutMode(LAYOUT_MODE_CLIP_BOUNDS);

        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * Used at the start of a gesture so velocity samples from an earlier gesture are discarded.
     */
    private void resetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * Unlike resetVelocityTracker, this keeps any samples already collected in the current
     * gesture.
     */
    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the platform pool; the next gesture obtains a fresh one.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Called only when two pointers are down, so the pointer that is not lifting sits at the other
     * index: if index 0 lifts, index 1 becomes active. The tracker is cleared so velocity from the
     * lifted finger does not carry into the next fling.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        // Make the other pointer the new active pointer.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        lastMotionX = (int) ev.getX(newPointerIndex);
        activePointerId = ev.getPointerId(newPointerIndex);
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    /**
     * Set by addView, removeView, requestLayout, an unchanged onLayout and scrollToClamped, and
     * cleared at the end of every computeScroll, so it skips the report for one pass only.
     */
    protected boolean ignoreScroll;

    /**
     * 在给定的毫秒数内不触发onUserScroll
     * @param duration 毫秒
     */
    public void suppressScrollFor(int duration) {
        // Each call restarts the timer, so suppression lasts duration milliseconds from the latest
        // call.
        suppressScroll = true;
        getHandler().removeCallbacks(resetSuppressRunnable);
        getHandler().postDelayed(resetSuppressRunnable, duration);
    }

    protected boolean isDragging() {
        return mIsBeingDragged;
    }

    /**
     * Only this single-argument addView overload sets ignoreScroll.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        ignoreScroll = true;
        Log.e("MyScrollView", "igNoScroll: addView");
    }

    /**
     * Straight-line distance between pointers 0 and 1, floored at 200 px. Example: offsets 30 and
     * 40 give 50, so 200 is returned; offsets 300 and 400 give 500.
     */
    public double getPinchSpan(MotionEvent ev) {
        float dx = Math.abs(ev.getX(0) - ev.getX(1));
        float dy = Math.abs(ev.getY(0) - ev.getY(1));
        double span = Math.sqrt(dx * dx + dy * dy);
        return span < 200.0d ? 200.0d : span;
    }

    /**
     * Receives every event while a touch block is set; both callers ignore its return value and
     * consume the event.
     */
    abstract protected boolean onBlockedTouch(MotionEvent ev);

    /**
     * Called from onInterceptTouchEvent for every down and pointer-down, including a second
     * finger, before any drag or pinch state changes.
     */
    abstract protected void onTouchDown(MotionEvent ev);

    /**
     * Public route to the protected overScrollBy, with the same arguments; its result ends up in
     * onOverScrolled.
     */
    public boolean scrollOverBounds(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                    int maxOverScrollY, boolean isTouchEvent){
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Default only logs; called from computeScroll when the scroll is not being ignored or
     * suppressed.
     */
    protected void onUserScroll() {
        Log.e("MyScrollView", "onUserScroll: ");
    }

    /**
     * Runs as part of each draw pass. It reports the scroll first, then advances the fling, then
     * clears ignoreScroll, and calls onComputeScrollEnd last.
     */
    @Override
    public void computeScroll() {
        // isAtEdge overrides both flags, so scrolling driven by onEdgeScroll is still reported
        // during a programmatic or suppressed period.
        if(isAtEdge || (!ignoreScroll && !suppressScroll)) {
            onUserScroll();
        }

        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int range = getScrollRange();
            // Example with range 1000: a scroller x of 500 sets the flag and 0 or 1000 clears it;
            // it is also cleared once the scroller has finished.
            if(x != 0 && x != range) {
                isOverScrolling = true;
            } else {
                isOverScrolling = false;
            }
            if (oldX != x || oldY != y) {
                final int overScrollMode = getOverScrollMode();
                // isTouchEvent is false, so the fling limit overflingDistance applies; the new
                // position is applied in onOverScrolled.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0,
                        overflingDistance, 0, false);
                // Notifies listeners after overScrollBy has moved the view, comparing against the
                // position read before this frame.
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }
        } else {
            isOverScrolling = false;
        }
        // Cleared after the report decision, so only the pass that follows an ignored change is
        // skipped.
        ignoreScroll = false;
        onComputeScrollEnd();
    }

    /**
     * Paired with onDragEnd; called once the drag flag turns true, after the parent is told not to
     * intercept.
     */
    abstract protected void onDragStart();

    abstract protected void onDragEnd();

    /**
     * Called on the last finger's release when no drag happened and no pinch took place during the
     * gesture.
     */
    abstract protected void onTapWithoutDrag();

    /**
     * Called at the end of every computeScroll, whether or not a fling is running.
     */
    protected void onComputeScrollEnd() {

    }

    /**
     * Called only from onTouchEvent, when a second finger goes down.
     */
    abstract protected void onPinchStart();

    abstract protected void onPinchEnd();

    /**
     * Returning false here makes isInStickerArea ignore the sticker strip; the same applies to
     * isMusicScrollable and the music strip.
     */
    protected boolean isStickerScrollable() {
        return false;
    }

    protected boolean isMusicScrollable() {
        return false;
    }

    /**
     * Called on each two-finger move with the previous and current spans, both at least 200 px.
     */
    abstract protected void onPinchScale(double lastPinchSpan, double span);

    /**
     * Clamps x to [0, range] and marks ignoreScroll so the move is not reported as a user scroll.
     * Example with range 500: -20 becomes 0 and 600 becomes 500.
     */
    public void scrollToClamped(int x, int y) {
        if(x < 0) {
            x = 0;
        }
        if(x > getScrollRange()) {
            x = getScrollRange();
        }
        ignoreScroll = true;
        super.scrollTo(x, y);
    }

    /**
     * velocityX is in pixels per second, horizontal only, with the final x bounded to [0, max(0,
     * childTotalWidth - width)]. Example: children 3000 wide in a 1000-wide view allow up to 2000.
     * postInvalidateOnAnimation makes computeScroll run on the next frame.
     */
    public void fling(int velocityX) {
        Log.e("fuck", "test3: error" + velocityX);
        if (getChildCount() > 0) {
            final int width = getWidth();
            int right = getChildTotalWidth();
            scroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0, Math.max(0, right - width), 0, 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Total content width, used to set the fling's right bound.
     */
    protected abstract int getChildTotalWidth();

    protected int getLastMotionX() {
        return lastMotionX;
    }

    /**
     * Largest allowed scrollX, used by every clamp, by overScrollBy and by springBack.
     */
    abstract protected int getScrollRange();

    /**
     * Decides whether to take the gesture from children. Returning true sends the rest of the
     * gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView", "onInterceptTouchEvent: " + ev.getActionMasked());
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        // A blocked state consumes every event from the first one on, so children never see it.
        if(touchBlockController.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            onBlockedTouch(ev);
            return true;
        }
        /*
         * This method only determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */

        /*
        * Shortcut the most recurring case: the user is in the dragging
        * state and he is moving his finger.  We want to intercept this
        * motion.
        */
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        // The base class gets a chance to claim the event before any slop check.
        if(super.onInterceptTouchEvent(ev)) {
            return true;
        }

        // Masking strips the pointer index so pointer-down and pointer-up events match their
        // cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                /*
                 * mIsBeingDragged == false, otherwise the shortcut would have caught it. Check
                 * whether the user has moved far enough from his original down touch.
                 */
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                // The tracked pointer can be missing from this event, in which case nothing is
                // decided.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e("MyScrollView", "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);

                final int xDiff = Math.abs(x-lastMotionX);
                Log.e("MyScrollView", "f -- cnnn: " + xDiff);

                // Converted to content coordinates; a finger over a strip never starts a drag
                // here, so the child keeps the gesture.
                if (isInStickerArea(x + getScrollX(), y)) {
                    break;
                }

                // Example with slop 8: a down at x 100 then a move to 109 gives a difference of 9,
                // so the drag starts and lastMotionX becomes 109.
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    lastMotionX = x;
                    initVelocityTracker();
                    mVelocityTracker.addMovement(ev);

                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps ancestors from taking the gesture once this view has started
                        // dragging.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    onDragStart();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                onTouchDown(ev);

                if(ev.getPointerCount() == 1) {
                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();
                    lastMotionX = x;
                    activePointerId = ev.getPointerId(0);

                    // A new gesture begins here, so old velocity samples are dropped.
                    resetVelocityTracker();
                    mVelocityTracker.addMovement(ev);

                    // 点在sticker或音乐区域时不开始拖动，并停止惯性滚动
                    if(isInStickerArea(x + getScrollX(), y)) {
                        boolean wasDragging = mIsBeingDragged;
                        // 之前处于拖动状态则通知拖动结束
                        mIsBeingDragged = false;
                        if(wasDragging) {
                            onDragEnd();
                        }

                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                    } else {
                        // A touch that lands during a fling counts as a drag, so the gesture is
                        // intercepted at once and onTouchEvent stops the fling.
                        mIsBeingDragged = !scroller.isFinished();
                    }
                } else if(ev.getPointerCount() == 2) {
                    // Records the starting span; isPinching makes this method return true so the
                    // pinch moves reach onTouchEvent.
                    lastPinchSpan = getPinchSpan(ev);
                    isPinching = true;
                    pinchStarted = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so 1 means the last
                // finger.
                if (ev.getPointerCount() == 1) {
                    mIsBeingDragged = false;
                    activePointerId = -1;

                    pinchStarted = false;
                } else if(ev.getPointerCount() == 2){
                    isPinching = false;
                    onSecondaryPointerUp(ev);
                }
                break;
        }

        /*
        * Intercept motion events only while dragging or pinching.
        */
        return mIsBeingDragged || isPinching;
    }

    /**
     * A layout pass that did not change bounds still sets ignoreScroll, so the next computeScroll
     * does not report it as a user scroll.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!changed) {
            ignoreScroll = true;
            Log.e("MyScrollView", "igNoScroll: onLayout");
        }
    }

    /**
     * Receives the position computed by overScrollBy. During a fling it sets the scroll directly,
     * and if the position was clamped it springs back into [0, range]. Otherwise it uses
     * View.scrollTo, which skips this class's clamping scrollTo, so overscroll from a drag is
     * kept.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.e("MyScrollView", "f -- onOverScrolled: " + scrollX + ",finish=" + scroller.isFinished());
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

    /**
     * Performs the actual scrolling and pinching and always returns true, consuming every event it
     * receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView", "onTouchEvent: " + ev.getActionMasked());

        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        // isTouching turns false only when the last pointer lifts or the gesture is cancelled;
        // every other event sets it true.
        if(ev.getPointerCount() == 1 &&
                (ev.getActionMasked() == MotionEvent.ACTION_UP ||
                ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ||
                ev.getActionMasked() == MotionEvent.ACTION_CANCEL)){
            isTouching = false;
            isAtEdge = false;
        } else {
            isTouching = true;
        }
        Log.e("MyScrollView", "isTouching: " + isTouching);
        if(touchBlockController.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            onBlockedTouch(ev);
            return true;
        }
        // Every event is recorded, so the release velocity reflects the whole drag.
        initVelocityTracker();
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (ev.getPointerCount() == 1) {
                    // A down during a fling becomes a drag immediately, and the fling is aborted
                    // just below.
                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        onDragStart();
                    }

                    /*
                    * If being flinged and user touches, stop the fling. isFinished
                    * will be false if being flinged.
                    */
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    // Remember where the motion event started
                    lastMotionX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                } else if(ev.getPointerCount() == 2){
                    lastPinchSpan = getPinchSpan(ev);
                    isPinching = true;
                    onPinchStart();

                    pinchStarted = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if(ev.getPointerCount() == 1) {
                    final int x = (int) ev.getX();
                    // Moving the finger left gives a positive delta, which increases scrollX.
                    int deltaX = lastMotionX - x;

                    if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        onDragStart();
                        // The slop is removed from the first delta so content does not jump by the
                        // slop distance. Example with slop 8: a delta of 12 scrolls 4.
                        if (deltaX > 0) {
                            deltaX -= mTouchSlop;
                        } else {
                            deltaX += mTouchSlop;
                        }
                    }

                    if (mIsBeingDragged) {
                        lastMotionX = x;

                        final int oldX = getScrollX();
                        final int oldY = getScrollY();
                        final int range = getScrollRange();
                        final int overscrollMode = getOverScrollMode();
                        // A true result means the move was clamped at a bound; the velocity
                        // samples are cleared so releasing against the edge does not fling.
                        if (overScrollBy(deltaX, 0, getScrollX(), 0, range, 0,
                                overscrollDistance, 0, true)) {
                            mVelocityTracker.clear();
                        }
                    }
                } else if(ev.getPointerCount() == 2) {
                    // Each two-finger move reports the previous and current spans and then stores
                    // the current one.
                    double span = getPinchSpan(ev);
                    onPinchScale(lastPinchSpan, span);
                    lastPinchSpan = span;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                if(ev.getPointerCount() == 1) {
                    Log.e("fuck", "test1: " + mIsBeingDragged);
                    if (mIsBeingDragged) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Units of 1000 give pixels per second, capped at mMaximumVelocity.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                        Log.e("fuck", "test2: " + initialVelocity);
                        if (getChildCount() > 0) {
                            if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                                // Negated because a finger moving left reports negative velocity
                                // but must raise scrollX.
                                fling(-initialVelocity);
                            } else {
                                Log.e("fuck", "test3: error");
                            }
                        }
                        activePointerId = -1;
                        mIsBeingDragged = false;

                        onDragEnd();

                        recycleVelocityTracker();
                        pinchStarted = false;
                    } else {
                        // A release that had no drag counts as a tap only if no pinch happened
                        // during the gesture.
                        if(!pinchStarted) {
                            onTapWithoutDrag();
                        }
                        pinchStarted = false;
                    }
                } else if(ev.getPointerCount() == 2) {
                    isPinching = false;
                    onPinchEnd();
                    // Hands tracking to the remaining finger after the pinch ends.
                    onSecondaryPointerUp(ev);
                }

                break;
            }
            // Cancelling ends any drag and pinch; springBack returns an overscrolled position to
            // [0, range] and posts a frame only if it has to move.
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged && getChildCount() > 0) {
                    Log.e("fuck", "test4: cancel");
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRange(), 0, 0)) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    recycleVelocityTracker();
                    onDragEnd();
                }
                if (isPinching) {
                    isPinching = false;
                    onPinchEnd();
                }
                pinchStarted = false;
                break;
        }
        return true;
    }

    /**
     * Uses its own runnable rather than resetSuppressRunnable, so a later suppressScrollFor does
     * not remove this 100 ms reset.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            suppressScroll = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressScroll = false;
                }
            }, 100);
        }
    }

    /**
     * The edge animator resumes only if it was running at detach and a touch block is still set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (edgeAnimatorPaused && touchBlockController.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
            edgeAnimator.start();
        }
        edgeAnimatorPaused = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recorded before cancel, because cancelling makes isStarted() return false.
        edgeAnimatorPaused = edgeAnimator.isStarted();
        edgeAnimator.cancel();
        super.onDetachedFromWindow();
    }

    abstract protected void onEdgeScroll(boolean isToRight);

    /**
     * Mirrors addView: removing a child skips the next scroll report.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        ignoreScroll = true;
        Log.e("MyScrollView", "igNoScroll: removeView");
    }

    /**
     * Any layout request, including ones from children, skips the next scroll report.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        ignoreScroll = true;
    }

    /**
     * Clamps x to [0, range] before scrolling; y is passed through unchanged and ignoreScroll is
     * not touched.
     */
    @Override
    public void scrollTo(int x, int y) {
        if(x < 0) {
            x = 0;
        }
        if(x > getScrollRange()) {
            x = getScrollRange();
        }
        super.scrollTo(x, y);
    }

    /**
     * Its bounds are used by isInStickerArea when isMusicScrollable returns true.
     */
    public void setMusicScrollView(MusicScrollView musicScrollView) {
        this.musicScrollView = musicScrollView;
    }

    /**
     * Its bounds are used by isInStickerArea when isStickerScrollable returns true.
     */
    public void setStickerScrollView(StickerScrollView stickerScrollView) {
        this.stickerScrollView = stickerScrollView;
    }

    /**
     * Each non-Null type listed starts the edge animator so the timeline can scroll while a block
     * is active, and Null cancels it. The stored type also routes events to onBlockedTouch.
     */
    protected void setTouchBlock(TouchBlockState.TouchBlockType touchBlockType) {
        touchBlockController.setTouchBlock(touchBlockType);
        Log.d("MyScrollView", "setTouchBlock=" + touchBlockType);
        switch (touchBlockType) {
            case Sort:
            case MusicCenter:
            case MusicLeft:
            case MusicRight:
            case StickerCenter:
            case StickerLeft:
            case StickerRight:
                edgeAnimator.start();
                break;
            case Null:
                edgeAnimator.cancel();
                break;
        }
    }
}
