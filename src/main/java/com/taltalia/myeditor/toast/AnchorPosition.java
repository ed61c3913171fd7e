/*
 * Holds the window point where a toast is placed: either a raw point, or an anchor view's window
 * position plus an offset that the getters add.
 */
package com.taltalia.myeditor.toast;

import android.view.View;

class AnchorPosition {

  private final int[] location;
  private final int offsetX;
  private final int offsetY;

  //仅用于customView定位
  public AnchorPosition(int x, int y) {
    this.offsetX = 0;
    this.offsetY = 0;
    this.location = new int[]{x, y};
  }

  //用于显示message, customView不支持
  public AnchorPosition(View anchorView, int offsetX, int offsetY) {
    if (anchorView == null)
      throw new IllegalArgumentException("anchorView can't be null");
    this.location = new int[2];
    // For an anchor at (100, 300) with offsets (0, -50), getX and getY return 100 and 250.
    anchorView.getLocationInWindow(this.location); //location是相对于anchorView window偏移所得
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public int getX() {
    return location[0] + offsetX;
  }

  public int getY() {
    return location[1] + offsetY;
  }
}
