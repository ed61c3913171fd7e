/*
 * Sets the gaps around each cell of a RecyclerView grid. An item spanning the whole row gets no
 * side gaps and half the spacing on top. Any other item gets the full spacing on top, and the
 * spacing is split between its left and right sides by column, optionally mirrored. The column
 * comes from the adapter position, or, when countPrecedingSpans is on, from the number of earlier
 * single-span items, so full-width items do not advance it.
 */
package com.taltalia.myeditor.template.info.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

public class GridSpacingDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        // With no layout manager or lookup every item is treated as span 1.
        int spanSize = 1;
        if(gridLayoutManager!=null && gridLayoutManager.getSpanSizeLookup()!=null)
            spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);


        if (spanSize == spanCount) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = spacing/2;
        } else {
            int column;
            if (position > 0 && countPrecedingSpans) {
                int precedingSpans = countSingleSpanBefore(gridLayoutManager, position);
                column = precedingSpans % spanCount;
            } else {
                column = position % spanCount;
            }

            if (reverseOrder) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            } else {
                // With spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1
                // gets 10 and 10, and column 2 gets 20 and 0, so each inner gap sums to 30.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            outRect.top = spacing;
        }
        outRect.bottom = 0;
    }

    /**
     * Walks every position from position - 1 down to 0 and counts those whose span size is 1, so
     * the cost grows with position; returns 0 when the layout manager or its lookup is null.
     */
    private int countSingleSpanBefore(GridLayoutManager layoutManager, int position) {
        int spansBefore = 0;
        int spanCounter = position - 1;
        while (spanCounter >= 0) {
            if (layoutManager != null && layoutManager.getSpanSizeLookup() != null
                    && layoutManager.getSpanSizeLookup().getSpanSize(spanCounter) == 1) {
                spansBefore++;
            }
            spanCounter--;
        }
        return spansBefore;
    }

    private int spanCount;
    private int spacing;
    private boolean reverseOrder;
    private boolean countPrecedingSpans;

    public GridSpacingDecoration(int spanCount, int spacing, boolean reverseOrder, boolean countPrecedingSpans) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverseOrder = reverseOrder;
        this.countPrecedingSpans = countPrecedingSpans;
    }
}
