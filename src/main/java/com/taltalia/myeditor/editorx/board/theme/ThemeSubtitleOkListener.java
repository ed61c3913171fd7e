/*
 * Forwards clicks on the input bar's OK button to onEditDone, which commits the text and hides the
 * keyboard.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

class ThemeSubtitleOkListener implements View.OnClickListener {
   private final ThemeSubtitleBoard board;

   public ThemeSubtitleOkListener(ThemeSubtitleBoard board) {
      this.board = board;
   }

   @Override
   public void onClick(View view) {
      this.board.onEditDone(view);
   }
}
