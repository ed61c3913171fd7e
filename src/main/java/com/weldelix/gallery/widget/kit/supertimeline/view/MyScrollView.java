package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Horizontal scroll base of the editing timeline (BaseSuperTimeLine): a finger drag scrolls the
 * content (getScrollRange px wide), a fling keeps it going, two fingers zoom (scaleBy with the
 * old and new finger distance). A subclass may take a touch first (handleTouch returns true) and
 * is told about drags, flings, scrolls and zooms. The touch block mode lives in touchController.
 */
public abstract class MyScrollView extends FrameLayout {

    protected final TouchController touchController = new TouchController(TouchController.TouchMode.Null);
    protected float lastTouchX;
    protected float lastTouchY;

    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private boolean dragging;
    private boolean zooming;
    private double zoomStartDistance;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** Total width of the content in px. */
    protected abstract int getChildTotalWidth();

    /** How far the content can scroll, in px. */
    protected abstract int getScrollRange();

    /** A subclass may take the touch first; true means it was handled there. */
    protected boolean handleTouch(MotionEvent e) {
        return false;
    }

    protected void onTouchEnd(MotionEvent e) {
    }

    protected void onDragStart() {
    }

    protected void onDragEnd() {
    }

    protected void onFlingStart() {
    }

    /** The scroll position changed. */
    protected void onScrolled() {
        syncScrollPositions();
    }

    /** Children that follow the scroll position update here. */
    protected void syncScrollPositions() {
    }

    protected void onZoomStart() {
    }

    protected void onZoomEnd() {
    }

    protected boolean isStickerMode() {
        return false;
    }

    /** Two fingers moved from the old to the new distance. */
    protected void scaleBy(double from, double to) {
    }

    protected void setTouchBlock(TouchController.TouchMode mode) {
        touchController.setTouchBlock(mode);
    }

    /** One step of scrolling while a dragged item is held at an edge. */
    protected void autoScroll(boolean moveLeft) {
    }

    private StickerScrollView stickerScrollView;

    /** The sticker scroll child that forwards its drags here. */
    public void setStickerScrollView(StickerScrollView view) {
        this.stickerScrollView = view;
    }

    public StickerScrollView getStickerScrollView() {
        return stickerScrollView;
    }

    /** Lets a child scroll this view (View.overScrollBy made public). */
    public boolean childOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                     int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        scrollToPixel(scrollX, 0);
    }

    /** Starts a fling with the given x velocity (px/s, positive scrolls towards the start). */
    public void fling(int velocityX) {
        onFlingStart();
        scroller.fling(getScrollX(), 0, velocityX, 0, 0, Math.max(0, getScrollRange()), 0, 0);
        postInvalidateOnAnimation();
    }

    /** Scrolls to x (clamped to 0..getScrollRange). */
    public void scrollToPixel(int x, int y) {
        int clamped = Math.max(0, Math.min(x, getScrollRange()));
        if (clamped != getScrollX()) {
            scrollTo(clamped, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToPixel(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        if (handleTouch(event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                onTouchEnd(event);
            }
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    zooming = true;
                    zoomStartDistance = distance(event);
                    onZoomStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    double now = distance(event);
                    scaleBy(zoomStartDistance, now);
                    zoomStartDistance = now;
                    break;
                }
                float dx = downX - event.getX();
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    onDragStart();
                }
                if (dragging) {
                    scrollToPixel((int) (getScrollX() + dx), 0);
                    downX = event.getX();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                downX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                if (zooming) {
                    zooming = false;
                    onZoomEnd();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    dragging = false;
                    onDragEnd();
                    if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        onFlingStart();
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, Math.max(0, getScrollRange()), 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                if (zooming) {
                    zooming = false;
                    onZoomEnd();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                onTouchEnd(event);
                break;
            default:
                break;
        }
        return true;
    }

    private static double distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }
}
