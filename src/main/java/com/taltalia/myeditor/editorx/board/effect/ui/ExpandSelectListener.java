/*
 * Passes every engine data-model change straight to the select view's onEngineEvent; it adds no
 * filtering, so the view sees each operation the engine reports.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

/**
 * 数据模型发生变化，监听
 */

class ExpandSelectListener implements ChangeListener {

    private final ExpandSelectView selectView;

    public ExpandSelectListener(ExpandSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onChanged(ModifyOperation modifyOperation) {
        selectView.onEngineEvent(modifyOperation);
    }

}
