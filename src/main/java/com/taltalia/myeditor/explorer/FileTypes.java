package com.taltalia.myeditor.explorer;

/**
 * File extensions (without dot, compared ignoring case) the explorer and the media scans accept.
 * getMusicExtensions / getVideoExtensions / getPhotoExtensions are what the file explorer lists;
 * the getSupport* lists are what the editor can import.
 */
public class FileTypes {
    private static final String[] MUSIC = {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr", "3gpp", "wma", "mid", "midi"};
    private static final String[] VIDEO = {"mp4", "3gp", "3g2", "mov", "m4v", "mkv", "avi", "flv", "webm", "ts", "mpg", "mpeg", "wmv", "asf", "rm", "rmvb", "vob"};
    private static final String[] PHOTO = {"jpg", "jpeg", "png", "bmp", "gif", "webp", "heic", "heif"};

    private static final String[] SUPPORT_MUSIC = {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr"};
    private static final String[] SUPPORT_VIDEO = {"mp4", "3gp", "mov", "m4v", "mkv", "avi", "flv", "webm", "ts"};
    private static final String[] SUPPORT_PHOTO = {"jpg", "jpeg", "png", "bmp", "webp", "gif"};

    public static String[] getMusicExtensions() {
        return MUSIC.clone();
    }

    public static String[] getVideoExtensions() {
        return VIDEO.clone();
    }

    public static String[] getPhotoExtensions() {
        return PHOTO.clone();
    }

    public static String[] getSupportMusicsExt() {
        return SUPPORT_MUSIC.clone();
    }

    public static String[] getSupportVideosExt() {
        return SUPPORT_VIDEO.clone();
    }

    public static String[] getSupportPhotosExt() {
        return SUPPORT_PHOTO.clone();
    }
}
