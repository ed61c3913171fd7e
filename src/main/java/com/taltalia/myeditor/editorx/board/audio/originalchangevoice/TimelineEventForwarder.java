/*
 * Passes each project change operation unchanged to the owning board's onEngineEvent, which acts
 * only on SoundToneUpdate, so the board needs no ChangeListener of its own.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class TimelineEventForwarder implements ChangeListener {
    private final OriginalChangeVoiceBoard owner;

    public TimelineEventForwarder(OriginalChangeVoiceBoard owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(ModifyOperation op) {
        this.owner.onEngineEvent(op);
    }
}
