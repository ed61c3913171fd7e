/*
 * Classifies a file path by the extension after its last dot, mapping each known extension to one
 * of the int constants below; several extensions share one constant. The range checks then sort a
 * type into image or video. The gif and animated checks take a path rather than a type and call
 * GetFileMediaType on it again.
 */
package com.taltalia.mobile.engine.util;

import java.util.Locale;

/**
 * Media kind of a file by its extension: GetFileMediaType gives an int type; image types are
 * 1-99, video types 100-199, audio 200-299 (0 unknown).
 */
public class FileTypeUtils {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_JPG = 1;
    public static final int TYPE_PNG = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_BMP = 4;
    public static final int TYPE_WEBP = 5;
    public static final int TYPE_HEIC = 6;
    public static final int TYPE_MP4 = 101;
    public static final int TYPE_3GP = 102;
    public static final int TYPE_MOV = 103;
    public static final int TYPE_MKV = 104;
    public static final int TYPE_WEBM = 105;
    public static final int TYPE_AVI = 106;
    public static final int TYPE_MP3 = 201;
    public static final int TYPE_AAC = 202;
    public static final int TYPE_M4A = 203;
    public static final int TYPE_WAV = 204;

    /**
     * Returns the lower-cased text after the last dot, or "" when the path is null, has no dot, or
     * the dot sits in a folder name: for "/a.b/c" the slash (4) comes after the dot (2), so "" is
     * returned. Locale.US keeps lower-casing the same whatever the device locale.
     */
    private static String ext(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static int GetFileMediaType(String path) {
        // ext never returns null, which matters because a switch on a null String throws; "" and
        // unlisted extensions fall to TYPE_UNKNOWN.
        switch (ext(path)) {
            case "jpg":
            case "jpeg":
                return TYPE_JPG;
            case "png":
                return TYPE_PNG;
            case "gif":
                return TYPE_GIF;
            case "bmp":
                return TYPE_BMP;
            case "webp":
                return TYPE_WEBP;
            case "heic":
            case "heif":
                return TYPE_HEIC;
            case "mp4":
            case "m4v":
                return TYPE_MP4;
            case "3gp":
                return TYPE_3GP;
            case "mov":
                return TYPE_MOV;
            case "mkv":
                return TYPE_MKV;
            case "webm":
                return TYPE_WEBM;
            case "avi":
                return TYPE_AVI;
            case "mp3":
                return TYPE_MP3;
            case "aac":
                return TYPE_AAC;
            case "m4a":
                return TYPE_M4A;
            case "wav":
                return TYPE_WAV;
            default:
                return TYPE_UNKNOWN;
        }
    }

    public static boolean IsImageFileType(int type) {
        // The audio types (201-204) and TYPE_UNKNOWN fail both this check and IsVideoFileType.
        return type >= 1 && type < 100;
    }

    public static boolean IsVideoFileType(int type) {
        return type >= 100 && type < 200;
    }

    public static boolean IsGifFileType(String path) {
        return GetFileMediaType(path) == TYPE_GIF;
    }

    /** Animated pictures (gif, webp) are edited like short videos. */
    public static boolean isAnimatedFile(String path) {
        int t = GetFileMediaType(path);
        return t == TYPE_GIF || t == TYPE_WEBP;
    }
}
