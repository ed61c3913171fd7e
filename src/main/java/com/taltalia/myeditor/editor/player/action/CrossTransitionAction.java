package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 4: sets the transition (crossPath, its config index) after clip clipIndex and previews
 * the span around it. recordHistory false marks a preview that the undo history skips.
 */
public class CrossTransitionAction extends PlayerAction {
    public int clipIndex;
    public String crossPath;
    public int duration;
    public int configIndex;
    public boolean autoPlay;
    public boolean recordHistory = true;

    public CrossTransitionAction(int category) {
        super(category);
    }

    public CrossTransitionAction setPath(String path) {
        this.crossPath = path;
        return this;
    }

    public CrossTransitionAction setChildIndex(int childIndex) {
        this.configIndex = childIndex;
        return this;
    }

    public CrossTransitionAction setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
        return this;
    }

    public CrossTransitionAction setRecordHistory(boolean recordHistory) {
        this.recordHistory = recordHistory;
        return this;
    }
}
