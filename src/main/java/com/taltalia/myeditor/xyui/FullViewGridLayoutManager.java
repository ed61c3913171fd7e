/*
 * Extends GridLayoutManager so that, with full view on, the RecyclerView measures itself to fit
 * its whole grid instead of the usual measuring. onMeasure then calls measureItem for each
 * position, which writes a size into the shared itemSize array, and sums those sizes by span and
 * orientation; a parent's EXACTLY dimension still wins. With full view off, measuring is left to
 * GridLayoutManager.
 */
package com.taltalia.myeditor.xyui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class FullViewGridLayoutManager extends GridLayoutManager {

    private boolean fullView = false;
    /**
     * Scratch [width, height] that measureItem fills and onMeasure reads at once; it keeps its
     * last values between passes and starts at 0x0.
     */
    private int[] itemSize = new int[2];

    public FullViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Measures a child with the parent's padding and the child's own layout params, and stores its
     * size plus margins in result. Does nothing when position is past the end or the adapter is
     * empty; on an exception it prints the trace and leaves result unchanged.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        int itemCount = getItemCount();
        if (position < itemCount && itemCount > 0) {
            try {
                // The view taken is the one at position 0, so every position is given the first
                // item's size.
                View child = recycler.getViewForPosition(0);
                if (child != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            params.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            params.height);
                    child.measure(childWidthSpec, childHeightSpec);
                    result[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                    result[1] = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
                    // Gives the view back to the recycler so it can be reused when the grid is
                    // laid out.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (fullView) {
            int widthSize = 0;
            int heightSize = 0;
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize_i = View.MeasureSpec.getSize(widthSpec);
            int heightSize_i = View.MeasureSpec.getSize(heightSpec);
            int cCount = getItemCount();
            int xCount = getSpanCount();
            for (int i = 0; i < cCount; i++) {
                measureItem(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        itemSize);

                // Horizontal mode adds one item width per column start and one item height per
                // span. Vertical mode is the reverse. For example, with 7 items of
                // 100x50, span 3 and vertical layout, the size is 3*100 = 300 wide and 3*50 = 150 high.
                // With no items, the size is 0x0.
                if (getOrientation() == 0) { // horizontal
                    widthSize = i % xCount == 0 ? widthSize + itemSize[0] : widthSize;
                    heightSize = i < xCount ? heightSize + itemSize[1] : heightSize;
                } else {
                    widthSize = i < xCount ? widthSize + itemSize[0] : widthSize;
                    heightSize = i % xCount == 0 ? heightSize + itemSize[1] : heightSize;
                }
            }

            // Only EXACTLY replaces the summed size; under AT_MOST the total is kept even if
            // larger, e.g. a 300-wide grid stays 300 under AT_MOST 200.
            widthSize = widthMode == View.MeasureSpec.EXACTLY ? widthSize_i : widthSize;
            heightSize = heightMode == View.MeasureSpec.EXACTLY ? heightSize_i : heightSize;
            setMeasuredDimension(widthSize, heightSize);

        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Affects only later measure passes; no relayout is requested here.
     */
    public void setIsFullView(boolean bFull) {
        fullView = bFull;
    }
}
