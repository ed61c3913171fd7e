/*
 * Passes each project change notification to AudioRecordBoard.onEngineEvent, so the board handles
 * engine edits through one entry point.
 */
package com.taltalia.myeditor.editorx.board.audio.record;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

/**
 * 音频录制事件转发器
 */
class EngineEventForwarder implements ChangeListener {
    private final AudioRecordBoard owner;

    public EngineEventForwarder(AudioRecordBoard owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(ModifyOperation operation) {
        owner.onEngineEvent(operation);
    }
}
