package com.weldelix.mediasourcelib.model;

import com.weldelix.mediasourcelib.enums.MediaType;

/**
 * One media file found on the device (a MediaStore row): its path, kind, duration (ms, video
 * only), size in pixels, the time it was taken (ms) and its folder.
 */
public class ExtMediaItem {

    public long id;
    public String path;
    public String displayTitle;
    public MediaType mediaType = MediaType.MEDIA_TYPE_UNKNOWN;
    public long duration;
    public int width;
    public int height;
    public int rotation;
    public long date;
    public String parentPath;
    public String mimeType;

    public ExtMediaItem() {
    }

    public ExtMediaItem(String path, MediaType mediaType, long duration, long date) {
        this.path = path;
        this.mediaType = mediaType;
        this.duration = duration;
        this.date = date;
    }
}
