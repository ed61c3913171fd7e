/*
 * Computes per-item offsets for a grid RecyclerView so that every gap between columns and rows
 * equals spacing, optionally with a full gap around the outer edges too. getItemOffsets takes the
 * column from the adapter position modulo spanCount and splits spacing between the two sides so
 * that neighbouring shares add up to spacing. ClickUtils.isRtl() swaps which side gets which
 * share.
 */
package com.taltalia.myeditor.picker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.myeditor.util2.ClickUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int count, int size, boolean edge) {
        spanCount = count;
        spacing = size;
        includeEdge = edge;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Left and right offsets are mirrored for right-to-left layouts
        if (includeEdge) {
            if (ClickUtils.isRtl()) {
                outRect.right = spacing - column * spacing / spanCount;
                outRect.left = ((column + 1) * spacing) / spanCount;
            } else {
                // With spacing 12 and spanCount 3, this gives left/right of 12/4, 8/8 and 4/12 for
                // columns 0 to 2, so inner gaps are 4+8=12 and both edges get 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = ((column + 1) * spacing) / spanCount;
            }
            // Only the first row gets a top offset, while every row gets a bottom one, so each
            // vertical gap is spacing once.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            return;
        }
        if (ClickUtils.isRtl()) {
            outRect.right = (column * spacing) / spanCount;
            outRect.left = spacing - (((column + 1) * spacing) / spanCount);
        } else {
            // Without edges, spacing 12 and spanCount 3 give 0/8, 4/4 and 8/0, so the outer edges
            // get nothing and inner gaps are 8+4=12.
            outRect.left = (column * spacing) / spanCount;
            outRect.right = spacing - (((column + 1) * spacing) / spanCount);
        }
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
