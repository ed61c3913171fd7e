package com.taltalia.myeditor.timeline.fixed.trim;

/**
 * One edit range of a trim timeline, all times in milliseconds: its start inside the source
 * (TrimData.totalLength long) and its length; minLength / lengthLimit bound the user's drag. The
 * start has four names (innerStartPos, start, trimStart, startTime: see startPosition), which the
 * timelines keep equal. label is the text drawn on the range (scaleLabel / scale, e.g. "x1.5",
 * stand in for it); trimDuration is kept for the callers that set it.
 */
public class TrimRange {
    public long start;
    public long innerStartPos;
    public long length;
    public long minLength;
    public long lengthLimit;
    public long trimStart;
    public long trimDuration;
    public long startTime;
    public String label;
    public String scale;
    public String scaleLabel;

    public TrimRange() {
    }

    /**
     * The range's start inside the source. Callers name it innerStartPos (the timelines), start
     * (clip trim board), trimStart (kit trim board) or startTime (music trim, demo): the one set is
     * taken, innerStartPos first.
     */
    public long startPosition() {
        if (innerStartPos != 0) {
            return innerStartPos;
        }
        if (start != 0) {
            return start;
        }
        return trimStart != 0 ? trimStart : startTime;
    }

    /** Sets the start under all four names, so whichever a caller reads back is the same. */
    public void setStartPosition(long position) {
        innerStartPos = position;
        start = position;
        trimStart = position;
        startTime = position;
    }

    /**
     * Called by the timelines when they take the range: the four start names made equal, and the
     * drawn label taken from scaleLabel / scale when the caller set only those.
     */
    public void normalize() {
        setStartPosition(startPosition());
        if (label == null) {
            label = scaleLabel != null ? scaleLabel : scale;
        }
    }

    /** A copy with the same values. */
    public TrimRange copy() {
        TrimRange range = new TrimRange();
        range.start = start;
        range.innerStartPos = innerStartPos;
        range.length = length;
        range.minLength = minLength;
        range.lengthLimit = lengthLimit;
        range.trimStart = trimStart;
        range.trimDuration = trimDuration;
        range.startTime = startTime;
        range.label = label;
        range.scale = scale;
        range.scaleLabel = scaleLabel;
        return range;
    }

    @Override
    public String toString() {
        return "TrimRange{start=" + start + ", innerStartPos=" + innerStartPos + ", length=" + length + "}";
    }
}
