package com.weldelix.gallery.widget.titlebar.callback;

/**
 * A gallery title bar tells its host which tab was tapped.
 */
public interface ChangeTabCallback {
    void onChangeTab(int index);

    /** Same as onChangeTab. */
    default void onTabChanged(int index) {
        onChangeTab(index);
    }
}
