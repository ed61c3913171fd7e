/*
 * Splits grid spacing evenly across spanCount columns and skips views tagged head, foot, empty or
 * error. With includeEdge, the outer edges get spacing too, and the last row can use footerOffset
 * as its bottom. Without includeEdge, only the gaps between items are set.
 */
package com.taltalia.myeditor.editorx.widget.a;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.myeditor.R;

/**
 * RecyclerView分隔线设置
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    /**
     * Zero unless the four-argument constructor is used; zero gives the last row the normal bottom
     * spacing.
     */
    private int footerOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int footerOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.footerOffset = footerOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        int row = position / spanCount; // item row
        // Index of the last row; for example, 7 items in 3 spans gives 6 / 3 = 2. The adapter must
        // be set.
        int rowCount = ((parent.getAdapter().getItemCount() - 1) / spanCount);
        // Views without a String tag under this key count as regular items.
        String tag = TextUtils.isEmpty((String) view.getTag(R.id.recyclerview_non_item)) ? "" : (String) view.getTag(R.id.recyclerview_non_item);
        if (tag.equals("head") || tag.equals("foot") || tag.equals("empty") || tag.equals("error")) {
            return;
        }
        if (includeEdge) {
            // For example, spacing 12 with 3 spans gives left 12, 8, 4 and right 4, 8, 12.
            // Neighbouring gaps then sum to 12, and the outer edges get 12.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            // True only for the last row. Its bottom becomes top plus footerOffset, and top was
            // set above only when that row is also the first.
            if ((row + 1) == rowCount + 1) {
                //最后一行
                if (footerOffset != 0) {
                    outRect.bottom = outRect.top + footerOffset;
                } else {
                    outRect.bottom = spacing;
                }
            } else {
                outRect.bottom = spacing; // item bottom
            }
        } else {//没有边距
            // For example, spacing 12 with 3 spans gives left 0, 4, 8 and right 8, 4, 0. The outer
            // edges get nothing, and each inner gap totals 12.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get a top gap; no bottom is set in this mode.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
