/*
 * Forwards child-view clicks from the adapter to MediaFragment.onItemChildClick, which handles
 * taps on the preview icon.
 */
package com.weldelix.gallery.media;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class MediaItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final MediaFragment fragment;

    public MediaItemChildClickListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.onItemChildClick(adapter, view, position);
    }
}
