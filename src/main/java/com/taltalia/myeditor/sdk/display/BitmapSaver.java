package com.taltalia.myeditor.sdk.display;

import android.graphics.Bitmap;

import com.taltalia.myeditor.common.utils.UtilsBitmap;

/**
 * Writes cover and frame bitmaps of the editor to a file.
 */
public class BitmapSaver {

    /**
     * Writes bitmap to path (PNG for a .png path, JPEG otherwise), creating the parent folder;
     * false when nothing was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return UtilsBitmap.saveBitmap(path, bitmap);
    }
}
