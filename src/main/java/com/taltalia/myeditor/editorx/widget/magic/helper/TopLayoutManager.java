/*
 * A LinearLayoutManager whose smooth scrolls move the target item's start edge to the start of the
 * list, at a speed tied to screen density. Each smoothScrollToPosition call builds a new
 * TopSmoothScroller, sets its target and starts it.
 */
package com.taltalia.myeditor.editorx.widget.magic.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class TopLayoutManager extends LinearLayoutManager {

    private RecyclerView.SmoothScroller smoothScroller;

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // This ignores snapPreference and returns the distance from the view's start to the
            // box start. The item therefore aligns to the start even when it is already fully
            // visible; for example, viewStart 300 and boxStart 0 gives -300.
            return (boxStart - viewStart);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This works out to 75 ms per inch of travel, so at 480 dpi each pixel takes about
            // 0.156 ms.
            return 75f / displayMetrics.densityDpi;
        }
    }
}
