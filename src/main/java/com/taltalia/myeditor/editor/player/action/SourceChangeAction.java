package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

import java.util.List;

import xiaoying.engine.clip.QEffect;

/**
 * Category 11: an effect source of type sourceType changed (0 added, 2 removed, 1/5 updated,
 * 4 focus cleared); the player applies it to effect and refreshes. DisplayAction is its fluent form.
 */
public class SourceChangeAction extends PlayerAction {
    public int sourceType;
    public QEffect effect;
    /** A clip's audio source changed (magic sound): the clip, its new pitch and the clip list. */
    public int clipIndex = -1;
    public float audioPitch;
    public List<?> clipList;

    public SourceChangeAction() {
        super(11);
    }

    public SourceChangeAction(int sourceType, QEffect effect) {
        super(11);
        this.sourceType = sourceType;
        this.effect = effect;
    }

    /** The audio of clip clipIndex is previewed at pitch (an update, type 1, with no effect). */
    public SourceChangeAction(int clipIndex, float audioPitch, List<?> clipList) {
        super(11);
        this.sourceType = 1;
        this.clipIndex = clipIndex;
        this.audioPitch = audioPitch;
        this.clipList = clipList;
    }
}
