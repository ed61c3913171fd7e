/*
 * Forwards key events from the title input to ThemeSubtitleBoard.onKey, which handles only the
 * release of BACK by hiding the input bar.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.view.KeyEvent;
import android.view.View;

class ThemeSubtitleKeyListener implements View.OnKeyListener {
   private final ThemeSubtitleBoard board;

   public ThemeSubtitleKeyListener(ThemeSubtitleBoard board) {
      this.board = board;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      return this.board.onKey(view, keyCode, event);
   }
}
