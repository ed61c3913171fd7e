package com.taltalia.myeditor.editor.player.callback;

/**
 * Told the position once a seek of the player view (EditorPlayerCallbacks.seekTo / seekToClip) has
 * been carried out.
 */
public interface PlayerSeekCallback {
    void onSeekDone(int position);
}
