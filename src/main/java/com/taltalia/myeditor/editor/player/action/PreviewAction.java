/*
 * Built with chained setters that each return this, so a sender fills it in one expression; unlike
 * most actions, the caller picks the category.
 */
package com.taltalia.myeditor.editor.player.action;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 13 / 16: rewrites clip 0 with clipParam and reloads the player at position.
 */
public class PreviewAction extends PlayerAction {
    /**
     * Null until setClipParam is called.
     */
    private ClipModelV2 clipParam;
    /**
     * Stays 0 when setPosition is never called.
     */
    private int position;

    public PreviewAction(int category) {
        super(category);
    }

    public ClipModelV2 getClipParam() {
        return clipParam;
    }

    public PreviewAction setClipParam(ClipModelV2 clipParam) {
        this.clipParam = clipParam;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PreviewAction setPosition(int position) {
        this.position = position;
        return this;
    }
}
