package com.weldelix.gallery.model;

import com.weldelix.mediasourcelib.model.MediaFileUtils;

/**
 * Gallery constants. Source types of a MediaModel: 0 video, 1 photo, 2 GIF.
 */
public final class GalleryDef {

    public static final int SOURCE_TYPE_VIDEO = 0;
    public static final int SOURCE_TYPE_PHOTO = 1;
    public static final int SOURCE_TYPE_GIF = 2;

    private GalleryDef() {
    }

    /** The source type by the file's (or url's) extension: GIF 2, video 0, anything else 1. */
    public static int getSourceType(String path) {
        if (MediaFileUtils.IsGifFileType(path)) {
            return SOURCE_TYPE_GIF;
        }
        String name = path;
        if (name != null && name.indexOf('?') > 0) {
            name = name.substring(0, name.indexOf('?'));
        }
        if (MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType(name))) {
            return SOURCE_TYPE_VIDEO;
        }
        return SOURCE_TYPE_PHOTO;
    }
}
