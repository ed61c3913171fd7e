package com.taltalia.myeditor.editor.player.action;

import xiaoying.engine.clip.QEffect;

/**
 * A SourceChangeAction built by chained setters, as the music panels send it: type 0 effect added,
 * 1 changed, 2 removed, 4 focus cleared (PlayerController2.handleSourceChange). setType and
 * setActionType set the same source type.
 */
public class DisplayAction extends SourceChangeAction {

    public DisplayAction setType(int type) {
        this.sourceType = type;
        return this;
    }

    public DisplayAction setActionType(int type) {
        this.sourceType = type;
        return this;
    }

    public DisplayAction setEffect(QEffect effect) {
        this.effect = effect;
        return this;
    }
}
