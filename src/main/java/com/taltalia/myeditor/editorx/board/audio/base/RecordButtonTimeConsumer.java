/*
 * Reactive consumer that casts each emitted value to Long and hands it to the record button's
 * onTick.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import io.reactivex.functions.Consumer;

class RecordButtonTimeConsumer implements Consumer {
    private final RecordButtonView recordButton;

    public RecordButtonTimeConsumer(RecordButtonView recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void accept(Object o) throws Exception {
        this.recordButton.onTick((Long)o);
    }
}
