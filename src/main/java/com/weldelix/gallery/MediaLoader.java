package com.weldelix.gallery;

import android.content.Context;

import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;

import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.util.List;

import io.reactivex.exceptions.Exceptions;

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

    /**
     * Loads (once) the device media provider for the user type, as LocalMediaLoader does; a
     * failure is rethrown unchecked (PermissionGrantHandler calls this from an Rx function).
     */
    @Override
    MediaSourceProvider loadMediaProvider(Context context, int userType, Boolean needCache) {
        try {
            return super.loadMediaProvider(context, userType, needCache);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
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
