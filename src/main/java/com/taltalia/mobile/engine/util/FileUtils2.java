/*
 * Wraps java.io.File calls so that a null or empty path gives false, "" or 0 instead of an
 * exception. The copy and save methods create missing parent folders first and turn any exception
 * into false.
 */
package com.taltalia.mobile.engine.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the engine wrapper: exists, create folders, copy, delete, names and dates,
 * saving a bitmap as JPEG.
 */
public class FileUtils2 {

    public static boolean isFileExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectoryExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean createMultilevelDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts as success; when a regular file already has this path, mkdirs
        // fails and false is returned.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean copyFile(String from, String to) {
        if (!isFileExisted(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream throws and the catch returns false.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Both streams are closed by try-with-resources; an existing target is overwritten, and
        // bytes are copied in 8 KB chunks until read returns -1.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file name without folder and extension. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole, so ".nomedia" stays ".nomedia", while
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Last-modified time of the file in ms, 0 when missing. */
    public static long getFileDate(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Always JPEG whatever the file extension; quality goes straight to Bitmap.compress,
            // which takes 0-100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }
}
