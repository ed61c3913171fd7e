package com.taltalia.myeditor.editor.player.callback;

/**
 * Handed to PlayerViewCallbacks.switchCallback together with the new player mode: the party that
 * takes over the player's callbacks in that mode. Callers use it only as a marker type.
 */
public interface PlayerModeHandler {
}
