package com.taltalia.myeditor.sdk.model.editor;

/**
 * Where an effect sits relative to the clips: the clip it starts in, its offset inside that clip,
 * its group and index in the group, and its engine id.
 */
public class IndexInfo {
    public int clipIndex = -1;
    public int clipInnerStartPos;
    public int groupId;
    public int groupIndex = -1;
    public String engineId;

    public IndexInfo() {
    }

    public IndexInfo(int clipIndex, int clipInnerStartPos) {
        this.clipIndex = clipIndex;
        this.clipInnerStartPos = clipInnerStartPos;
    }
}
