/*
 * Frame layout that lets the user drag its content downward, animating each step with a Scroller
 * and reporting each step, and how far along the allowed travel it is, to a callback. onTouchEvent
 * turns raw Y movement into steps, smoothScrollBy starts the animation, and computeScroll drives
 * it frame by frame. scrollY is held between about -maxDistance and -5, and maxDistance follows
 * the view height.
 */
package com.weldelix.widgetlib.selectorindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

public final class SelectorIndexLayout extends FrameLayout {
    public static final Companion companion = new Companion();
    private boolean dragging;
    private float lastY;
    private int maxDistance;
    private ScrollCallback scrollCallback;
    private Scroller scroller;

    public interface ScrollCallback {
        /**
         * Receives the step in pixels, positive when the finger moved up, and the distance reached
         * as a fraction of maxDistance.
         */
        void onScrolled(int i, float f);
    }

    public SelectorIndexLayout(Context context) {
        super(context);
        // Used until the first size change replaces it.
        this.maxDistance = 100;
        init();
    }

    public SelectorIndexLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxDistance = 100;
        init();
    }

    public SelectorIndexLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.maxDistance = 100;
        init();
    }

    private final void init() {
        this.scroller = new Scroller(getContext());
    }

    public final int getMaxDistance() {
        return this.maxDistance;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The travel limit is the height less 100 pixels, so a 600-pixel view allows 500; a value
        // from setMaxDistance lasts only until the next size change.
        this.maxDistance = getHeight() - 100;
    }

    public final float getLastY() {
        return this.lastY;
    }

    public final void setLastY(float f) {
        this.lastY = f;
    }

    public final void setMaxDistance(int i) {
        this.maxDistance = i;
    }

    public final ScrollCallback getScrollCallback() {
        return this.scrollCallback;
    }

    public final void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void computeScroll() {
        Scroller scroller = this.scroller;
        // Runs during drawing; while the Scroller is still moving, this applies its current
        // position and invalidates again to get the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    // Continues the scroll from where the previous one ends.
    private final void smoothScrollBy(int dy) {
        Scroller scroller = this.scroller;
        // Example: a running scroll that ends at -100, given dy -30, animates from -100 to -130
        // over Scroller's default duration, so rapid steps queue up instead of being lost.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, dy);
        invalidate();
    }

    // Where the content rests once any running scroll ends.
    private final int targetScrollY() {
        Scroller scroller = this.scroller;
        // When no scroll is running, scrollY is used, because scrollTo can move the content
        // without the Scroller, as the -5 pin does.
        return scroller.isFinished() ? getScrollY() : scroller.getFinalY();
    }

    // Reports the offset and how far it is, relative to maxDistance.
    private final void notifyScrollChanged(int offset) {
        // Adds the offset to where the running scroll ends, or to scrollY when none runs. Example:
        // scrollY -200, offset -50 and maxDistance 500 give 0.5. A maxDistance of 0 gives infinity or
        // NaN, not an exception.
        float fraction = Math.abs((float) targetScrollY() + offset) / this.maxDistance;
        ScrollCallback callback = this.scrollCallback;
        if (callback != null) {
            callback.onScrolled(offset, fraction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            // Every action other than ACTION_DOWN and ACTION_MOVE ends the drag.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y is used, so the reference point does not shift as the content
                    // itself scrolls.
                    this.lastY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.dragging = true;
                    float f = this.lastY;
                    // Distance since the last accepted point, positive when the finger moved up.
                    float rawY = f - motionEvent.getRawY();
                    // Dragging down past the top: pin the content just above its start.
                    if (((float) (getScrollY() + rawY)) >= 0.0f) {
                        // Example: scrollY -30 and a step of 40 give 10, so the content is set to
                        // -5 and a zero step is reported, with lastY kept.
                        scrollTo(getScrollX(), -5);
                        if (getScrollY() < 0) {
                            notifyScrollChanged(0);
                        }
                        return true;
                    } else if (((float) Math.abs(targetScrollY() + rawY)) >= ((float) this.maxDistance)) {
                        // Reports only while the resting point is still inside the limit.
                        if (Math.abs(targetScrollY()) < this.maxDistance) {
                            notifyScrollChanged((int) rawY);
                        }
                        return true;
                    } else if (((float) Math.abs(rawY)) >= 20.0f) {
                        this.lastY = motionEvent.getRawY();
                        int delta = (int) rawY;
                        notifyScrollChanged(delta);
                        smoothScrollBy(delta);
                        break;
                    }
                    break;
                default:
                    this.dragging = false;
                    break;
            }
        }
        // Always true, so this view consumes every touch sequence, a null event included.
        return true;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
