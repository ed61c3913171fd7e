/*
 * Receives the result of a folder load: the albums, or the failure.
 */
package com.taltalia.myeditor.picker.album.loader;

import com.taltalia.myeditor.picker.album.AlbumItem;

import java.util.List;

public interface FolderLoadCallback {
    void onSuccess(List<AlbumItem> albumItems);

    void onError(Throwable throwable);
}
