/*
 * Carries no data: the fixed category 13 alone tells the player what to do.
 */
package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 13: refreshes the player's stream.
 */
public class PreviewCommand extends PlayerAction {
    public PreviewCommand() {
        super(13);
    }
}
