/*
 * A horizontally scrolling AdapterView that builds only the adapter views needed to cover its
 * width and lays them out left to right. Touches reach a GestureDetector through
 * dispatchTouchEvent: drags add to nextX, and flings start a Scroller. Both then request a layout.
 * onLayout clamps nextX to the range 0..maxScrollX and moves every child by the difference from
 * currentX. It recycles children that leave the view into viewCache, asks the adapter for views to
 * fill any gaps, and then commits nextX as currentX. Scroll fields are read and written inside
 * blocks synchronized on the view.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView
        extends AdapterView<ListAdapter> {
    /**
     * Scroll position, in pixels, that the current children are laid out for; nextX is the
     * position that gestures or the scroller ask for, and each layout moves children by the
     * difference between the two.
     */
    protected int currentX;
    protected ListAdapter adapter;
    public boolean enabled = true;
    protected int nextX;
    /**
     * Adapter position just left of the first child and just right of the last child, so child i
     * shows position leftmostIndex + i + 1; -1 and 0 mean no children yet.
     */
    private int leftmostIndex = -1;
    private int rightmostIndex = 0;
    /**
     * Stays at MAX_VALUE until the last adapter item has been added, so scrolling right is
     * unbounded until the end of the data is known.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, kept in step as children are added or removed at the
     * left end.
     */
    private int displayOffset = 0;
    protected Scroller mScroller;
    private GestureDetector gestureDetector;
    /**
     * Removed children are queued here and handed back to the adapter as convertView; when the
     * queue is empty, poll returns null and the adapter must build a new view.
     */
    private Queue<View> viewCache = new LinkedList<View>();
    private boolean dataChanged = false;
    /**
     * Posted after a layout while the scroller is still running, so each run lays out one more
     * step of a fling.
     */
    private Runnable action = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // Only marks the data as changed; the children are rebuilt during the next
                // onLayout, which keeps the current scroll position.
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this drops all children and returns the scroll position to 0.
            reset();
            invalidate();
            requestLayout();
        }
    };
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Compares the event's raw screen coordinates with the child's bounds on screen, so the
        // result does not depend on which view the event coordinates are relative to.
        private boolean isViewUnderEvent(MotionEvent event, View child) {
            Rect rect = new Rect();
            int childLocalPos[] = new int[2];
            child.getLocationOnScreen(childLocalPos);
            rect.set(childLocalPos[0],
                    childLocalPos[1],
                    childLocalPos[0] + child.getWidth(),
                    childLocalPos[1] + child.getHeight());
            if (rect.contains((int) event.getRawX(),
                    (int) event.getRawY())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return HorizontalListView.this.onDown(event);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isViewUnderEvent(event, child)) {
                    if (onItemLongClickListener != null) {
                        // Child index is turned into an adapter position, e.g. with leftmostIndex
                        // 4 the first child (i = 0) reports position 5.
                        onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, leftmostIndex + i + 1, adapter.getItemId(leftmostIndex + i + 1));
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // A drag to the left gives a positive distanceX, which raises nextX so the items
                // move left on the next layout.
                nextX += (int) distanceX;
            }
            requestLayout();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // The first child that contains the tap wins; the click listener and then the
                // selected listener both get the same position.
                if (isViewUnderEvent(event, child)) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HorizontalListView.this, child, leftmostIndex + i + 1, adapter.getItemId(leftmostIndex + i + 1));
                    }
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(HorizontalListView.this, child, leftmostIndex + i + 1, adapter.getItemId(leftmostIndex + i + 1));
                    }
                    break;

                }
            }
            return true;
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        synchronized (this) {
            leftmostIndex = -1;
            rightmostIndex = 0;
            displayOffset = 0;
            currentX = 0;
            nextX = 0;
            maxScrollX = Integer.MAX_VALUE;
            mScroller = new Scroller(getContext());
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
    }

    private void reset() {
        synchronized (this) {
            initView();
            removeAllViewsInLayout();
            requestLayout();
        }
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    protected boolean onDown(MotionEvent event) {
        // Stops any running fling so a touch catches a moving list; returning true lets the
        // detector go on to report scrolls and flings.
        mScroller.forceFinished(true);
        return true;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Moves the observer from the old adapter to the new one and then clears all children
            // and scroll state.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        reset();
    }

    @Override
    public void setSelection(int position) {

    }

    protected boolean onFling(MotionEvent event, MotionEvent velocityX, float velocity, float velocityY) {
        synchronized (HorizontalListView.this) {
            // The horizontal velocity is negated because a leftward fling has negative velocity
            // but must raise the scroll position; the fling is bounded to the range 0..maxScrollX.
            mScroller.fling(nextX, 0, (int) -velocity, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();

        return true;
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        // Children without layout params get MATCH_PARENT params; each child is measured with
        // AT_MOST the list's own size, and viewPos -1 appends while 0 inserts at the front.
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);

        final int itemWidth = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        final int itemHeight = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);

        child.measure(itemWidth, itemHeight);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // The edges are tested with dx added because the existing children have not been shifted
        // yet; filling stops once the right edge passes the view width or the adapter runs out of
        // items.
        while (rightEdge + dx < getWidth() && rightmostIndex < adapter.getCount()) {

            View child = adapter.getView(rightmostIndex, viewCache.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (rightmostIndex == adapter.getCount() - 1) {
                // Once the last item is added, the scroll limit is where its right edge meets the
                // view's right edge, e.g. currentX 100, rightEdge 900, width 720 gives 280;
                // content narrower than the view is clamped to 0 below.
                maxScrollX = currentX + rightEdge - getWidth();
            }

            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightmostIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Prepends earlier items while a gap remains at the left edge and positions before the
        // first child are left to fill.
        while (leftEdge + dx > 0 && leftmostIndex >= 0) {
            View child = adapter.getView(leftmostIndex, viewCache.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftmostIndex--;
            // Moves the start coordinate left by the new child's width so the existing children
            // keep their places.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void fillList(final int dx) {
        // With no children both edges start at 0, so only the rightward fill adds views, beginning
        // at position rightmostIndex.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);

    }

    private void removeNonVisibleChildren(final int dx) {
        View child = getChildAt(0);
        // A left child is dropped once its right edge would be at or past 0; its width is added to
        // displayOffset so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            viewCache.offer(child);
            removeViewInLayout(child);
            leftmostIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // A right child is dropped once its left edge would be at or past the view width, and
        // rightmostIndex steps back so that position is fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            viewCache.offer(child);
            removeViewInLayout(child);
            rightmostIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionChildren(final int dx) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            // All children are shifted by dx from the stored start coordinate, and the shifted
            // value is stored for the next layout.
            int left = displayOffset + dx;
            displayOffset = left;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }

        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        synchronized (HorizontalListView.this) {
            super.onLayout(changed, left, top, right, bottom);
            if (adapter == null) {
                return;
            }

            // Rebuilds from an empty state but sets nextX to the old scroll position, so the steps
            // below scroll the new children back to where the user was.
            if (dataChanged) {
                int oldCurrentX = currentX;
                initView();
                removeAllViewsInLayout();
                nextX = oldCurrentX;
                dataChanged = false;
            }
            // While a fling runs, the scroller's current position replaces any position set by a
            // drag.
            if (mScroller.computeScrollOffset()) {
                int scrollx = mScroller.getCurrX();
                nextX = scrollx;

            }

            // Reaching either limit ends a running fling, so it does not keep posting layouts
            // while pinned at 0 or maxScrollX.
            if (nextX <= 0) {
                nextX = 0;
                mScroller.forceFinished(true);
            }
            if (nextX >= maxScrollX) {
                nextX = maxScrollX;
                mScroller.forceFinished(true);
            }
            // Positive dx moves children right; e.g. currentX 0 and nextX 30 gives dx -30, a
            // 30-pixel shift to the left.
            final int dx = currentX - nextX;

            removeNonVisibleChildren(dx);
            fillList(dx);
            positionChildren(dx);

            currentX = nextX;

            if (!mScroller.isFinished()) {
                post(action);
            }

        }

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Children handle the event first, and the gesture detector then always sees it too, so
        // scrolling works even when a child consumes the touch.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
