/*
 * Notified when a media item is inserted or moved to a position, or is replaced by another.
 */
package com.weldelix.gallery.widget.kit.supertimeline.media;

import com.weldelix.gallery.model.MediaModel;

public interface MediaListener {
    public void onMediaInserted(MediaModel media, int position);
    public void onMediaReplaced(MediaModel oldMedia, MediaModel newMedia);
    public void onMediaMoved(MediaModel media, int position);
}
