/*
 * Scroll listener for a RecyclerView that calls onLoadMore whenever a forward scroll leaves the
 * last visible item within the threshold of the list's end. It works only with linear, grid and
 * staggered grid layout managers and fires on every qualifying scroll event, not just once.
 */
package com.galtafen.framework.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore()} when a list scrolled towards its end shows its last item
 * (within {@link #getThreshold()} items).
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public void onLoadMore() {
    }

    /**
     * How many items before the end loading starts.
     */
    protected int getThreshold() {
        return 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Backward scrolls and layout passes with no movement (dx and dy both 0) never trigger
        // loading.
        if (dx <= 0 && dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        int total = lm.getItemCount();
        int last = findLastVisible(lm);
        // With 20 items and threshold 1, loading starts once the last visible index reaches 19;
        // threshold 3 starts it at 17.
        if (total > 0 && last >= total - getThreshold()) {
            onLoadMore();
        }
    }

    static int findLastVisible(RecyclerView.LayoutManager lm) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last item; the largest index is the furthest point shown.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Other layout managers report -1, which with the default threshold never triggers
        // loading.
        return -1;
    }
}
