/*
 * Runnable that scrolls the board's function list back by its stored pixel distance;
 * autoScrollList posts it after a forward scroll of that same distance.
 */
package com.taltalia.myeditor.editorx.board.clip;

class ClipBoardScrollByTask implements Runnable {
   private final ClipBoard2 board;
   private final int distance;

   public ClipBoardScrollByTask(ClipBoard2 panel, int pixels) {
      this.board = panel;
      this.distance = pixels;
   }

   @Override
   public void run() {
      board.scrollListBy(distance);
   }
}
