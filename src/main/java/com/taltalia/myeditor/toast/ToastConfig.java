/*
 * Immutable set of toast display settings filled from a Builder: the animation style and its in
 * and out durations, how long the toast stays, placement and window flags, an optional custom
 * view, and text styling used only when no custom view is given. build copies every builder field
 * into final fields, so later builder calls do not change a config that is already built.
 */
package com.taltalia.myeditor.toast;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class ToastConfig {
  final long inAnimDuration;
  final long outAnimDuration;
  final long showDuration;
  final int padding;
  final NavigatorAdapter animStyle;
  /**
   * When true, no automatic cancel is scheduled after layout, so the toast stays until removed.
   */
  final boolean sticky;
  /**
   * Null means a TextView is built from the text settings below; otherwise this view is shown as
   * is and the text settings are ignored.
   */
  final View customView;

  /**
   * Raw window coordinates, read only by makeCustom; text toasts take their position from an
   * anchor view.
   */
  final int x;
  final int y;
  /**
   * Zero or below makes ToastItem.getFlags fall back to keep-screen-on, not-focusable and
   * not-touchable.
   */
  final int flags;

  final int textColor;
  final int backgroundColor;
  final int minHeight;
  final int gravity;
  final int maxLines;
  final int textSize;
  private ToastConfig(Builder b) {
    this.inAnimDuration = b.inAnimDuration;
    this.outAnimDuration = b.outAnimDuration;
    this.showDuration = b.showDuration;
    this.backgroundColor = b.backgroundColor;
    this.padding = b.padding;
    this.minHeight = b.minHeight;
    this.textColor = b.textColor;
    this.gravity = b.gravity;
    this.maxLines = b.maxLines;
    this.textSize = b.textSize;
    this.animStyle = b.animStyle;
    this.sticky = b.sticky;
    this.x = b.x;
    this.y = b.y;
    this.customView = b.customView;
    this.flags = b.flags;
  }

  public static class Builder {

      /**
       * Durations are in milliseconds; by default a toast animates in over 700, stays 1500 and
       * animates out over 700.
       */
      private long inAnimDuration = 700;
      private long outAnimDuration = 700;
      private long showDuration = 1500;
      private int textColor = Color.BLACK;
      private int backgroundColor = Color.WHITE;
      /**
       * Vertical padding; ToastItem doubles it for the left and right sides, so 5 gives 10 and 5.
       */
      private int padding = 5;
      private int minHeight = 105;
      private int gravity = Gravity.CENTER;
      private int maxLines = 2;
      private int textSize = 14;
      private NavigatorAdapter animStyle = NavigatorAdapter.Standard;
    private boolean sticky = false;
      private int x = -1;
      private int y = -1;
    private View customView = null;
    private int flags = -1;

      public Builder setAnimStyle(NavigatorAdapter animStyle) {
          this.animStyle = animStyle;
          return this;
      }

      public ToastConfig build() {
          return new ToastConfig(this);
      }

      public Builder setInAnimDuration(long inAnimDuration) {
          this.inAnimDuration = inAnimDuration;
          return this;
      }

      public Builder setOutAnimDuration(long outAnimDuration) {
          this.outAnimDuration = outAnimDuration;
          return this;
      }

      public Builder setShowDuration(long showDuration) {
          this.showDuration = showDuration;
          return this;
      }
    public Builder setSticky(boolean sticky) {
      this.sticky = sticky;
      return this;
    }

    public Builder setCustomView(View customView) {
      this.customView = customView;
      return this;
    }

    public Builder setX(int x) {
      this.x = x;
      return this;
    }

    public Builder setY(int y) {
      this.y = y;
      return this;
    }

    public Builder setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    public Builder setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public Builder setMinHeight(int minHeight) {
      this.minHeight = minHeight;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setMaxLines(int maxLines) {
      this.maxLines = maxLines;
      return this;
    }

    public Builder setTextSize(int textSize) {
      this.textSize = textSize;
      return this;
    }

    public Builder setFlags(int flags) {
      this.flags = flags;
      return this;
    }
  }
}
