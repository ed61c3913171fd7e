package com.weldelix.gallery;

import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;

import java.util.List;

/**
 * The local media loader under the name the editor's photo pickers use: a {@link LocalMediaLoader}
 * whose callback receives the date-grouped list as onMediaLoaded.
 */
public class MediaLoader extends LocalMediaLoader {

    public MediaLoader(final MediaLoadCallback callback) {
        super(new LocalMediaLoader.MediaLoadCallback() {
            @Override
            public void onItemsLoaded(List<MediaItemWrapper<MediaModel>> mediaItems) {
                if (callback != null) {
                    callback.onMediaLoaded(mediaItems);
                }
            }

            @Override
            public void onLoadError(String errMsg) {
                if (callback != null) {
                    callback.onLoadError(errMsg);
                }
            }
        });
    }

    public interface MediaLoadCallback {

        void onMediaLoaded(List<MediaItemWrapper<MediaModel>> list);

        /** A failed load; by default handed to {@link #onLoadFailed(String)}. */
        default void onLoadError(String errMsg) {
            onLoadFailed(errMsg);
        }

        /** A failed load, for callers that name it so. */
        default void onLoadFailed(String errMsg) {
        }
    }
}
