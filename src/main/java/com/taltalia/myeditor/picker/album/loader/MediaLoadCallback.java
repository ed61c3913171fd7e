/*
 * Receives the result of a media load: items, or the failure.
 */
package com.taltalia.myeditor.picker.album.loader;

import com.taltalia.myeditor.picker.album.MediaItem2;

import java.util.List;

public interface MediaLoadCallback {
    void onSuccess(List<MediaItem2> items);

    void onError(Throwable throwable);
}
