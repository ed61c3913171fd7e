/*
 * Adds space only at the outer ends of the list, before the first item and after the last,
 * mirrored in right-to-left layouts; the items between get no offset from here.
 */
package com.weldelix.gallery.board.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.mobile.component.utils.widget.rtl.RtlUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view
            , RecyclerView parent, RecyclerView.State state) {

        if (parent.getAdapter() == null) {
            return;
        }
        if (RtlUtils.isRtlLayout()) {
            // Because of the else-if, a list with a single item gets space only on its leading
            // side.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = space;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = space;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = space;
            }
        }
    }
}
