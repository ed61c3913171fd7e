/*
 * Adapts the engine's ChangeListener to ClipBoard2, passing each reported operation to
 * onEngineEvent, where failed ones are dropped.
 */
package com.taltalia.myeditor.editorx.board.clip;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

class ClipBoardEngineListener implements ChangeListener {
   private final ClipBoard2 board;

   public ClipBoardEngineListener(ClipBoard2 panel) {
      this.board = panel;
   }

   @Override
   public void onChanged(ModifyOperation operation) {
      board.onEngineEvent(operation);
   }
}
