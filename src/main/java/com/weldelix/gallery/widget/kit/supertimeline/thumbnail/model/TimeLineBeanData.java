/*
 * Describes one timeline clip for thumbnailing, deriving its pool mode from the file extension.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model;

import android.text.TextUtils;

import com.weldelix.gallery.widget.kit.supertimeline.model.TrackItem;

public class TimeLineBeanData {
    public String filePath; // 原始路径
    public String engineId;
    public TrackItem.TrackType selectType;
    public int clipType = 0;
    public BitMapPoolMode bitMapPoolMode;

    public TimeLineBeanData(String filePath, String engineId, TrackItem.TrackType selectType, int clipType) {
        this.engineId = engineId;
        this.selectType = selectType;
        this.clipType = clipType;
        // For clip type 2 the engine id becomes the path used as cache key, yet the extension
        // below is still read from the passed-in filePath.
        if (clipType == 2) {
            this.filePath = engineId;
        } else {
            this.filePath = filePath;
        }
        // Defaults to Video; .gif and .webp map to Gif and the listed image types to Pic, ignoring
        // case, and any other or missing extension stays Video.
        bitMapPoolMode = BitMapPoolMode.Video;
        String fileExt = getFileExtFromAbPath(filePath);

        if (!TextUtils.isEmpty(fileExt)) {
            if (fileExt.equalsIgnoreCase(".gif") || fileExt.equalsIgnoreCase(".webp")) {
                bitMapPoolMode = BitMapPoolMode.Gif;
            } else if (fileExt.equalsIgnoreCase(".jpeg") ||
                    fileExt.equalsIgnoreCase(".jpg") ||
                    fileExt.equalsIgnoreCase(".png") ||
                    fileExt.equalsIgnoreCase(".tif") ||
                    fileExt.equalsIgnoreCase(".tiff") ||
                    fileExt.equalsIgnoreCase(".bmp")) {
                bitMapPoolMode = BitMapPoolMode.Pic;
            }
        }

    }


    private static String getFileExtFromAbPath(String abPath) {
        String result = "";
        if (!TextUtils.isEmpty(abPath)) {
            try {
                int i = abPath.lastIndexOf('.');
                // The extension includes the dot; a dot at index 0 gives none, and a dot only in a
                // folder name, as in "/a.b/file", yields ".b/file" and so leaves the mode at
                // Video.
                if (i > 0) {
                    result = abPath.substring(i);
                }
            } catch (Throwable ignored) {

            }
        }

        return result;
    }
}
