/*
 * ClickBinder callback that casts the clicked object to a View and passes it to GalleryTitleView's
 * onBackClick; the cast throws if the object is not a View.
 */
package com.weldelix.gallery.widget;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

// Forwards clicks to the gallery title view
class TitleClickListener implements ClickBinder.ClickCallback {

    private final GalleryTitleView titleView;

    public TitleClickListener(GalleryTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object unit) {
        titleView.onBackClick((View) unit);
    }

}
