package com.taltalia.myeditor.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads bitmaps from files (down-sampled to a wanted size) and writes them to files.
 */
public class UtilsBitmap {

    /**
     * Decodes the file, sampled down by powers of two while both sides stay at least width x height;
     * null for a missing or undecodable file.
     */
    public static Bitmap getBitmapFromFile(String file, int width, int height) {
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Writes the bitmap to path (PNG for a .png path, JPEG at quality 100 otherwise), creating the
     * parent folder; false when nothing was written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
