/*
 * Adapts ClickBinder's callback to GalleryTitleView: the clicked unit is cast to a View and handed
 * to onFolderClick.
 */
package com.weldelix.gallery.widget;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

// Forwards folder entry clicks to the gallery title view
class FolderClickListener implements ClickBinder.ClickCallback {

    private final GalleryTitleView titleView;

    public FolderClickListener(GalleryTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object unit) {
        // A unit that is not a View throws ClassCastException here.
        titleView.onFolderClick((View) unit);
    }

}
