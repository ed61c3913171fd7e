package com.taltalia.myeditor.timeline.fixed.music;

/**
 * Model bean for timeline, contains start position and duration.
 *
 */
public class TimelineSegment {

    /**
     * startOffset and length share units. The trim views divide both by scale to get a pixel x
     * position and width.
     */
    public long startOffset;
    public long length;
    /** 在原始视频（音频）中的起始位置 */
    public long sourceStart;
    public long trimOffset;

    public TimelineSegment(long sourceStart, long startOffset, long length, long trimOffset) {
        this.sourceStart = sourceStart;
        this.startOffset = startOffset;
        this.length = length;
        this.trimOffset = trimOffset;
    }

}
