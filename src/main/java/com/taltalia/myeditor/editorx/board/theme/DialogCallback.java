/*
 * Forwards the VipUnlockDialog delete button to ThemeBoardTab.attachVipBoard, holding only the tab
 * it was built with.
 */
package com.taltalia.myeditor.editorx.board.theme;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class DialogCallback implements VipUnlockDialog.OnDeleteListener {
   private final ThemeBoardTab callback;

   public DialogCallback(ThemeBoardTab callback) {
      this.callback = callback;
   }

   @Override
   public void onDeleteClick() {
      this.callback.attachVipBoard();
   }
}
