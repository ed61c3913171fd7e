package com.taltalia.myeditor.camera.ui.facial;

/**
 * Indexes count templates only; the header row is excluded.
 */
public interface ItemEventListener {
    void onHeaderClick();

    void onItemClick(int index, Object item);

    void onItemLockedClick(int index, Object item);

    /* returns true if item has been handled, false otherwise */
    boolean onItemDownloadRequested(int index, Object item);
}
