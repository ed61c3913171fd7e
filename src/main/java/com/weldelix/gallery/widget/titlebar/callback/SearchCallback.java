package com.weldelix.gallery.widget.titlebar.callback;

/**
 * A gallery title bar tells its host that its search button was tapped.
 */
public interface SearchCallback {
    void onSearchClick();
}
