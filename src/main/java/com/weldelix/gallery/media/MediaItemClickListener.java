/*
 * Forwards cell taps from the adapter to MediaFragment.onItemClick, which selects media cells or
 * opens the shoot options.
 */
package com.weldelix.gallery.media;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class MediaItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final MediaFragment fragment;

    public MediaItemClickListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.onItemClick(adapter, view, position);
    }
}
