/*
 * Relays every engine data-model change straight to the collage view's onOperateResult, letting
 * that view react to edits without implementing the engine listener itself.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

/**
 * 数据模型发生变化，转发给 ExpandCollageView
 */
class ExpandCollageListener implements ChangeListener {

    private final ExpandCollageView collageView;

    public ExpandCollageListener(ExpandCollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onChanged(ModifyOperation modifyOperation) {
        collageView.onOperateResult(modifyOperation);
    }

}
