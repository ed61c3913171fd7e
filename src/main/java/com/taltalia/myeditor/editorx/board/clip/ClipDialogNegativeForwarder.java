/*
 * Adapts the VIP unlock dialog's delete callback so that it triggers the dialog target's negative
 * action.
 */
package com.taltalia.myeditor.editorx.board.clip;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class ClipDialogNegativeForwarder implements VipUnlockDialog.OnDeleteListener {
   private final ClipBoard.ClipDialogTarget target;

   public ClipDialogNegativeForwarder(ClipBoard.ClipDialogTarget dialogTarget) {
      this.target = dialogTarget;
   }

   @Override
   public void onDeleteClick() {
      target.onNegativeClick();
   }
}
