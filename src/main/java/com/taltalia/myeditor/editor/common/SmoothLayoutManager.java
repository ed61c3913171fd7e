/*
 * Provides a linear layout manager whose smooth scroll to a position moves more slowly than the
 * library default. It builds a fresh scroller on each request, aims it at the target position and
 * starts it.
 */
package com.taltalia.myeditor.editor.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.DisplayMetrics;

public class SmoothLayoutManager extends LinearLayoutManager {
    public SmoothLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel as 150 ms per inch divided by dpi; at 480 dpi
                // this gives 0.3125 ms, so 1000 px takes about 312 ms, roughly six times the
                // library's 25 ms-per-inch default.
                return 150.0f / ((float) displayMetrics.densityDpi);
            }
        };
        // The target must be set before the scroll starts, because the scroller reads it once it
        // is started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
