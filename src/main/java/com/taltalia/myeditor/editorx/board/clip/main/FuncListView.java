/*
 * Shows the function list as a horizontal RecyclerView whose first and last items get extra side
 * offsets derived from the screen width. Every constructor runs init, which sets the layout
 * manager and the offset decoration. The offset is computed once per view and captured by the
 * decoration.
 */
package com.taltalia.myeditor.editorx.board.clip.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

public class FuncListView extends RecyclerView {
    private static final int ITEM_WIDTH = DisplayUtils.dpToPixelForApp(64);
    private static final int END_PADDING = DisplayUtils.dpToPixelForApp(10);

    public FuncListView(Context context) {
        super(context);
        init();
    }

    public FuncListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuncListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int horizontalOffset = getHorizontalMargin();
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Pads before the first and after the last item; the sides swap in the mirrored layout.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Only the first and last adapter positions get offsets. With a single item only
                // the first-item branch runs, so no end padding is added.
                boolean mirror = ClickUtils.isRtl();
                int childPosition = parent.getChildAdapterPosition(view);
                if (childPosition == 0) {
                    if (!mirror) {
                        outRect.left = horizontalOffset;
                        return;
                    }
                    outRect.right = horizontalOffset;
                } else if (parent.getAdapter() != null && childPosition == parent.getAdapter().getItemCount() - 1) {
                    if (mirror) {
                        outRect.left = horizontalOffset + END_PADDING;
                    } else {
                        outRect.right = horizontalOffset + END_PADDING;
                    }
                }
            }
        });
    }

    private int getHorizontalMargin() {
        // screenWidth holds half the screen width. For example, with a half width of 540 px,
        // ITEM_WIDTH 192 and END_PADDING 30, the margin is 540 - 384 - 96 - 30 = 30.
        int screenWidth = Constants.getScreenSize().width / 2;
        return (int) (((float) (screenWidth - (ITEM_WIDTH * 2))) - (ITEM_WIDTH * 0.5f) - ((float) END_PADDING));
    }
}
