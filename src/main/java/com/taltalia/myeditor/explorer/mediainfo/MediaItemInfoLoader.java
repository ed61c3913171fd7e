/*
 * Writes a media item's size and date from the file system, and its title, duration and, for one
 * media kind, its mime type through MediaMetadataRetriever, straight into the item. The retriever
 * lives only for the one call and is released on every path.
 */
package com.taltalia.myeditor.explorer.mediainfo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.taltalia.myeditor.videoeditor.model.MediaItem;

import java.io.File;

/**
 * Fills a media item from its file: title (metadata title, else the file name without extension),
 * duration, size, date and, for mediaType 2 (audio), the mime type read from the file.
 */
class MediaItemInfoLoader {

    private MediaItemInfoLoader() {
    }

    static void loadItemInfo(Context context, MediaItem item, int mediaType) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return;
        }
        File file = new File(item.path);
        item.size = file.length();
        item.date = file.lastModified();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // For example, "clip.v2.mp4" gives "clip.v2". A name with a leading dot such as ".nomedia"
        // has its dot at 0 and is kept whole.
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.path);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            item.title = TextUtils.isEmpty(title) ? baseName : title;
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                item.duration = Long.parseLong(duration);
            }
            if (mediaType == 2) {
                item.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (Exception e) {
            // When the retriever throws, the title falls back to the base name. Size and date were
            // already set above, and duration keeps whatever value the item held before.
            item.title = baseName;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
