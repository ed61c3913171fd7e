/*
 * Receives changes to a media list: additions, removals, a filtered list tagged with a type
 * string, an empty result, and a new count.
 */
package com.weldelix.gallery.callback;

import com.weldelix.gallery.model.MediaModel;

import java.util.List;

public interface MediaResultCallback {
    void onMediaAdded(List<MediaModel> list);

    void onMediaRemoved(List<MediaModel> list);

    void onMediaFiltered(List<MediaModel> list, String type);

    void onEmpty();

    void onCountChanged(int count);
}
