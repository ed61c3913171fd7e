/*
 * Relays each scroll-state change of the RecyclerView it is attached to on to ImageViewHelper,
 * after the base handler runs; scroll offsets go only to the base class and trigger nothing else.
 */
package com.taltalia.myeditor.common.imageloader;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.imageview.helper.ImageViewHelper;

public class OnRecyclerViewScrollListenerForImageLoader extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        ImageViewHelper.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
