package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 0: does nothing; dispatching it only reports success.
 */
public class NoopAction extends PlayerAction {
    public NoopAction() {
        super(0);
    }
}
