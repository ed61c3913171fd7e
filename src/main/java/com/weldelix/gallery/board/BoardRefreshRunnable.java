/*
 * Each time it runs, calls refreshBoard on the MediaBoardView given at construction.
 */
package com.weldelix.gallery.board;

class BoardRefreshRunnable implements Runnable {
    private final MediaBoardView board;

    public BoardRefreshRunnable(MediaBoardView board) {
        this.board = board;
    }

    @Override
    public void run() {
        this.board.refreshBoard();
    }
}
