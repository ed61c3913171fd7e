/*
 * Forwards every engine change on the preview project to SpeedBoard.onEngineResult, which filters
 * for successful speed operations.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class SpeedEngineListener implements ChangeListener {
    private final SpeedBoard board;

    public SpeedEngineListener(SpeedBoard board) {
        this.board = board;
    }

    @Override
    public void onChanged(ModifyOperation op) {
        board.onEngineResult(op);
    }
}
