package com.taltalia.myeditor.editor.preview.clipsort;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * A clip cell's thumbnail request in the clip strip (ClipEditFragment -> Glide ->
 * glide.ClipSortBitmapLoader): which clip of the storyboard, and everything that changes its
 * first frame (file, trim start, source start, rotation, reverse range / reverse flag).
 */
public class ClipSortItem {
    /** Size (px) of the frame taken from the clip; Glide scales it into the cell. */
    public static final int THUMB_SIZE = 160;

    public final int engineIndex;
    public final String filePath;
    public final int clipRangeStart;
    public final int clipSrcStart;
    public final int rotate;
    public final int reverseStart;
    public final int reverseEnd;
    public final QStoryboard storyboard;
    public final boolean isReverse;

    public ClipSortItem(int engineIndex, String filePath, int clipRangeStart, int clipSrcStart, int rotate,
                        int reverseStart, int reverseEnd, QStoryboard storyboard, boolean isReverse) {
        this.engineIndex = engineIndex;
        this.filePath = filePath;
        this.clipRangeStart = clipRangeStart;
        this.clipSrcStart = clipSrcStart;
        this.rotate = rotate;
        this.reverseStart = reverseStart;
        this.reverseEnd = reverseEnd;
        this.storyboard = storyboard;
        this.isReverse = isReverse;
    }

    /**
     * The frame position inside the clip: the start of the reverse range of a reversed clip that
     * has one, else the trim start.
     */
    public int getFramePosition() {
        return isReverse && reverseStart >= 0 ? reverseStart : clipRangeStart;
    }

    /** Glide's cache key: equal for requests that give the same picture. */
    public String getSignature() {
        return filePath + "_" + engineIndex + "_" + clipRangeStart + "_" + clipSrcStart + "_" + rotate
                + "_" + reverseStart + "_" + reverseEnd + "_" + isReverse;
    }
}
