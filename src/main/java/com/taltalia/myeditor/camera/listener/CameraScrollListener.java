/*
 * Scroll listener that passes a RecyclerView's scroll-state changes to the static
 * RecyclerScrollHelper handler.
 */
package com.taltalia.myeditor.camera.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.imageview.scroll.RecyclerScrollHelper;

/**
 * Listener for scroll events in camera view
 */
public class CameraScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The helper receives the same RecyclerView and state constant this listener was given.
        RecyclerScrollHelper.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scroll offsets are not forwarded; only the base handler runs.
        super.onScrolled(recyclerView, dx, dy);
    }
}
