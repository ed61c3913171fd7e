package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 6: a change to an effect layer (effect effectIndex of group groupId). actionId 1, 2, 6
 * refresh the layers, 3 removes the focused effect, 4 / 5 enable / disable it. The no-argument
 * form only refreshes the display.
 */
public class LayerAction extends PlayerAction {
    public int actionId;
    public int effectIndex;
    public int groupId;

    public LayerAction() {
        super(6);
    }

    public LayerAction(int actionId, int effectIndex, int groupId) {
        super(6);
        this.actionId = actionId;
        this.effectIndex = effectIndex;
        this.groupId = groupId;
    }
}
