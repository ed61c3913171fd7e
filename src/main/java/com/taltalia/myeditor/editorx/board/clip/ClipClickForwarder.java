/*
 * Click listener that passes each clicked view to the board's handleClick.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.view.View;

class ClipClickForwarder implements android.view.View.OnClickListener {
   private final ClipBoard panel;

   public ClipClickForwarder(ClipBoard bar) {
      this.panel = bar;
   }

   @Override
   public void onClick(View view) {
      panel.handleClick(view);
   }
}
