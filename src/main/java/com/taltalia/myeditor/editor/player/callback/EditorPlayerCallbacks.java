package com.taltalia.myeditor.editor.player.callback;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.player.action.LayerAction;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * What the editor's panels may ask of the player view (BaseEditorPlayerView): playback state and
 * switches, player release/refresh, seeking, play range and surface size, actions for the player
 * (ThemePresenter, ClipEditFragment) and effect-layer changes (StickerEffectController).
 */
public interface EditorPlayerCallbacks {
    void releasePlayer2();

    void refreshPlayer();

    boolean isPlaying();

    void setRightAligned(boolean rightAligned);

    void setPlaybackEnabled(boolean playbackEnabled);

    void onVideoPause();

    void onVideoPlay();

    void setAutoPlayWhenReady(boolean autoPlayWhenReady);

    void setTouchDownPausable(boolean pausable);

    void onLayerAction(LayerAction action);

    boolean isReady();

    void seekTo(int time);

    void seekTo(int time, PlayerSeekCallback callback, boolean playAfterSeek);

    void seekToClip(int clipIndex, PlayerSeekCallback callback, boolean playAfterSeek);

    /**
     * Hands an action to the player's controller (PlayerController2.dispatchAction).
     */
    boolean perform(PlayerAction action);

    /**
     * False when the surface keeps its size.
     */
    boolean resizeSurface(MSize streamSize);

    /**
     * The play range as start and length (0, 0: the whole storyboard).
     */
    void setPlayRange(int start, int length);

    void setClipDisplayed(boolean displayed, int clipIndex);

    void highlightClip(int clipIndex, boolean autoPlay);

    /** The music page's name for perform: the player applies the action. */
    default boolean updatePlayer(PlayerAction action) {
        return perform(action);
    }

    /** Seeks to time, then plays when playAfterSeek. */
    default void seekTo(int time, boolean playAfterSeek) {
        seekTo(time, null, playAfterSeek);
    }

    /** Rebuilds the player's stream (the storyboard changed under it) and puts it at time. */
    default void rebuildPlayer(int time, int length) {
        refreshPlayer();
        seekTo(time);
    }
}
