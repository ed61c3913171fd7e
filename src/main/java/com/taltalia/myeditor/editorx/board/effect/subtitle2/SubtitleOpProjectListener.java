/*
 * Each ModifyOperation the engine project reports through ChangeListener is handed unchanged to
 * SubtitleOpView2.handleEvent.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class SubtitleOpProjectListener implements ChangeListener {
    private final SubtitleOpView2 opView;

    public SubtitleOpProjectListener(SubtitleOpView2 opView) {
        this.opView = opView;
    }

    @Override
    public void onChanged(ModifyOperation modifyOperation) {
        // Runs once per reported operation; filtering is left to handleEvent.
        opView.handleEvent(modifyOperation);
    }
}
