/*
 * Click listener for one title: it passes the title's fixed position to the title bar's tab view
 * model as the selected tab.
 */
package com.weldelix.gallery.widget.titlebar;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    final GalleryEeyefulTitleBar bar;
    final int index;

    TabClickListener(int index, GalleryEeyefulTitleBar bar) {
        this.index = index;
        this.bar = bar;
    }

    @Override
    public final void onClick(View it) {
        GalleryEeyefulTitleBar.eeyefulViewModelOf(bar).setSelectedTab(index);
    }
}
