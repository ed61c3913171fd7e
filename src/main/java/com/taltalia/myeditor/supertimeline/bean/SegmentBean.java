package com.taltalia.myeditor.supertimeline.bean;

/**
 * A time segment of the timeline (start and length in ms), as OtherApi.onOverlayChanged zooms to.
 */
public class SegmentBean {
    public long start;
    public long length;

    public SegmentBean() {
    }

    public SegmentBean(long start, long length) {
        this.start = start;
        this.length = length;
    }
}
