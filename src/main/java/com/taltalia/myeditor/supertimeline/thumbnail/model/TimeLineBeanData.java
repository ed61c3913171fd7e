/*
 * Describes one thumbnail source and sorts it into a BitMapPoolMode once, in the constructor,
 * based on its file extension. The mode starts as Video and changes only when the extension
 * matches a known animated or still image suffix, compared case-insensitively.
 */
package com.taltalia.myeditor.supertimeline.thumbnail.model;

import android.text.TextUtils;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;

public class TimeLineBeanData {

    public String engineId;

    public String filePath;

    public int clipType;

    public TimelineItem.ItemType selectType;


    public BitMapPoolMode bitMapPoolMode;

    public TimeLineBeanData(String filePath, String engineId, TimelineItem.ItemType selectType, int clipType) {
        this.engineId = engineId;

        this.selectType = selectType;
        this.clipType = clipType;
        // clip type 2 uses the engine id in place of a file path
        if (clipType == 2) {
            this.filePath = engineId;
        } else {
            this.filePath = filePath;
        }
        bitMapPoolMode = BitMapPoolMode.Video;
        // The extension comes from the filePath argument, not the stored field, so a type 2 clip
        // is still classified by its path. For example, "a/b.PNG" yields ".PNG", which matches
        // Pic.
        String ext = getFileExtFromAbPath(filePath);
        if (!TextUtils.isEmpty(ext)) {
            if (ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".webp")) {
                bitMapPoolMode = BitMapPoolMode.Gif;
            } else if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg")
                    || ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".tif")
                    || ext.equalsIgnoreCase(".tiff") || ext.equalsIgnoreCase(".bmp")) {
                bitMapPoolMode = BitMapPoolMode.Pic;
            }
        }
    }

    private static String getFileExtFromAbPath(String pathname) {
        String fileExt = "";
        try {
            if (!TextUtils.isEmpty(pathname)) {
                int extPos = pathname.lastIndexOf('.');
                // Only a dot after the first character counts, so ".gif" yields "" and the mode
                // stays Video.
                if (extPos > 0)
                    fileExt = pathname.substring(extPos);
            }
        } catch (Throwable ignore) {
        }
        return fileExt;
    }

}
