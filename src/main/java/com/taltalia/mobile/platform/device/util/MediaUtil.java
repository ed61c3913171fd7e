/*
 * Collects the names of folders that hold images or videos in the external media store. Each query
 * reads every row's file path, takes the name of the directory containing the file, and gathers
 * the names in a set. The image and video sets are merged and joined with commas. A query failure
 * is logged and leaves that set empty or partial, and the cursor is closed in every case.
 */
package com.taltalia.mobile.platform.device.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taltalia.mobile.platform.util.AppLogger;

import java.io.File;
import java.util.HashSet;

public class MediaUtil {

    public static String getAlbumNames(Context context) {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(getImageAlbumNames(context));
        hashSet.addAll(getVideoAlbumNames(context));
        // Returns null, not an empty string, when neither query found a folder.
        if (hashSet.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String x : hashSet) {
            sb.append(x);
            sb.append(",");
        }
        // The substring covers the whole buffer, so the trailing comma stays. {"Camera",
        // "Download"} gives "Camera,Download," or the reverse order, since HashSet order is not
        // fixed.
        String albumNames = sb.substring(0, sb.length());
        AppLogger.d("MediaUtil", "hashSet=" + albumNames);
        return albumNames;
    }

    private static HashSet<String> getImageAlbumNames(Context context) {
        AppLogger.d("MediaUtil", "getAlbumNameList");
        HashSet<String> mGruopMap = new HashSet<>();
        Cursor cursor = null;
        try {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();

            final String _ID = MediaStore.Images.Media._ID;
            final String TITLE = MediaStore.Images.Media.TITLE;
            final String DATA = MediaStore.Images.Media.DATA;
            final String DATE = MediaStore.Images.Media.DATE_MODIFIED;
            final String[] projections = new String[]{_ID, TITLE, DATA, DATE};
            // Four columns are requested but only DATA, the file path, is read; dateCol holds the
            // DATA index. A null cursor throws on the next line, is caught below, and leaves an
            // empty set.
            cursor = mContentResolver.query(mImageUri, projections, null, null, null);

            int dateCol = cursor.getColumnIndexOrThrow(DATA);
            AppLogger.d("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.getString(dateCol);
                // A path with no separator would make getParentDir throw, since lastIndexOf
                // returns -1.
                if (path == null || path.lastIndexOf(File.separator) < 0) {
                    continue;
                }
                // For "/storage/emulated/0/DCIM/Camera/a.jpg" the parent is
                // "/storage/emulated/0/DCIM/Camera" and the name "Camera". A file at the root such
                // as "/a.jpg" gives an empty name, which is still added.
                String parentPath = getParentDir(path);
                String parentName = getFileName(parentPath);
                // Rows with a null path or one without a separator are skipped above.
                mGruopMap.add(parentName);
            }
        } catch (Exception e) {
            // An exception mid-scan keeps the names already added, so the result can be partial.
            AppLogger.e("MediaUtil", "error", e);
        } finally {
            AppLogger.d("MediaUtil", "cursor close");
            if (cursor != null) {
                cursor.close();
            }
        }
        return mGruopMap;
    }

    /**
     * Works like the image scan, but queries the video content URI.
     */
    private static HashSet<String> getVideoAlbumNames(Context context) {
        AppLogger.d("MediaUtil", "getAlbumNameList");
        HashSet<String> mGruopMap = new HashSet<>();
        Cursor cursor = null;
        try {
            Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            final String _ID = MediaStore.Video.Media._ID;
            final String TITLE = MediaStore.Video.Media.TITLE;
            final String DATA = MediaStore.Video.Media.DATA;
            final String DATE = MediaStore.Video.Media.DATE_MODIFIED;
            final String[] projections = new String[]{_ID, TITLE, DATA, DATE};
            // Failure handling matches the image query: a null cursor ends the scan early and
            // rows without a usable path are skipped.
            cursor = mContentResolver.query(mImageUri, projections, null, null, null);
            int dateCol = cursor.getColumnIndexOrThrow(DATA);
            AppLogger.d("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.getString(dateCol);
                if (path == null || path.lastIndexOf(File.separator) < 0) {
                    continue;
                }
                String parentPath = getParentDir(path);
                String parentName = getFileName(parentPath);
                mGruopMap.add(parentName);
            }
        } catch (Exception e) {
            AppLogger.e("MediaUtil", "error", e);
        } finally {
            AppLogger.d("MediaUtil", "cursor close");
            if (cursor != null) {
                cursor.close();
            }
        }
        return mGruopMap;
    }

    private static String getParentDir(String filePath) {
        // Returns everything before the last separator, so the caller must ensure one exists.
        return filePath.substring(0, filePath.lastIndexOf(File.separator));
    }

    private static String getFileName(String path) {
        // Returns everything after the last separator. With no separator, lastIndexOf gives -1 and
        // the whole string is returned.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }
}
