/*
 * Adapts a ClickBinder callback to ThemeSubtitleBoard: the clicked object is cast to a View and
 * passed to onBackClick, which starts the board's exit check.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class BackClickCallback implements ClickBinder.ClickCallback {
   private final ThemeSubtitleBoard board;

   public BackClickCallback(ThemeSubtitleBoard board) {
      this.board = board;
   }

   @Override
   public void onViewClick(Object view) {
      this.board.onBackClick((View)view);
   }
}
