/*
 * Engine change listener that passes each change operation straight to its owning controller's
 * onModelEvent; the controller registers it in setQeWorkSpace.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class TransitionEventForwarder implements ChangeListener {
    private final TransitionClipController controller;

    public TransitionEventForwarder(TransitionClipController owner) {
        controller = owner;
    }

    @Override
    public void onChanged(ModifyOperation pEvent) {
        controller.onModelEvent(pEvent);
    }
}
