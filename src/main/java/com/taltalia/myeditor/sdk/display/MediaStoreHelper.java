/*
 * Registers an existing image or video file with the Android media store so that media queries can
 * list it. insertToMediaStore checks the path and classifies the file with FileTypeUtils. It then
 * builds ContentValues with title, name, path, modification time, size and MIME type, and inserts
 * them into the external images or videos table, adding duration and resolution for a video when a
 * VideoInfo is given. getMimeType derives the MIME type from the file extension, and each kind has
 * a fixed fallback.
 */
package com.taltalia.myeditor.sdk.display;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.taltalia.mobile.engine.model.VideoInfo;
import com.taltalia.mobile.engine.util.FileTypeUtils;

import java.io.File;
import java.util.Locale;

public class MediaStoreHelper {

    /**
     * Takes everything after the last dot as the extension, so "clip.MP4" gives "mp4" after
     * lowercasing; with no dot, lastIndexOf gives -1 and the whole string is looked up. Returns
     * null for a null url or an unknown extension.
     */
    private static String getMimeType(String url) {
        if (url == null) {
            return null;
        } else {
            String type = null;
            String extension = url.substring(url.lastIndexOf(".") + 1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            if (mime == null) {
                return null;
            } else {
                type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
                return type;
            }
        }
    }

    public static boolean insertToMediaStore(Context context, String sourceOfMedia, VideoInfo videoInfo) {
        if (context == null) {
            return false;
        } else if (sourceOfMedia != null && sourceOfMedia.lastIndexOf(".") >= 0) {
            ContentResolver resolver = context.getContentResolver();
            int type = FileTypeUtils.GetFileMediaType(sourceOfMedia);
            int flag;
            // Flag 1 marks an image and 3 a video; any other media type returns false before the
            // file is touched.
            if (FileTypeUtils.IsImageFileType(type)) {
                flag = 1;
            } else {
                if (!FileTypeUtils.IsVideoFileType(type)) {
                    return false;
                }

                flag = 3;
            }

            File mPossibleMediaFile = new File(sourceOfMedia);
            // The path must name an existing regular file, not a directory.
            if (!mPossibleMediaFile.isFile()) {
                return false;
            } else {
                String videoName = mPossibleMediaFile.getName();
                // "/a.b/clip" passes the path check, but its name "clip" has no dot, so it is
                // rejected here; "clip.mp4" gives the title "clip".
                if (videoName.lastIndexOf(".") < 0) {
                    return false;
                } else {
                    String videoTitle = videoName.substring(0, videoName.lastIndexOf("."));
                    String mime;
                    if (flag == 1) {
                        ContentValues values = new ContentValues(6);
                        values.put(MediaStore.Images.Media.TITLE, videoTitle);
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, mPossibleMediaFile.getName());
                        values.put(MediaStore.Images.Media.DATA, mPossibleMediaFile.getPath());
                        // The media store keeps modification time in seconds, hence the
                        // millisecond clock divided by 1000.
                        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000L);
                        values.put(MediaStore.Images.Media.SIZE, mPossibleMediaFile.length());
                        mime = getMimeType(sourceOfMedia);
                        if (mime == null) {
                            mime = "image/jpeg";
                        }

                        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                        // This insert has no try block, so an IllegalArgumentException from it
                        // reaches the caller, while the video branch turns one into false.
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else if (flag == 3) {
                        // Two more columns (duration, resolution) when video info is known
                        int appendNum = videoInfo == null ? 6 : 8;
                        ContentValues values = new ContentValues(appendNum);
                        values.put(MediaStore.Video.Media.TITLE, videoTitle);
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, mPossibleMediaFile.getName());
                        values.put(MediaStore.Video.Media.DATA, mPossibleMediaFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000L);
                        values.put(MediaStore.Video.Media.SIZE, mPossibleMediaFile.length());
                        mime = getMimeType(sourceOfMedia);
                        if (mime == null) {
                            mime = "video/mp4";
                        }

                        values.put(MediaStore.Video.Media.MIME_TYPE, mime);
                        if (videoInfo != null) {
                            int duration = videoInfo.duration;
                            // Resolution is stored as width, "x" and height, so 1920 and 1080 give
                            // "1920x1080".
                            String resolution = videoInfo.frameWidth + "x" + videoInfo.frameHeight;
                            values.put(MediaStore.Video.Media.DURATION, duration);
                            values.put(MediaStore.Video.Media.RESOLUTION, resolution);
                        }

                        Uri videoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                        try {
                            resolver.insert(videoContentUri, values);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }

                    // Reached for either kind once its insert call returns without throwing.
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * The importers' name for insertToMediaStore: a made video (or image) is added to the media
     * store so the gallery shows it.
     */
    public static boolean insertVideo(Context context, String videoPath, VideoInfo videoInfo) {
        return insertToMediaStore(context, videoPath, videoInfo);
    }
}
