/*
 * Pairs clip indexes with one setting for the category-5 handler; both are fixed at construction
 * and handed back as given.
 */
package com.taltalia.myeditor.editor.player.action;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

import java.util.List;

/**
 * Category 5: writes one clip setting to every clip in the index list.
 */
public class BatchAction extends PlayerAction {
    /**
     * Kept as passed, not copied; nothing here checks for an empty list or repeated indexes.
     */
    private final List<Integer> clipIndexes;
    private final ClipModelV2 clipParam;

    public BatchAction(List<Integer> clipIndexes, ClipModelV2 clipParam) {
        super(5);
        this.clipIndexes = clipIndexes;
        this.clipParam = clipParam;
    }

    public List<Integer> getClipIndexes() {
        return clipIndexes;
    }

    public ClipModelV2 getClipParam() {
        return clipParam;
    }
}
