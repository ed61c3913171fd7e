package com.taltalia.myeditor.editorx.board.callback;

import com.taltalia.myeditor.router.editor.studio.BoardType;

/**
 * Board notifications to the host; every method returns void, so nothing flows back.
 */
public interface BoardCallback {

    void onBoardTypeChanged(BoardType type);

    void onPageChanged(int index);

    void onBoardReady();

    /** An operation view is about to change something (a dialog opens): the host pauses playback first. */
    default void onBoardReset() {
        notifyBeforeAction();
    }

    void notifyBeforeAction();

    void setControlsVisible(boolean visible, boolean updateTimeline);

    void add(int i);

    /** An action button of an operation view (the page ids of onPageChanged). */
    default void onActionClick(int id) {
        onPageChanged(id);
    }

    /** An operation view starts an action: the host pauses playback first. */
    default void prepareAction() {
        notifyBeforeAction();
    }
}
