/*
 * Posted by ClipEndBoard with a delay; when run, it focuses the title input and shows the
 * keyboard.
 */
package com.taltalia.myeditor.editorx.board.clip.c;

final class FocusRunnable implements Runnable {
    private final ClipEndBoard board;

    public FocusRunnable(ClipEndBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.focusTitleInput();
    }
}
