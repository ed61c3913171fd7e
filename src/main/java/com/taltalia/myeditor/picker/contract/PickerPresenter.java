package com.taltalia.myeditor.picker.contract;

import com.taltalia.myeditor.picker.album.AlbumItem;

public interface PickerPresenter {
    /**
     * This is the only way the contract supplies an album; there is no matching start call.
     */
    default void setCallback(AlbumItem albumItem) {
        onFolderSelected(albumItem);
    }

    /**
     * A folder row was tapped.
     */
    void onFolderSelected(AlbumItem albumItem);

    /**
     * The extra (footer) row was tapped; handled by onDestroy's body in the pages.
     */
    default void onFooterClick() {
        onDestroy();
    }

    void onDestroy();
}
