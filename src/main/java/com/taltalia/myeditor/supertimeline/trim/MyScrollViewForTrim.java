/*
 * A horizontally scrolling FrameLayout for a trim timeline: it turns finger drags into horizontal
 * scrolling, turns fast releases into OverScroller flings, and reports drag start, drag end, taps
 * and the end of scrolling to subclasses through hooks. onInterceptTouchEvent and onTouchEvent
 * share one set of drag state (active pointer, lastMotionX, mIsBeingDragged, velocity tracker), so
 * a drag can begin in either method. computeScroll advances the scroller on each frame and calls
 * onUserScroll unless a layout pass, a child change, a clamped scroll or a recent window show has
 * set a flag that suppresses it. After a release, a delayed handler message polls the scroll
 * position every 100 ms until it stops changing, then calls onStopScroll. Subclasses supply the
 * scroll range and child width that bound scrolling.
 */
package com.taltalia.myeditor.supertimeline.trim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.taltalia.myeditor.supertimeline.view.StickerScrollView;

public abstract class MyScrollViewForTrim extends FrameLayout {
    /**
     * Polls for the end of scrolling. Each message compares the current scrollX with the value
     * saved at the previous check. If they are equal, nothing moved in the last 100 ms, so
     * onStopScroll fires; otherwise it saves the new value and checks again. Example: saved 300,
     * now 340, so it saves 340 and reschedules; the next check still reads 340, so it stops. The
     * message code is only matched against messages this class sends itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1699120709){
                Log.e("MyScrollView","handleMessage: "+(lastFlingScrollX+"/"+getScrollX()));
                if(lastFlingScrollX == getScrollX()){
                    onStopScroll();
                }else{
                    lastFlingScrollX = getScrollX();
                    // Removing any pending check before sending a new one keeps at most one poll
                    // queued, so repeated calls don't stack polls.
                    handler.removeMessages(1699120709);
                    handler.sendMessageDelayed(handler.obtainMessage(1699120709),100);
                }
            }
        }
    };
    /**
     * scrollX seen at the previous poll; fling sets it before the first poll is queued.
     */
    private int lastFlingScrollX = 0;

    /**
     * -1 means no pointer is tracked. A single-finger down sets it; release or cancel clears it.
     */
    private int activePointerId = -1;
    protected float lastTouchX;
    protected float lastTouchY;
    /**
     * X of the last processed move, in view pixels; drag deltas are measured from it.
     */
    private int lastMotionX;
    protected int mTouchSlop;
    private boolean mIsBeingDragged = false;

    public OverScroller scroller;

    private int overflingDistance;
    private int overscrollDistance;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;

    /**
     * True while two pointers are down; it makes onInterceptTouchEvent claim the gesture from
     * children.
     */
    private boolean isMultiTouch = false;
    /**
     * Stays true until the last finger lifts, so a gesture that ever used two fingers never ends
     * in onTap.
     */
    private boolean hadMultiTouch = false;
    private double pointerSpacing;

    /**
     * True for 100 ms after the window becomes visible; computeScroll skips onUserScroll during
     * that time.
     */
    protected boolean isWindowShown = false;
    /**
     * True only while a scroller step lands strictly between 0 and the scroll range.
     */
    protected boolean isMidScroll = false;

    private StickerScrollView stickerScrollView;

    public MyScrollViewForTrim(Context context) {
        super(context);
        init();
    }

