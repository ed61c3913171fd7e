package com.taltalia.myeditor.editor.player.action.base;

/**
 * An edit or command for the editor player. PlayerController2.dispatchAction picks the handler by
 * category (0 noop, 1 property, 2 background, 3 clip speed, 4 transition, 5 batch clip update,
 * 6 layer, 7 music, 10 title, 11 source change, 12 effect refresh, 13/16 preview, 14 clip params).
 */
public abstract class PlayerAction {
    public final int category;

    protected PlayerAction(int category) {
        this.category = category;
    }
}
