package com.taltalia.myeditor.editorx.board.effect.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.graphics.Rect;
import android.view.View;
import android.widget.Filterable;

/**
 * Base for list adapters that also filter; subclasses supply the items, the holders and the
 * Filter.
 */
public abstract class FilterableAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> implements Filterable {

    /**
     * Computes offsets for grid, linear and staggered layouts. Any other layout manager leaves the
     * item with no offsets.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        // Spacing between adjacent items.
        private int spacing;

        // Spacing around the layout edges.
        private int edgeSpacing;

        private int extraSpacing;

        public SpacingItemDecoration(int spacing, int edgeSpacing) {
            this.spacing = spacing;
            this.edgeSpacing = edgeSpacing;
        }

        public SpacingItemDecoration(int spacing, int edgeSpacing, int extraSpacing) {
            this.spacing = spacing;
            this.edgeSpacing = edgeSpacing;
            this.extraSpacing = extraSpacing;
        }

        /**
         * The recommended cropping spacing for the grid
         *
         * @param orientation RecyclerView's orientation.
         * @param span        The number of grids in a row or column.
         * @param outRect     the current item's bounds. This may point to a different rect
         *                    than what's passed to the decoration during onDraw. Modifying
         *                    this rect could have no effect if bounds of the cliped child
         *                    doesn't change.
         * @param position    the current item position.
         * @param itemCount   total item nums.
         */
        private void getGridOffsets(int orientation, int span, Rect outRect, int position, int itemCount) {
            float left = 0;
            float top = 0;
            float right;
            float bottom = spacing;

            int offsetLengthLevel = span - 1;
            // This is each cell's share of all the gaps and edges. For span 3, spacing 10 and edge
            // 20 it is (10*2+20*2)/3 = 20. The left offsets come out as 20, 10 and 0 and the right
            // offsets as 0, 10 and 20, so each outer edge gets 20 and each inner gap 0+10 or 10+0
            // = 10.
            float rowSize = (spacing * offsetLengthLevel + edgeSpacing * 2) / (float) span;
            int spanPosition = position % span;
            int spanPositionLevel = position / span;
            // 1: vertical
            if (orientation == 1) {
                if (edgeSpacing == 0) {
                    // With no edge spacing and span 3, rowSize is 20/3 ≈ 6.67. The left offsets
                    // are then 0, 3.33 and 6.67 and the right offsets 6.67, 3.33 and 0, so each
                    // inner gap adds up to 10.
                    left = (rowSize * spanPosition) / offsetLengthLevel;
                    right = rowSize - left;

                    // This matches every item in the last row, whether full or partly filled.
                    // With 7 items and span 3, (7-1)/3 = 2 is the row of item 6. With 6 items,
                    // (6-1)/3 = 1 is the row of items 3 to 5.
                    if ((itemCount - 1) / span == spanPositionLevel) {
                        bottom = 0;
                    }
                } else {
                    left = edgeSpacing + (offsetLengthLevel == 0 ? 0 : (spanPosition * (rowSize - edgeSpacing - edgeSpacing)) / offsetLengthLevel);
                    // The first row gets extraSpacing above it instead of 0.
                    if (position < span) {
                        top = extraSpacing;
                    } else if ((itemCount - 1) / span == spanPositionLevel) {
                        bottom = 0;
                    }

                    right = rowSize - left;
                }
            } else {
                // In a horizontal grid the roles of the axes swap: spacing goes to the right, and
                // the span is shared out vertically.
                right = spacing;
                if (edgeSpacing == 0) {
                    top = (rowSize * spanPosition) / offsetLengthLevel;
                    bottom = rowSize - top;

                    if ((itemCount - 1) / span == spanPositionLevel) {
                        right = 0;
                    }
                } else {
                    if (position < span) {
                        left = edgeSpacing;
                    } else if ((itemCount - 1) / span == spanPositionLevel) {
                        left = 0;
                        right = edgeSpacing;
                    } else {
                        left = 0;
                    }
                    top = edgeSpacing + (offsetLengthLevel == 0 ? 0 : (spanPosition * (rowSize - edgeSpacing - edgeSpacing)) / offsetLengthLevel);
                    bottom = rowSize - top;
                }
            }
            // Truncating to int can make adjacent gaps differ by one pixel.
            outRect.set((int) left, (int) top, (int) right, (int) bottom);
        }

        /**
         * The recommended cropping spacing for the linear layout
         *
         * @param orientation RecyclerView's orientation.
         * @param outRect     the current item's bounds. This may point to a different rect
         *                    than what's passed to the decoration during onDraw. Modifying
         *                    this rect could have no effect if bounds of the cliped child
         *                    doesn't change.
         * @param position    the current item position.
         * @param itemCount   total item nums.
         */
        private void getLinearOffsets(int orientation, Rect outRect, int position, int itemCount) {
            // 0: horizontal
            if (orientation == 0) {
                // The first item gets the edge spacing before it, and the last item, even when it
                // is also the first, gets the edge spacing after it.
                if (position == 0) {
                    outRect.set(edgeSpacing, 0, (position == itemCount - 1) ? edgeSpacing : spacing, 0);
                } else {
                    outRect.set(0, 0, (position == itemCount - 1) ? edgeSpacing : spacing, 0);
                }
            } else {
                if (position == 0) {
                    outRect.set(0, edgeSpacing, 0, (position == itemCount - 1) ? edgeSpacing : spacing);
                } else {
                    outRect.set(0, 0, 0, (position == itemCount - 1) ? edgeSpacing : spacing);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();

            int childAdapterPosition = parent.getChildAdapterPosition(view);

            int itemCount = parent.getAdapter().getItemCount();

            if (lm != null) {
                int orientation;
                int span;

                // GridLayoutManager extends LinearLayoutManager, so it has to be tested before the
                // linear case.
                if (lm instanceof GridLayoutManager) {
                    GridLayoutManager glm = (GridLayoutManager)lm;
                    orientation = glm.getOrientation();
                    span = glm.getSpanCount();
                    getGridOffsets(orientation, span, outRect, childAdapterPosition, itemCount);
                } else if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager)lm;
                    orientation = llm.getOrientation();
                    getLinearOffsets(orientation, outRect, childAdapterPosition, itemCount);
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sum = (StaggeredGridLayoutManager) lm;
                    orientation = sum.getOrientation();
                    span = sum.getSpanCount();
                    int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    int gridPosition = spanIndex >= 0 ? childAdapterPosition - childAdapterPosition % span + spanIndex : childAdapterPosition;
                    getGridOffsets(orientation, span, outRect, gridPosition, itemCount);
                }
            }
        }
    }
}
