package com.taltalia.myeditor.picker.contract;

import com.taltalia.myeditor.picker.album.AlbumItem;

public interface PickerPresenter {
    /**
     * This is the only way the contract supplies an album; there is no matching start call.
     */
    void setCallback(AlbumItem albumItem);

    void onDestroy();
}
