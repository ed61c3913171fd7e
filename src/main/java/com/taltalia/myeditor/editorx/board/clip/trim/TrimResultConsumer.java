/*
 * Feeds each item of the save stream, cast to Boolean, into ClipTrimBoard2.commitTrim. Checked
 * exceptions are wrapped in RuntimeException, and runtime ones pass through unchanged to onError.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

class TrimResultConsumer implements io.reactivex.functions.Consumer {
    private final ClipTrimBoard2 board;

    public TrimResultConsumer(ClipTrimBoard2 board) {
        this.board = board;
    }

    @Override
    public void accept(Object p0) {
        try {
            this.board.commitTrim((Boolean) p0);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
