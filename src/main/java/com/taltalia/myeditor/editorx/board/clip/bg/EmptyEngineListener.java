/*
 * Engine change listener shared through INSTANCE; ClipBgBoard registers it on its project, and for
 * each change it only marks the modify operation successful.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class EmptyEngineListener implements ChangeListener {

    public static final EmptyEngineListener INSTANCE = new EmptyEngineListener();

    public EmptyEngineListener() {

    }

    @Override
    public void onChanged(ModifyOperation operation) {
        ClipBgBoard.notifySuccess(operation);
    }
}
