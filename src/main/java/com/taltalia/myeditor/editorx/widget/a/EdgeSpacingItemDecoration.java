/*
 * Puts a leading gap before each item of a horizontal list, on the right when ClickUtils.isRtl
 * reports true and on the left otherwise.
 */
package com.taltalia.myeditor.editorx.widget.a;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.myeditor.util2.ClickUtils;

public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public EdgeSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final boolean rtl = ClickUtils.isRtl();
        int itemPosition = parent.getChildAdapterPosition(view);
        if (rtl) {
            // Adapter position 0 gets 2.5 times the space, truncated by the int cast; for example,
            // space 12 gives 30 for the first item and 12 for the rest.
            outRect.right = itemPosition == 0 ? (int) (space * 2.5) : space;
        } else {
            outRect.left = itemPosition == 0 ? (int) (space * 2.5) : space;
        }
    }
}
