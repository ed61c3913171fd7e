/*
 * Runnable that calls the board's autoScrollList; scheduleAutoScroll posts it with a 500 ms delay.
 */
package com.taltalia.myeditor.editorx.board.clip;

class ClipBoardAutoScrollTask implements Runnable {
   private final ClipBoard2 board;

   public ClipBoardAutoScrollTask(ClipBoard2 panel) {
      this.board = panel;
   }

   @Override
   public void run() {
      board.autoScrollList();
   }
}
