/*
 * Engine change listener that passes every ModifyOperation it receives, unchanged, to
 * BoardController.onEngineOperate so the board controller can react to project edits.
 */
package com.taltalia.myeditor.editorx.controller;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class BoardEventForwarder implements ChangeListener {

    private final BoardController boardController;

    public BoardEventForwarder(BoardController boardController) {
        this.boardController = boardController;
    }

    @Override
    public void onChanged(ModifyOperation op) {
        boardController.onEngineOperate(op);
    }
}