    public MyScrollViewForTrim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScrollViewForTrim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Slop, velocities and overscroll distances come scaled to screen density by
     * ViewConfiguration. The overscroll distance limits drags past an edge and the overfling
     * distance limits flings past an edge.
     */
    private void init(){
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * Used on a down event, so velocity from the previous gesture doesn't carry into the new one.
     */
    private void initOrClearVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * The tracker is recycled after each release or cancel, so it must be recreated before the
     * next addMovement.
     */
    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Release the velocity tracker.
     */
    private void recycleVelocityTracker() {
        // Setting the field to null after recycle forces the next ensure call to obtain a fresh
        // tracker instead of reusing a returned one.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Called only when the event holds exactly two pointers. It hands tracking to the finger that
     * stays: if index 0 lifts, index 1 becomes active, and the other way round. Clearing the
     * tracker keeps the switch between fingers from reading as velocity.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // Unpacks the index of the lifting pointer from the combined action value.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        lastMotionX = (int) ev.getX(newPointerIndex);
        activePointerId = ev.getPointerId(newPointerIndex);
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }
    @Override
    public void addView(View child) {
        // Adding a child marks the next computeScroll as not caused by the user.
        super.addView(child);
        ignoreScroll = true;
        Log.e("MyScrollView","igNoScroll: addView");
    }

    /**
     * Euclidean distance between the first two pointers, raised to at least 200 px. Example: dx 90
     * and dy 120 give 150, which is returned as 200. The event must contain two pointers; every
     * caller checks for a count of 2.
     */
    public double calcPointerSpacing(MotionEvent event) {
        float xDistance = Math.abs(event.getX(0) - event.getX(1));
        float yDistance = Math.abs(event.getY(0) - event.getY(1));
        double spacing = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        if (spacing < 200) {
            spacing = 200;
        }
        return spacing;
    }

    protected void onUserScroll(){
        Log.e("MyScrollView","onUserScroll: ");
    }

    /**
     * Set by addView, removeView, requestLayout, an unchanged layout and scrollToClamped; cleared
     * at the end of each computeScroll, so it only suppresses onUserScroll in the next pass.
     */
    protected boolean ignoreScroll = false;
    @Override
    public void computeScroll() {
        Log.e("MyScrollView","computeScroll : "+ignoreScroll+"/"+isWindowShown);
        if(!ignoreScroll && !isWindowShown){
            onUserScroll();
        }
        // Returns true while a fling or spring-back is running, and advances the scroller's
        // current position.
        if (scroller.computeScrollOffset()) {
            Log.e("MyScrollView","computeScroll2 : yes");
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int range = getScrollRange();

            // Example with range 1000: x of 0 or 1000 clears the flag, x of 500 sets it.
            if (x != 0 && x != range) {
                isMidScroll = true;
            } else {
                isMidScroll = false;
            }
            if (oldX != x || oldY != y) {
                // Not a touch move, so the view may pass either edge by up to overflingDistance;
                // the resulting position arrives through onOverScrolled.
                overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0,
                        overflingDistance, 0, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }
        } else {
            isMidScroll = false;
            Log.e("MyScrollView","computeScroll2 : no");
        }
        ignoreScroll = false;
        // Runs after every pass, whether or not the scroller moved.
        onComputeScrollEnd();
    }

    protected void onComputeScrollEnd(){

    }

    protected void onStopScroll(){
        Log.e("MyScrollView","onStopScroll: ");
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to the range from 0 to getScrollRange(); y passes through unchanged. Example
        // with range 800: -20 becomes 0 and 900 becomes 800.
        if (x < 0) {
            x = 0;
        }
        if (x > getScrollRange()) {
            x = getScrollRange();
        }
        super.scrollTo(x, y);
    }

    /**
     * Uses the same clamp as scrollTo but sets ignoreScroll first, so placing the view from code
     * doesn't trigger onUserScroll in the next computeScroll.
     */
    public void scrollToClamped(int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (x > getScrollRange()) {
            x = getScrollRange();
        }
        ignoreScroll = true;
        super.scrollTo(x, y);
    }

    protected abstract void onDragStart();
    protected abstract void onDragEnd();
    protected abstract void onTap();

    /**
     * Largest scrollX allowed for drags, scrollTo and spring-backs.
     */
    protected abstract int getScrollRange();
    /**
     * Width that fling uses to compute its own upper bound.
     */
    protected abstract int getChildTotalWidth();

    protected int getLastMotionX(){
        return lastMotionX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView","onInterceptTouchEvent: "+ev.getActionMasked());
        // Touch coordinates are stored for subclasses on every event, including ones that return
        // early.
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        final int action = ev.getAction();
        // Once dragging, every move is claimed without any further checks.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // No tracked pointer means no single-finger down was seen, so there is nothing to
                // measure from.
                if (activePointerId == -1) {
                    break;
                }
                final int pointerId = activePointerId;
                final int pointerIndex = ev.findPointerIndex(pointerId);
                if (pointerIndex == -1) {
                    Log.e("MyScrollView","Invalid pointerId=" + pointerId
                            + " in onInterceptTouchEvent");
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                // Example with slop 16: last x 100 and a move to 120 give a difference of 20, so
                // the drag starts and lastMotionX becomes 120.
                final int xDiff = Math.abs(x - lastMotionX);
                Log.e("MyScrollView","f -- cnnn: "+xDiff);
                // A drag starts only once the move exceeds the touch slop.
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    lastMotionX = x;
                    ensureVelocityTracker();
                    mVelocityTracker.addMovement(ev);
                    if (getParent() != null) {
                        // Stops ancestors from intercepting the rest of this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    onDragStart();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Remember location of down touch
                if(ev.getPointerCount() == 1) {
                    final int x1 = (int) ev.getX();
                    final int y1 = (int) ev.getY();
                    lastMotionX = x1;
                    activePointerId = ev.getPointerId(0);

                    initOrClearVelocityTracker();
                    mVelocityTracker.addMovement(ev);
                    // If a fling is still running, the down counts as a drag at once, so the touch
                    // catches the moving content.
                    mIsBeingDragged = !scroller.isFinished();
                }else if(ev.getPointerCount() == 2){
                    // A second finger records its spacing and turns on multi-touch, which makes
                    // this method claim the gesture.
                    pointerSpacing = calcPointerSpacing(ev);
                    isMultiTouch = true;
                    hadMultiTouch = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On up events the count still includes the lifting pointer: 1 means the last
                // finger is leaving, 2 means one of two fingers is leaving.
                if(ev.getPointerCount() == 1) {
                    mIsBeingDragged = false;
                    activePointerId = -1;
                    hadMultiTouch = false;
                }else if(ev.getPointerCount() == 2){
                    isMultiTouch = false;
                    onSecondaryPointerUp(ev);
                }
                break;
        }
        return mIsBeingDragged || isMultiTouch;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A changed layout leaves ignoreScroll as it was.
        super.onLayout(changed, l, t, r, b);
        if (!changed) {
            // Layout size unchanged: the next computeScroll is not a user scroll.
            ignoreScroll = true;
            Log.e("MyScrollView","igNoScroll: onLayout");
        }
    }

    @Override
    protected void onOverScrolled(int newScrollX, int newScrollY, boolean clampedX, boolean clampedY) {
        Log.e("MyScrollView","f -- onOverScrolled: "+newScrollX+",finish="+scroller.isFinished());
        if (!scroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(newScrollX);
            setScrollY(newScrollY);
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            if (clampedX) {
                scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRange(), 0, 0);
            }
        } else {
            super.scrollTo(newScrollX, newScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("MyScrollView","onTouchEvent: "+ev.getActionMasked());
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        ensureVelocityTracker();
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if(ev.getPointerCount() == 1) {
                    /*
                     * If being flinged and user touches, stop the fling. isFinished
                     * will be false if being flinged.
                     */
                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        onDragStart();
                    }

                    // Remember where the motion event started
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastMotionX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                }else if(ev.getPointerCount() == 2){
                    pointerSpacing = calcPointerSpacing(ev);
                    isMultiTouch = true;
                    hadMultiTouch = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if(ev.getPointerCount() == 1) {
                    final int x = (int) ev.getX();
                    // Positive when the finger moves left, which raises scrollX.
                    int deltaX = lastMotionX - x;
                    if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        onDragStart();
                        // Removes the slop so scrolling starts where the slop was crossed, without
                        // a jump. Example: last x 200, x 170, slop 16 gives a delta of 30, which
                        // becomes 14.
                        if (deltaX > 0) {
                            deltaX -= mTouchSlop;
                        } else {
                            deltaX += mTouchSlop;
                        }
                    }
                    if (mIsBeingDragged) {
                        // Scroll to follow the motion event
                        lastMotionX = x;
                        final int oldX = getScrollX();
                        final int oldY = getScrollY();
                        final int range = getScrollRange();
                        final int overscrollMode = getOverScrollMode();
                        // Calling overScrollBy will call onOverScrolled, which
                        // calls onScrollChanged if applicable.
                        if (overScrollBy(deltaX, 0, getScrollX(), 0, range, 0,
                                overscrollDistance, 0, true)) {
                            // Break our velocity if we hit a scroll barrier.
                            mVelocityTracker.clear();
                        }
                    }
                }else if(ev.getPointerCount() == 2){
                    // With two fingers only the spacing is refreshed; the view doesn't scroll.
                    pointerSpacing = calcPointerSpacing(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if(ev.getPointerCount() == 1) {
                    /*
                     * If being flinged and user touches, stop the fling. isFinished
                     * will be false if being flinged.
                     */
                    mIsBeingDragged = !scroller.isFinished();
                    if (mIsBeingDragged) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        onDragStart();
                    }

                    // Remember where the motion event started
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastMotionX = (int) ev.getX(0);
                    activePointerId = ev.getPointerId(0);
                }else if(ev.getPointerCount() == 2){
                    // A second finger going down starts multi-touch, as in onInterceptTouchEvent.
                    pointerSpacing = calcPointerSpacing(ev);
                    isMultiTouch = true;
                    hadMultiTouch = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                if(ev.getPointerCount() == 1) {
                    Log.e("fuck","test1: "+mIsBeingDragged);
                    // A release without a drag is a tap unless two fingers were used. This path
                    // returns before onDragEnd and before the tracker is recycled.
                    if(!mIsBeingDragged){
                        if(!hadMultiTouch)
                            onTap();
                        hadMultiTouch = false;
                        return true;
                    }

                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 1000 give pixels per second, capped at mMaximumVelocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                    Log.e("fuck","test2: "+initialVelocity);
                    if (getChildCount() > 0) {
                        if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                            // Negated because a finger moving right (positive velocity) must lower
                            // scrollX. Example: +2000 px/s calls fling(-2000).
                            fling(-initialVelocity);
                        } else {
                            Log.e("fuck","test3: error");
                            // A slow release starts no fling, but it still queues the stop poll so
                            // onStopScroll follows once the position settles.
                            handler.removeMessages(1699120709);
                            handler.sendMessageDelayed(handler.obtainMessage(1699120709),100);
                        }
                    }

                    // onDragEnd runs only for releases that ended a drag.
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    onDragEnd();
                    recycleVelocityTracker();
                }else if(ev.getPointerCount() == 2){
                    // One of two fingers lifts; tracking moves to the finger that remains.
                    isMultiTouch = false;
                    onSecondaryPointerUp(ev);
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Only a cancel during a drag matters. springBack returns true when the position
                // is out of range and an animation started, and invalidating lets computeScroll
                // run it. onDragEnd isn't called on cancel.
                if (mIsBeingDragged && getChildCount() > 0) {
                    Log.e("fuck","test4: cancel");
                    if (scroller.springBack(getScrollX(), getScrollY(), 0,
                            getScrollRange(), 0, 0)) {
                        postInvalidateOnAnimation();
                    }
                    activePointerId = -1;
                    mIsBeingDragged = false;
                    recycleVelocityTracker();
                }
                break;
        }
        return true;
    }

    public void fling(int velocityX) {
        Log.e("fuck", "test3: error"+velocityX);
        // Flings along x only, between 0 and max(0, child width minus view width), with no
        // overscroll margin. Example: children 3000 wide in a 1080 view give a limit of 1920;
        // narrower children give 0. These bounds come from getChildTotalWidth, not getScrollRange.
        // It saves scrollX, starts the stop poll and schedules computeScroll for the next frame.
        if (getChildCount() > 0) {
            int width = getWidth();
            int right = getChildTotalWidth();

            scroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0,
                    Math.max(0, right - width), 0, 0);
            lastFlingScrollX = getScrollX();
            handler.removeMessages(1699120709);
            handler.sendMessageDelayed(handler.obtainMessage(1699120709),100);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window becomes visible, computeScroll passes in the next 100 ms skip
        // onUserScroll.
        if(visibility == View.VISIBLE){
            isWindowShown = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isWindowShown = false;
                }
            },100);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Like addView, a removal marks the next computeScroll as not caused by the user.
        ignoreScroll = true;
        Log.e("MyScrollView","igNoScroll: removeView");
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request also marks the next computeScroll as not caused by the user.
        ignoreScroll = true;
        Log.e("MyScrollView","igNoScroll: requestLayout");
    }

    public void setStickerScrollView(StickerScrollView stickerScrollView) {
        this.stickerScrollView = stickerScrollView;
    }
}
