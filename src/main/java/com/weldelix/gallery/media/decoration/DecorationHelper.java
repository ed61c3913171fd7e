/*
 * Builds equal gaps between media grid cells. The builder keeps spacing and the edge flag, and
 * build() copies both into a new ItemDecoration, so setIncludeEdge called after build() does not
 * change a decoration already built. For each item the gap is worked out from its span index, span
 * size and row (span group), read from the GridLayoutManager's SpanSizeLookup. With any other
 * layout manager the item counts as one span in a one-column grid, with its position as its row.
 */
package com.weldelix.gallery.media.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decorations of the media grids. SpacingDecoration builds an equal gap (in px) between
 * grid cells, optionally also around the outer edge; rows that span the whole width (headers)
 * get no side gap.
 */
public final class DecorationHelper {

    private DecorationHelper() {
    }

    public static final class SpacingDecoration {
        private final int spacing;
        /**
         * Edge gaps are on unless setIncludeEdge(false) is called.
         */
        private boolean includeEdge = true;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        public SpacingDecoration setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            // Copied into finals so the built decoration keeps the values it was built with.
            final int space = spacing;
            final boolean edge = includeEdge;
            return new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // An item with no adapter position, for example one being removed, keeps
                    // whatever offsets outRect already held.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RecyclerView.LayoutManager manager = parent.getLayoutManager();
                    int spanCount = 1;
                    int spanIndex = 0;
                    int spanSize = 1;
                    int spanGroup = position;
                    if (manager instanceof GridLayoutManager) {
                        GridLayoutManager grid = (GridLayoutManager) manager;
                        spanCount = grid.getSpanCount();
                        spanSize = grid.getSpanSizeLookup().getSpanSize(position);
                        spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
                        spanGroup = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                    }
                    // Full-width rows get no gap at all. With a manager that is not a grid,
                    // spanCount and spanSize are both 1, so every item ends here.
                    if (spanSize >= spanCount) {
                        outRect.set(0, 0, 0, 0);
                        return;
                    }
                    if (edge) {
                        // The outer edges get the full spacing, and each inner gap is split
                        // between the two cells next to it. With space 12 and 3 spans the
                        // left/right offsets are 12/4, 8/8 and 4/12, so each gap between cells is
                        // 4+8 = 12.
                        outRect.left = space - spanIndex * space / spanCount;
                        outRect.right = (spanIndex + 1) * space / spanCount;
                        // Only the first row gets a top gap; every row gets a bottom gap, the last
                        // one included.
                        outRect.top = spanGroup == 0 ? space : 0;
                        outRect.bottom = space;
                    } else {
                        // With no edge gap, the outer sides are 0 and each inner gap still adds up
                        // to the full spacing: with space 12 and 3 spans, left/right are 0/8, 4/4
                        // and 8/0. No top offset is set.
                        outRect.left = spanIndex * space / spanCount;
                        outRect.right = space - (spanIndex + 1) * space / spanCount;
                        outRect.bottom = space;
                    }
                }
            };
        }
    }
}
