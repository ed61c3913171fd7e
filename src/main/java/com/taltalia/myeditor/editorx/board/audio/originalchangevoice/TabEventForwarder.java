package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

/**
 * ChangeListener adapter that forwards engine project modify events to the {@link AudioRecordChangeVoiceBoard}.
 */
class TabEventForwarder implements ChangeListener {

    private final AudioRecordChangeVoiceBoard tab;

    public TabEventForwarder(AudioRecordChangeVoiceBoard tab) {
        this.tab = tab;
    }

    @Override
    public void onChanged(ModifyOperation action) {
        // Holds the board strongly. The board detaches this listener in unbindData.
        tab.onEngineEvent(action);
    }
}
