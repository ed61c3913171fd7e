package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

// Swallows clicks so they do not reach the views below.
class NoOpClickListener implements View.OnClickListener {
   /**
    * The listener holds no state, so one shared instance is enough.
    */
   public static final NoOpClickListener instance = new NoOpClickListener();

   public NoOpClickListener() {
   }

   @Override
   public void onClick(View view) {
      ThemeSubtitleBoard.doNothing(view);
   }
}
