package com.taltalia.myeditor.editor.widget.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A horizontally scrolling strip of the adapter's views (the clip trim panel's thumbnails): items
 * of childWidth pixels (plus spacing) side by side from the content start (padding plus the parent
 * offset), of which only the visible ones are laid out as children (firstPosition = the first
 * visible item). A drag scrolls it (unless locked); a tap is an item click. Each layout is
 * reported to the LayoutListener, the gestures to the GalleryOperationListener.
 */
public class VeGallery extends VeAbsSpinner {

    public interface LayoutListener {
        void onLayout(View v);
    }

    public interface GalleryOperationListener {
        /** A drag moved the strip by (distanceX, distanceY); action is the MotionEvent action. */
        void onMoving(View v, int distanceX, int distanceY, int motionEvent);

        void onUp();

        void onFling();

        /** A tap on the item at this adapter position. */
        void onItemClick(View v, int motionEvent);

        void onDown();

        void onMoveStart(View v);

        void onMoveStop(View v);
    }

    private int spacing = 0;
    private int childWidth = 0;
    private int gravity = Gravity.CENTER_VERTICAL;
    /** Pixels the content is scrolled left. */
    protected int scrollOffset = 0;
    /** Extra x of the content start (e.g. half a trim bar). */
    protected int parentViewOffset = 0;
    private boolean scrollLocked = false;
    private LayoutListener layoutListener;
    private GalleryOperationListener operationListener;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private float lastY;
    private boolean moving;

    public VeGallery(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VeGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
        requestLayout();
    }

    public int getChildWidth() {
        return childWidth;
    }

    /** Vertical placement of the items (Gravity.TOP / CENTER_VERTICAL / BOTTOM). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setOnLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setOnGalleryOperationListener(GalleryOperationListener listener) {
        this.operationListener = listener;
    }

    /** While locked a drag does not scroll the strip. */
    public void lockScroll(boolean locked) {
        this.scrollLocked = locked;
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    /** One item and its spacing, in pixels. */
    protected int getItemWidth() {
        return childWidth + spacing;
    }

    /** The x, in this view, of item 0's left edge. */
    protected int getContentStart() {
        return getPaddingLeft() + parentViewOffset - scrollOffset;
    }

    /** How far the strip can be scrolled: the content beyond the visible width. */
    protected int getMaxScroll() {
        int content = itemCount * getItemWidth();
        int visible = getWidth() - getPaddingLeft() - getPaddingRight() - parentViewOffset;
        return Math.max(0, content - visible);
    }

    /** Scrolls the content to offset pixels (clamped) and lays the visible items out again. */
    protected void scrollContentTo(int offset) {
        int clamped = Math.max(0, Math.min(getMaxScroll(), offset));
        if (clamped != scrollOffset) {
            scrollOffset = clamped;
            layoutChildren();
            invalidate();
        }
    }

    @Override
    void layoutSelection(int i, boolean z) {
        if (itemCount <= 0 || getItemWidth() <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(itemCount - 1, nextSelectedPosition));
        setSelectedPositionInt(target);
        scrollContentTo(target * getItemWidth());
        checkSelectionChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        if (layoutListener != null) {
            layoutListener.onLayout(this);
        }
    }

    /** Lays out the items that fall inside the view; firstPosition becomes the first of them. */
    protected void layoutChildren() {
        blockLayoutRequests = true;
        try {
            if (dataChanged) {
                handleDataChanged();
            }
            if (itemCount == 0 || adapter == null || getItemWidth() <= 0) {
                resetState();
                return;
            }
            if (nextSelectedPosition >= 0) {
                setSelectedPositionInt(nextSelectedPosition);
            }
            scrollOffset = Math.max(0, Math.min(getMaxScroll(), scrollOffset));
            recycleChildViews();
            detachAllViewsFromParent();
            int start = getContentStart();
            int width = getWidth() > 0 ? getWidth() : itemCount * getItemWidth();
            int first = Math.max(0, (-start) / getItemWidth());
            firstPosition = first;
            for (int position = first; position < itemCount; position++) {
                int left = start + position * getItemWidth();
                if (left >= width) {
                    break;
                }
                View child = adapter.getView(position, recycleBin.getScrapView(position), this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
                int childHeight = lp.height > 0 ? lp.height : getHeight() - getPaddingTop() - getPaddingBottom();
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
                int top = childTop(child.getMeasuredHeight());
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            }
            recycleBin.clear();
            dataChanged = false;
            needSync = false;
            setNextSelectedPositionInt(selectedPosition);
            checkSelectionChanged();
        } finally {
            blockLayoutRequests = false;
        }
    }

    private int childTop(int childHeight) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return getPaddingTop();
            case Gravity.BOTTOM:
                return getPaddingTop() + available - childHeight;
            default:
                return getPaddingTop() + (available - childHeight) / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                lastY = y;
                moving = false;
                if (operationListener != null) {
                    operationListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moving && Math.abs(x - downX) < touchSlop) {
                    return true;
                }
                if (!moving) {
                    moving = true;
                    if (operationListener != null) {
                        operationListener.onMoveStart(this);
                    }
                }
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                lastX += dx;
                lastY = y;
                if (!scrollLocked) {
                    scrollContentTo(scrollOffset - dx);
                }
                if (operationListener != null) {
                    operationListener.onMoving(this, dx, dy, event.getAction());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (operationListener != null) {
                    if (moving) {
                        operationListener.onMoveStop(this);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        int position = pointToPosition((int) x, (int) y);
                        if (position >= 0) {
                            operationListener.onItemClick(getChildAt(position - firstPosition), position);
                        }
                    }
                    operationListener.onUp();
                }
                moving = false;
                return true;
            default:
                return true;
        }
    }
}
