/*
 * Immutable carrier: the constructor fixes the category at 2 and keeps the caller's array.
 */
package com.taltalia.myeditor.editor.player.action;

import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 2: new parameters for clip 0's background effect (group 105).
 */
public class BackgroundAction extends PlayerAction {
    /**
     * The same array the caller passed, not a copy, so later writes to it reach the handler.
     */
    private final EffectPropData[] clipParamDatas;

    public BackgroundAction(EffectPropData[] clipParamDatas) {
        super(2);
        this.clipParamDatas = clipParamDatas;
    }

    public EffectPropData[] getClipParamDatas() {
        return clipParamDatas;
    }
}
