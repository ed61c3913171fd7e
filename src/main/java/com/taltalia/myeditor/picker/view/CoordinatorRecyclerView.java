package com.taltalia.myeditor.picker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A picker grid that reports its scrolling to the CoordinatorContainer around it, so the header
 * collapses and expands with the list.
 */
public class CoordinatorRecyclerView extends RecyclerView {
    private CoordinatorContainer coordinator;

    public CoordinatorRecyclerView(Context context) {
        super(context);
    }

    public CoordinatorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoordinatorListener(CoordinatorContainer container) {
        this.coordinator = container;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (coordinator != null && dy != 0) {
            coordinator.onContentScrolled(dy);
        }
    }
}
