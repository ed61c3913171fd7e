/*
 * Forwards each click on a preview page view to its adapter's onPageTapped, passing along the
 * clicked view.
 */
package com.weldelix.gallery.preview.adapter;

import android.view.View;

/**
 * Page click listener
 */
class PageClickListener implements View.OnClickListener {
    private final PreviewPagerAdapter adapter;

    public PageClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onPageTapped(v);
    }
}
