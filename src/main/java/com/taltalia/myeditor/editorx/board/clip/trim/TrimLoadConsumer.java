/*
 * Feeds each item of prepareTrim's stream, cast to Boolean, into ClipTrimBoard2.refreshWorkSpace.
 * Checked exceptions are wrapped in RuntimeException, and runtime ones are rethrown unchanged, so
 * both reach the subscriber's onError.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

class TrimLoadConsumer implements io.reactivex.functions.Consumer {
    private final ClipTrimBoard2 board;

    public TrimLoadConsumer(ClipTrimBoard2 board) {
        this.board = board;
    }

    @Override
    public void accept(Object p0) {
        try {
            this.board.refreshWorkSpace((Boolean) p0);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
