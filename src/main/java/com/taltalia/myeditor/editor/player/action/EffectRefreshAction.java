package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 12: pushes the storyboard's last group-6 effect to the player with actionType.
 */
public class EffectRefreshAction extends PlayerAction {
    public int actionType;

    public EffectRefreshAction(int actionType) {
        super(12);
        this.actionType = actionType;
    }
}
