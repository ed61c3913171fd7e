// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper:2.9.50,
// not served by any registry): listener.SimpleClickListener, a RecyclerView.OnItemTouchListener that
// turns taps and long presses on the rows of a BaseQuickAdapter into item / child-view callbacks.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

/**
 * This stub only turns taps and long presses into callbacks and gives no pressed-state feedback,
 * whereas the library's SimpleClickListener marks the touched row or child view as pressed while
 * the finger is down.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (recyclerView == null || recyclerView != rv) {
            this.recyclerView = rv;
            this.mGestureDetector = new GestureDetector(rv.getContext(), new ItemTouchHelperGestureListener(rv));
        }
        if (rv.getAdapter() instanceof BaseQuickAdapter) {
            this.baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final RecyclerView rv;

        ItemTouchHelperGestureListener(RecyclerView rv) {
            this.rv = rv;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            dispatch(e, false);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }

        private void dispatch(MotionEvent e, boolean longPress) {
            View pressed = rv.findChildViewUnder(e.getX(), e.getY());
            if (pressed == null || baseQuickAdapter == null) {
                return;
            }
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(pressed);
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || isHeaderOrFooterPosition(position)) {
                return;
            }
            position -= baseQuickAdapter.getHeaderLayoutCount();
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder vh = (BaseViewHolder) holder;
                Set<Integer> ids = longPress ? vh.getItemChildLongClickViewIds() : vh.getChildClickViewIds();
                for (Integer id : ids) {
                    View child = pressed.findViewById(id);
                    if (child != null && inRangeOfView(child, e) && child.isEnabled()) {
                        if (longPress) {
                            onItemChildLongClick(baseQuickAdapter, child, position);
                        } else {
                            onItemChildClick(baseQuickAdapter, child, position);
                        }
                        return;
                    }
                }
            }
            if (longPress) {
                onItemLongClick(baseQuickAdapter, pressed, position);
            } else {
                onItemClick(baseQuickAdapter, pressed, position);
            }
        }
    }

    private boolean isHeaderOrFooterPosition(int position) {
        if (baseQuickAdapter == null) {
            return false;
        }
        int type = baseQuickAdapter.getItemViewType(position);
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }

    public boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public abstract void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
