/*
 * Routes ClickBinder clicks on the header's OK button to onOkClick, which commits the input text
 * to the selected title and closes the board.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class OkClickCallback implements ClickBinder.ClickCallback {
   private final ThemeSubtitleBoard board;

   public OkClickCallback(ThemeSubtitleBoard board) {
      this.board = board;
   }

   @Override
   public void onViewClick(Object view) {
      this.board.onOkClick((View)view);
   }
}
