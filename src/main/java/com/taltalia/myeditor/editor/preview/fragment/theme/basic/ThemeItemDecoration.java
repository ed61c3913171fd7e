/*
 * Adds spacing only after the last item of a RecyclerView: three times the given space on the
 * right, or on the left when the layout is right-to-left. No other item gets an offset.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.basic;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.taltalia.myeditor.util2.ClickUtils;

public class ThemeItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ThemeItemDecoration(int space) {
        this.space = space;
    }

    // Extra space after the last item, on the left side for right-to-left layouts
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean isInverse = ClickUtils.isRtlLayout();
        int position = parent.getChildAdapterPosition(view);
        // Example: with space 24 px and 10 items, only position 9 gets a margin, 72 px.
        int totalItemSize = parent.getAdapter().getItemCount();
        if (isInverse) {
            if (position == totalItemSize - 1) {
                outRect.left = space * 3;
            }
        } else {
            if (position == totalItemSize - 1) {
                outRect.right = space * 3;
            }
        }
    }
}
