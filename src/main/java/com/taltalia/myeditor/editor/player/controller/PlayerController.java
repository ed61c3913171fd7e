package com.taltalia.myeditor.editor.player.controller;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * The editor screen's player as EditorHost drives it for the panels: play / pause, seeking,
 * the play range (a start plus a length) and the player flags.
 */
public interface PlayerController {
    void setPlayerFlag(int flag, boolean enabled);

    void onVideoPause();

    void onVideoPlay();

    /** Pauses updates before the user starts dragging to a new position. */
    void prepareSeek();

    /** Ends a drag started with prepareSeek. */
    void finishSeek();

    void setPlayRange(int start, int length, boolean autoPlay, int playerFlag);

    void setPlayRange(int start, int length, boolean autoPlay);

    void setPlayerEnabled(boolean enabled);

    void setPlayerPosition(int position);

    /** Hands an edit to the player (PlayerController2 applies it to the stream). */
    void dispatchAction(PlayerAction action);

    /** Whether touching the preview pauses playback. */
    void setTouchDownPausable(boolean pausable);
}
