package com.taltalia.myeditor.sdk.utils.project;

/**
 * The part of a source file a new clip keeps: from startPos to endPos (ms), plus the effect data
 * the camera recorded with it.
 */
public class ClipTrimInfo {
    public int startPos;
    public int endPos;
    public Object[] camExportEffectDataArray;

    public ClipTrimInfo(int startPos, int endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    /** Length of the kept range; 0 when the range is empty or reversed. */
    public int getLength() {
        return Math.max(0, endPos - startPos);
    }
}
