/*
 * Maps a template info object to a media kind: getFileType gives 1 for an image, 0 for a video and
 * -1 otherwise, and getDataType gives the matching MediaType2, falling back to UnKnow. Both test
 * image before video, so an object reporting both counts as an image.
 */
package com.weldelix.gallery.eeyeful.filetype;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.eeyeful.model.MediaType2;

import kotlin.jvm.internal.Intrinsics;

public final class FileTypeKt {
    public static final int getFileType(EeyeFulTempInfo eeyeFulTempInfo) {
        Intrinsics.checkNotNullParameter(eeyeFulTempInfo, "$this$getFileType");
        return eeyeFulTempInfo.isImage() ? 1 : eeyeFulTempInfo.isVideo() ? 0 : -1;
    }

    public static final MediaType2 getDataType(EeyeFulTempInfo eeyeFulTempInfo) {
        Intrinsics.checkNotNullParameter(eeyeFulTempInfo, "$this$getDataType");
        MediaType2 mediaType2 = MediaType2.UnKnow;
        if (eeyeFulTempInfo.isImage()) {
            return MediaType2.Photo;
        }
        if (eeyeFulTempInfo.isVideo()) {
            return MediaType2.Video;
        }
        return mediaType2;
    }
}
