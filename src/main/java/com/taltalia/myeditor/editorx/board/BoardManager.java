package com.taltalia.myeditor.editorx.board;

import com.taltalia.myeditor.router.editor.studio.BoardType;

/**
 * Boards are addressed by BoardType; showing and switching take an untyped payload.
 */
public interface BoardManager {
    BaseBoard2 getBoardPresenter(BoardType type);
    void showBoard(BoardType boardType, Object param);
    void hideBoard(BoardType boardType);
    boolean switchBoard(BoardType from, BoardType to, Object data);
    BoardType getCurrentBoard();

    // Names the boards use for the same operations.
    default void closeBoard(BoardType boardType) {
        hideBoard(boardType);
    }

    default void removeBoard(BoardType boardType) {
        hideBoard(boardType);
    }

    default void openBoard(BoardType boardType, Object param) {
        showBoard(boardType, param);
    }

    default boolean openBoard(BoardType from, BoardType to, Object data) {
        return switchBoard(from, to, data);
    }

    default boolean sendMessage(BoardType from, BoardType to, Object data) {
        return switchBoard(from, to, data);
    }

    default boolean a(BoardType from, BoardType to, Object data) {
        return switchBoard(from, to, data);
    }

    default void b(BoardType boardType, Object param) {
        showBoard(boardType, param);
    }

    default void setBoardData(BoardType boardType, Object param) {
        showBoard(boardType, param);
    }

    default BoardType getCurrentBoardType() {
        return getCurrentBoard();
    }

    /** A board changed its height (a bar shown or hidden): the current board is laid out again. */
    default void updateBoardLayout() {
        BaseBoard2 board = getBoardPresenter(getCurrentBoard());
        if (board != null && board.getView() != null) {
            board.getView().requestLayout();
        }
    }

    /** The tab a board falls back to when what it was opened for is gone. */
    default BoardType getDefaultBoard() {
        return BoardType.CLIP;
    }

    default void setBoard(BoardType boardType) {
        showBoard(boardType, null);
    }
}
