/*
 * Builds the strip from the adapter in populate, passing the view already at each index back as
 * the one to reuse and attaching views that are not yet children. The same rebuild runs again
 * whenever the adapter reports a change or invalidation. The spacing becomes the left margin of
 * every item except the first. Touches are refused while locked or touch-disabled; otherwise down
 * and up are forwarded to the operation listener when operations are enabled. Every layout pass is
 * reported to the layout listener.
 */
package com.weldelix.gallery.widget.trim;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A horizontal strip of the views an Adapter supplies (the trim screen's video frames), laid out
 * side by side with the given spacing. It reports each layout to its OnLayoutListener and the
 * touch gestures on it to its OnGalleryOperationListener. All items are shown, so the first and
 * last visible positions are 0 and getCount() - 1.
 */
public class VeGallery extends LinearLayout {

    public interface OnLayoutListener {
        void onLayout(View view);
    }

    public interface OnGalleryOperationListener {
        void onEmptyAreaClick();

        void onUp();

        void onDown();

        void onSelectionChanged(View selectedView, int selectedPosition, int oldSelectedPosition, int xVelocity);

        void onDecelerate(View decelerateSelectedView);

        void onMoveStopped(View view);

        void onMoving(View oriSelectedView, int direction);
    }

    /** Layout params of the strip's items. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private Adapter adapter;
    private int spacing;
    /**
     * Not applied to the items here; the trim subclass reads it to work out the strip's content
     * width.
     */
    private int childWidth;
    private boolean locked;
    private boolean operationEnabled = true;
    private boolean touchEnabled = true;
    private OnLayoutListener onLayoutListener;
    protected OnGalleryOperationListener onGalleryOperationListener;
    /**
     * Both a change and an invalidation rebuild the items from scratch through populate.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public VeGallery(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public VeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so it can no longer trigger populate;
        // setAdapter(null) clears all items.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** (Re)builds the items from the adapter. */
    protected void populate() {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The current child at index i is offered for reuse; a null result skips that index.
            View child = adapter.getView(i, getChildAt(i), this);
            if (child == null) {
                continue;
            }
            // A reused child stays in place; a new view is first taken out of any other parent,
            // because addView throws for a view that already has one.
            if (child.getParent() != this) {
                if (child.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) child.getParent()).removeView(child);
                }
                addView(child, i);
            }
            // Views added without params receive LinearLayout defaults, so the cast holds for
            // them.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Example: spacing 4 with three items gives margins 0, 4, 4, so the gap appears only
            // between items.
            lp.leftMargin = i == 0 ? 0 : spacing;
        }
        // Drops trailing children left over when the adapter shrank.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // Changing margins directly on the params does not trigger a layout by itself.
        requestLayout();
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Every item is a child, so the visible range is always the whole adapter.
     */
    public int getFirstVisiblePosition() {
        return 0;
    }

    public int getLastVisiblePosition() {
        return getCount() - 1;
    }

    /**
     * Takes effect on the next populate, which is when margins are written.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
    }

    public int getChildWidth() {
        return childWidth;
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.onLayoutListener = listener;
    }

    public void setOnGalleryOperationListener(OnGalleryOperationListener listener) {
        this.onGalleryOperationListener = listener;
    }

    /** While locked the strip ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setOperationEnabled(boolean enabled) {
        this.operationEnabled = enabled;
    }

    public boolean isOperationEnabled() {
        return operationEnabled;
    }

    public void enableTouchEvent(boolean enable) {
        this.touchEnabled = enable;
    }

    protected boolean isTouchEnabled() {
        return touchEnabled && !locked;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reported after the children are positioned, so the listener sees final bounds.
        super.onLayout(changed, l, t, r, b);
        if (onLayoutListener != null) {
            onLayoutListener.onLayout(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled()) {
            return false;
        }
        // operationEnabled gates only the callbacks; the event is still consumed below.
        if (onGalleryOperationListener != null && operationEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onGalleryOperationListener.onDown();
                    break;
                case MotionEvent.ACTION_UP:
                    onGalleryOperationListener.onUp();
                    // A release also reports that movement stopped, passing the strip itself as
                    // the view.
                    onGalleryOperationListener.onMoveStopped(this);
                    break;
                default:
                    break;
            }
        }
        // Consuming every event while touch is enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
