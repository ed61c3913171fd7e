package com.weldelix.mediasourcelib;

/**
 * Process-wide settings of the media source library. GalleryConfig copies the current gallery
 * session's watermark flags here, and LocalMediaLoader sets whether loaded media may be cached.
 */
public class MediaSourceConfig {

    /** Whether the media providers may keep what they loaded and reuse it. */
    public static boolean needCache = false;

    /** The session is free of the watermark (set from GalleryConfig). */
    public static boolean watermarkFree = false;

    /** The watermark is enabled for the session (set from GalleryConfig). */
    public static boolean enableWatermark = false;

    private MediaSourceConfig() {
    }
}
