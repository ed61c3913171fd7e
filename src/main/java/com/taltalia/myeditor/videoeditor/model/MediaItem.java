package com.taltalia.myeditor.videoeditor.model;

/**
 * One local media file: its path, title (display name), date (modified, ms) and basic metadata.
 */
public class MediaItem {
    public String path;
    public String title;
    /** The title shown in lists (a music file's display name). */
    public String displayTitle;
    public long date;
    public long duration;
    public long size;
    public String mimeType;
}
