package com.taltalia.myeditor.picker.album;

import java.io.Serializable;

/**
 * One picture or video in the picker: file path, thumbnail, duration (ms, 0 for pictures), the
 * source it came from and whether it still has to be downloaded.
 */
public class MediaItem2 implements Serializable {
    public static final int SOURCE_VIDEO = 0;
    public static final int SOURCE_IMAGE = 1;

    private final String path;
    private final String thumbPath;
    private final long duration;
    private final int sourceType;
    private final boolean online;

    public MediaItem2(String path, String thumbPath, long duration, int sourceType, boolean online) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.sourceType = sourceType;
        this.online = online;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath == null ? path : thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Selection key: the file path.
     */
    public String getUniqueId() {
        return path;
    }
}
