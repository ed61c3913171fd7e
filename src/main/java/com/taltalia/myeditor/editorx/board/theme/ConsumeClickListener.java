package com.taltalia.myeditor.editorx.board.theme;

import android.view.View;

// Swallows clicks so they do not reach the views below.
class ConsumeClickListener implements View.OnClickListener {
   /**
    * No state is held, so the move layout reuses this single shared instance.
    */
   public static final ConsumeClickListener instance = new ConsumeClickListener();

   public ConsumeClickListener() {
   }

   @Override
   public void onClick(View view) {
      ThemeSubtitleBoard.doNothingStatic(view);
   }
}
