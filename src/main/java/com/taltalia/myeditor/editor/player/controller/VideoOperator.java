package com.taltalia.myeditor.editor.player.controller;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.myeditor.editor.player.action.ClipOperation;
import com.taltalia.myeditor.editor.player.action.LayerAction;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * The player as the older editor's operation panels (BaseOperationView) drive it: every edit is a
 * PlayerAction handed to the player (PlayerController2.dispatchAction applies it to the stream);
 * the names are the ones the panels use for the kinds of action they send.
 */
public interface VideoOperator {
    /** Applies the action at once; true when the player took it. */
    boolean execute(PlayerAction action);

    void postAction(PlayerAction action);

    void performAction(PlayerAction action);

    /** Applies the action only to the preview (not yet to the project). */
    void previewAction(PlayerAction action);

    void postOperation(ClipOperation operation);

    boolean applyOperation(ClipOperation operation);

    void updateLayer(LayerAction action);

    void applyLayer(LayerAction action);

    /** Redraws the frame at the given time; a negative second value keeps the current range. */
    void refreshDisplay(int time, int length);

    /**
     * Reloads the player's stream after the storyboard changed and puts it at time; range is the
     * play range (null = the whole storyboard), autoPlay starts playing when ready.
     */
    void refreshPlayer(int time, VeRange range, boolean autoPlay);

    /** Same as refreshPlayer (the music panel's name, after an effect was taken out). */
    default void refreshDisplay(int time, VeRange range, boolean autoPlay) {
        refreshPlayer(time, range, autoPlay);
    }

    boolean isPlayerReady();

    void setAutoPlayWhenReady(boolean autoPlay);
}
