/*
 * LinearLayoutManager that catches an IndexOutOfBoundsException thrown during child layout instead
 * of letting it propagate, and reports it to an optional listener.
 */
package com.taltalia.myeditor.common.recycleviewutil;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * add try-catch block
 */

public class WrapLinearLayoutManager extends LinearLayoutManager {

    private LayoutManagerListener layoutListener;

    public WrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // With no listener set, the exception is dropped and that layout pass simply ends
            // early.
            if (layoutListener!=null){
                layoutListener.onLayoutError(e);
            }
        }
    }



    public void setLayoutManagerListener(LayoutManagerListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Callback for layout passes cut short by an index error.
     */
    public interface LayoutManagerListener{
        void onLayoutError(IndexOutOfBoundsException e);
    }
}
