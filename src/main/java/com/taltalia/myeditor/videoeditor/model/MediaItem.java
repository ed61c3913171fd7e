package com.taltalia.myeditor.videoeditor.model;

/**
 * One local media file: its path, title (display name), date (modified, ms) and basic metadata.
 */
public class MediaItem {
    public String path;
    public String title;
    public long date;
    public long duration;
    public long size;
    public String mimeType;
}
