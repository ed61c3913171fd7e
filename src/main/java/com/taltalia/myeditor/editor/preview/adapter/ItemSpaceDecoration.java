/*
 * Adds edge insets to the first and last items of a RecyclerView: the first gets one space on its
 * leading side and the last gets three spaces on its trailing side, with no offset for items
 * between them. ClickUtils.isRtl picks whether leading is left or right.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.myeditor.util2.ClickUtils;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter there is no item count to compare positions against, so no offsets
        // are set.
        if (parent.getAdapter() == null) {
            return;
        }
        // With a single item, position 0 is also the last one, so both sides get insets: for
        // example, space 10 gives 10 on the leading side and 30 on the trailing side.
        if (ClickUtils.isRtl()) {
            // RTL 布局
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = space;
            }
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = space * 3;
            }
        } else {
            // LTR 布局（默认）
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = space * 3;
            }
        }
    }
}
