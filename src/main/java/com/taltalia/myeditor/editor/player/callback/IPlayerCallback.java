package com.taltalia.myeditor.editor.player.callback;

/**
 * The listener BaseEditorPlayerView.setIPlayerCallback keeps for the player's host (dropped when the
 * activity is destroyed). Callers use it only as a type.
 */
public interface IPlayerCallback {
}
