package com.taltalia.myeditor.timeline.fixed.trim;

/**
 * One edit range of a trim timeline, all times in milliseconds. start is where the range sits on
 * the output timeline, innerStartPos where it starts inside the source (TrimData.totalLength
 * long), length its length; minLength / lengthLimit bound the user's drag. trimStart and
 * trimDuration / startTime are the clip's trim values the boards copy in and out. label and
 * scale / scaleLabel are the texts drawn on the range (scale as "x1.5").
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
