/*
 * Routes a ClickBinder click to ThemeBoardTab.onReplaceMusicClick, casting the clicked object to a
 * View first; it keeps no other state.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

import com.galtafen.framework.view.click.ClickBinder;

class SubtitleViewConsumer implements ClickBinder.ClickCallback {
   private final ThemeBoardTab callback;

   public SubtitleViewConsumer(ThemeBoardTab callback) {
      this.callback = callback;
   }

   @Override
   public void onViewClick(Object view) {
      this.callback.onReplaceMusicClick((View)view);
   }
}
