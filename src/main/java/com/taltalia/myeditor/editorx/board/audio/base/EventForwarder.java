/*
 * Relays each project change notification to an audio board by handing the modify operation to its
 * dispatchEvent method unchanged.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class EventForwarder implements ChangeListener {
    /**
     * The board that receives every forwarded operation.
     */
    private final AudioBoard listener;

    public EventForwarder(AudioBoard listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(ModifyOperation modifyOperation) {
        listener.dispatchEvent(modifyOperation);
    }
}
