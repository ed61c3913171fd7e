package com.taltalia.myeditor.editorx.board.callback;

import com.taltalia.myeditor.router.editor.studio.BoardType;

/**
 * Board notifications to the host; every method returns void, so nothing flows back.
 */
public interface BoardCallback {

    void onBoardTypeChanged(BoardType type);

    void onPageChanged(int index);

    void onBoardReady();

    void onBoardReset();

    void setControlsVisible(boolean visible, boolean updateTimeline);

    void add(int i);
}
