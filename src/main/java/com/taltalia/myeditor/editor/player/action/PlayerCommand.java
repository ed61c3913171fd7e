package com.taltalia.myeditor.editor.player.action;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

import xiaoying.engine.cover.QCover;

/**
 * Category 10: a title edit. In cover mode the cover's title index gets text (laid out in the view
 * state's rectangle); otherwise the storyboard effect index of group groupId is refreshed.
 */
public class PlayerCommand extends PlayerAction {
    public boolean isCoverTitle;
    public int groupId;
    public int index;
    public QCover cover;
    public String text;
    public ScaleRotateViewState state;

    public PlayerCommand(int category) {
        super(category);
    }

    public PlayerCommand setViewState(ScaleRotateViewState state) {
        this.state = state;
        return this;
    }

    public PlayerCommand setCover(QCover cover) {
        this.cover = cover;
        return this;
    }

    public PlayerCommand setText(String text) {
        this.text = text;
        return this;
    }

    public PlayerCommand setEffectIndex(int index) {
        this.index = index;
        return this;
    }

    public PlayerCommand setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public PlayerCommand setCoverMode(boolean coverMode) {
        this.isCoverTitle = coverMode;
        return this;
    }
}
