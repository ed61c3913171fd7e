package com.taltalia.myeditor.sdk.display.jb;

/**
 * Pixel sizes of the template thumbnails the engine decodes for the effect, filter, sticker and
 * subtitle lists, and of the template cover images.
 */
public final class FilterConstants {
    public static final int THUMB_WIDTH = 160;
    public static final int THUMB_HEIGHT = 160;
    public static final int THUMBNAIL_WIDTH = THUMB_WIDTH;
    public static final int THUMBNAIL_HEIGHT = THUMB_HEIGHT;
    public static final int COVER_WIDTH = 320;
    public static final int COVER_HEIGHT = 240;

    private FilterConstants() {
    }
}
