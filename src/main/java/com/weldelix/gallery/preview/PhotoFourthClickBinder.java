/*
 * Adapts a ClickBinder callback to PhotoActivity: each accept call casts the sender to a View and
 * hands it to onFourthClick.
 */
package com.weldelix.gallery.preview;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class PhotoFourthClickBinder implements ClickBinder.ClickCallback {
    private final PhotoActivity photoActivity;

    public PhotoFourthClickBinder(PhotoActivity actv) {
        photoActivity = actv;
    }

    @Override
    public void accept(Object sender) {
        photoActivity.onFourthClick((View) sender);
    }
}
