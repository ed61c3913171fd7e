/*
 * Forwards each engine change notification to ClipRatioBoard.onResult, which acts only on
 * successful operations and moves the fake layer after an applied position change.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class RatioResultListener implements ChangeListener {
    private final ClipRatioBoard owner;

    public RatioResultListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onChanged(ModifyOperation operation) {
        this.owner.onResult(operation);
    }
}
