package com.taltalia.myeditor.common;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the app. Copying and directory creation come from the data center's FileUtils
 * (the two were one class); names, extensions, existence, rename and delete are added here.
 */
public class FileUtils extends com.taltalia.myeditor.datacenter.FileUtils {

    /** A file on disk, or one of the app's built-in "assets_android://" files. */
    public static boolean isFileExisted(String path) {
        return com.taltalia.myeditor.sdk.asset.AssetResources.isAssetAvailable(path);
    }

    public static boolean fileExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Size in bytes; 0 when the file does not exist.
     */
    public static long fileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0L;
    }

    /**
     * The name with its extension, e.g. "/a/b/song.mp3" gives "song.mp3".
     */
    public static String getFileNameWithFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The name without extension, e.g. "/a/b/song.mp3" gives "song".
     */
    public static String getFileName(String path) {
        String name = getFileNameWithFormat(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Same as getFileName: "/x/anim1.zip" gives "anim1".
     */
    public static String getFileNameFromAbPath(String path) {
        return getFileName(path);
    }

    /**
     * The folder of the file, ending with a separator: "/a/b/c.prj" gives "/a/b/".
     */
    public static String getFileParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(0, slash + 1) : "";
    }

    /**
     * The extension with its dot, e.g. ".gif"; "" when there is none.
     */
    public static String getFileExtFromAbPath(String path) {
        String name = getFileNameWithFormat(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * The extension without its dot, e.g. "mp4"; "" when there is none.
     */
    public static String getFileType(String fileName) {
        String ext = getFileExtFromAbPath(fileName);
        return ext.length() > 0 ? ext.substring(1) : "";
    }

    public static String ext(String path) {
        return getFileType(path);
    }

    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dst = new File(to);
        if (dst.exists() && !dst.delete()) {
            return false;
        }
        return src.renameTo(dst);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * A name not yet used in the folder: name + ext, else name + "_1" + ext, "_2" ... starting at
     * the given index.
     */
    public static String getFreeFileName(String dir, String name, String ext, int startIndex) {
        String base = (dir == null ? "" : (dir.endsWith(File.separator) ? dir : dir + File.separator)) + name;
        String candidate = startIndex <= 0 ? base + ext : base + "_" + startIndex + ext;
        int index = Math.max(startIndex, 0);
        while (new File(candidate).exists()) {
            index++;
            candidate = base + "_" + index + ext;
        }
        return candidate;
    }
}
