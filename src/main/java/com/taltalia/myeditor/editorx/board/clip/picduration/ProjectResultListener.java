/*
 * Relays each project change to PicDurationBoard.onProjectResult, which restarts preview playback
 * after a successful duration edit; it is registered on the working project and removed before
 * closing.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

final class ProjectResultListener implements ChangeListener {
    private final PicDurationBoard board;

    public ProjectResultListener(PicDurationBoard board) {
        this.board = board;
    }

    @Override
    public void onChanged(ModifyOperation operation) {
        board.onProjectResult(operation);
    }
}
