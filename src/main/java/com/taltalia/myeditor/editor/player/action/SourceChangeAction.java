package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

import xiaoying.engine.clip.QEffect;

/**
 * Category 11: an effect source of type sourceType changed (0 added, 2 removed, 1/5 updated,
 * 4 focus cleared); the player applies it to effect and refreshes. DisplayAction is its fluent form.
 */
public class SourceChangeAction extends PlayerAction {
    public int sourceType;
    public QEffect effect;

    public SourceChangeAction() {
        super(11);
    }

    public SourceChangeAction(int sourceType, QEffect effect) {
        super(11);
        this.sourceType = sourceType;
        this.effect = effect;
    }
}
