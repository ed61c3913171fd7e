package com.taltalia.myeditor.editorx.board;

import com.taltalia.myeditor.router.editor.studio.BoardType;

/**
 * Boards are addressed by BoardType; showing and switching take an untyped payload.
 */
public interface BoardManager {
    BaseBoard2 getBoardPresenter(BoardType type);
    void showBoard(BoardType boardType, Object param);
    void hideBoard(BoardType boardType);
    boolean switchBoard(BoardType from, BoardType to, Object obj);
    BoardType getCurrentBoard();
}
