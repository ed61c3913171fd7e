/*
 * Adds a horizontal gap on the leading side of each item: the right side when ClickUtils.isRtl is
 * true, otherwise the left. The first adapter position gets 1.5 times the gap. Only one side is
 * set, so the gap between neighbours equals space.
 */
package com.taltalia.myeditor.editor.slideshow.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.myeditor.util2.ClickUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (ClickUtils.isRtl()) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // Example: space 20 gives 30 for the first item and 20 for the others. The int
                // cast truncates, so space 5 gives 7.
                outRect.right = (int) (1.5 * space);
            } else {
                outRect.right = space;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (int) (1.5 * space);
            } else {
                outRect.left = space;
            }
        }
    }
}
