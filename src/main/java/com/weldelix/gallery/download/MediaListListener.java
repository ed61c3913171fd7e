/*
 * Receives notice that a media list load has started, then the loaded list.
 */
package com.weldelix.gallery.download;

import com.weldelix.gallery.model.MediaModel;

import java.util.List;

public interface MediaListListener {
    void onLoadStarted();

    void onMediaListLoaded(List<? extends MediaModel> medias);
}
