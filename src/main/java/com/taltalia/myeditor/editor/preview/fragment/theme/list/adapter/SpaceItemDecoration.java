/*
 * Adds extra space before the first item and after the last item of a RecyclerView, mirrored for
 * right-to-left layouts, while items in between get no offset.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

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
        if (parent.getAdapter() == null) {
            return;
        }
        // Under RTL the leading edge is the right side. With space 8, item 0 gets 16 and the last
        // item gets 16 on its trailing side. With a single item only position 0's edge is padded,
        // because the else-if never reaches the last-item check.
        if (ClickUtils.isRtl()) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = space * 2;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = space * 2;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space * 2;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = space * 2;
            }
        }
    }
}
