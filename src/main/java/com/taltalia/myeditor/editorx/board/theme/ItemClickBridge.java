/*
 * Connects ThemeSubtitleAdapter row clicks to the board: the row index and its subtitle model go
 * to onTitleItemClick, which selects that title for editing.
 */
package com.taltalia.myeditor.editorx.board.theme;

import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;

class ItemClickBridge implements ThemeSubtitleAdapter.ItemClickListener {
   private final ThemeSubtitleBoard board;

   public ItemClickBridge(ThemeSubtitleBoard board) {
      this.board = board;
   }

   @Override
   public void onItemClick(int pos, EngineSubtitleInfoModel model) {
      this.board.onTitleItemClick(pos, model);
   }
}
