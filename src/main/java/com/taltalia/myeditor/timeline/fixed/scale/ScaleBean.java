package com.taltalia.myeditor.timeline.fixed.scale;

public class ScaleBean {
    public static enum ScaleType {
        CLIP, MUSIC, BOTH
    }

    /**
     * Selects what onDraw paints: thumbnails, a music wave, or thumbnails with a clip wave
     * overlay.
     */
    public ScaleType type;
    public String uniqueId;
    public String filePath;
    /**
     * the position in the origin video.
     */
    public long position;
    /**
     * the total time in timeline.
     */
    public long totalLength;

    /**
     * the origin video duration.
     */
    public float sourceLength;

    /**
     * the scale in scaletimeline.
     */
    public float scale = 1f;

    /**
     * the speed for playback
     */
    public float speed = 1f;

    /**
     * scale label
     */
    public String label;

    /**
     * When set, an empty filePath still allows thumbnail loading, and TimeLineBeanData receives
     * type 2.
     */
    public boolean isPipScene;

    public ScaleBean(final ScaleType type) {
        this.type = type;
    }
}
