/*
 * Shows either a recycler list or an empty-state layout in the same place. The empty layout comes
 * from XML at construction, the list is attached later through setRecyclerView, and setRlvShow
 * picks which one is visible.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class LatestView extends RelativeLayout {

    private RecyclerView recyclerView;
    private RelativeLayout layoutEmpty;

    public LatestView(Context context) {
        super(context);
        init(context);
    }

    public LatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this container, so the lookup below searches
        // the freshly inflated children.
        View view = inflater.inflate(R.layout.editorx_effect_layout_latest, this, true);
        layoutEmpty = view.findViewById(R.id.layout_empty);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The list is added as the last child, so it is drawn above the inflated layout.
        addView(recyclerView);
    }

    public void setRlvShow(boolean isshow) {
        if (isshow) {
            // Before setRecyclerView runs there is no list, and only the empty layout changes.
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            layoutEmpty.setVisibility(View.GONE);
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }
}
