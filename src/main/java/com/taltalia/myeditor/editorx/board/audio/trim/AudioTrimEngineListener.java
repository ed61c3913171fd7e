/*
 * Forwards every engine change reported to this listener to AudioTrimBoard.onEngineEvent; the
 * board adds the listener in onResume and removes it in onHide.
 */
package com.taltalia.myeditor.editorx.board.audio.trim;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class AudioTrimEngineListener implements ChangeListener {
    private final AudioTrimBoard trimBoard;

    public AudioTrimEngineListener(AudioTrimBoard trimBoard) {
        this.trimBoard = trimBoard;
    }

    @Override
    public void onChanged(ModifyOperation modifyOperation) {
        this.trimBoard.onEngineEvent(modifyOperation);
    }
}
