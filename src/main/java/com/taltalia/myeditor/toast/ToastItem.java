/*
 * Builds one toast's views and exposes its settings to the queue manager. The constructor
 * substitutes a default config when none is given. It then builds the message view, either the
 * config's custom view or a styled TextView, and wraps it in a FrameLayout that becomes the window
 * content. show and remove hand the item to the ToastManager singleton, whose handler then calls
 * the package-private getters, the animation methods and destroy.
 */
package com.taltalia.myeditor.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ToastItem {
  private Context context;
  private View anchorView;
  // 可以是自定义,也可以是默认TextView
  private View messageView;
  private ToastConfig config;
  private AnchorPosition position;
  private CharSequence message;

  //用于decorView
  private ViewGroup container;

  private ToastItem(Context context, View anchorView, ToastConfig config, AnchorPosition position, CharSequence msg) {
    this.context = context;
    this.anchorView = anchorView;
    // makeCustom dereferences config before calling, so a null config can only arrive through
    // makeText.
    this.config = config == null ? new ToastConfig.Builder().build() : config;
    this.position = position;
    this.message = msg;
    init();
  }

  public static ToastItem makeCustom(Context context, View decorView, ToastConfig config) {
    // The decor view is stored as the anchor view; its window token and Activity decide whether
    // the toast can show.
    return new ToastItem(context, decorView, config, new AnchorPosition(config.x, config.y), null);
  }

  public static ToastItem makeText(Context context, View anchorView, CharSequence msg, int offsetX, int offsetY,
      ToastConfig config) {
    if (context == null)
      throw new IllegalArgumentException("context can't be null");
    // A null anchorView makes AnchorPosition throw IllegalArgumentException here.
    return new ToastItem(context, anchorView, config, new AnchorPosition(anchorView, offsetX, offsetY), msg);
  }

  private void buildContainer() {
    container = new FrameLayout(context);
    if (messageView != null) {
      container.addView(messageView);
    } else {
      throw new IllegalStateException("msgView state is null");
    }
  }

  private void buildMessageView() {
    View msgView;
    if (config == null || config.customView == null) {
      TextView textView = new TextView(context);
      textView.setText(this.message);
      textView.setTextSize(config.textSize);
      textView.setTextColor(config.textColor);
      textView.setGravity(config.gravity);
      textView.setPadding(2 * config.padding, config.padding, 2 * config.padding, config.padding);
      textView.setBackgroundColor(config.backgroundColor);
      textView.setMinHeight(config.minHeight);
      textView.setMaxLines(config.maxLines);
      msgView = textView;
    } else {
      msgView = config.customView;
    }
    this.messageView = msgView;
  }

  /**
   * The message view must exist before the container is built, because buildContainer throws if it
   * is missing.
   */
  private void init() {
    buildMessageView();
    buildContainer();
  }

  public View getMessageView() {
    return messageView;
  }

  void animateIn() {
    if (messageView != null) {
      NavigatorAdapter navigator = config.animStyle;
      ToastAnimation anim = navigator.getAnimation();
      anim.setDuration(config.inAnimDuration)
          .animateIn(messageView);
    }
  }

  void animateOutView() {
    if (messageView != null) {
      NavigatorAdapter navigator = config.animStyle;
      ToastAnimation anim = navigator.getAnimation();
      anim.setDuration(config.outAnimDuration)
          .animateOut(messageView);
    }
  }

  long getInDuration() {
    return config.inAnimDuration;
  }

  long getOutDuration() {
    return config.outAnimDuration;
  }

  /**
   * Reads the duration from the style's animation object rather than from the config's in or out
   * duration.
   */
  long getAnimationDuration() {
    NavigatorAdapter navigator = config.animStyle;
    ToastAnimation anim = navigator.getAnimation();
    return anim.getDuration();
  }

  long getShowDuration() {
    return config.showDuration;
  }

  AnchorPosition getPosition() {
    return position;
  }

  boolean isSticky() {
    return config != null && config.sticky;
  }

  int getFlags() {
    // Any flags value above zero is used as is; the default -1 selects the three-flag default.
    return config != null && config.flags > 0 ? config.flags :
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
  }

  /**
   * Clearing container makes isShowing false and getContentView null, after which cancel does
   * nothing for this item.
   */
  void destroy() {
    container.removeAllViews();
    container = null;
    messageView = null;
    anchorView = null;
  }

  View getAnchorView() {
    return anchorView;
  }

  View getContentView() {
    return container;
  }

  Context getContext() {
    return context;
  }

  /**
   * True only while the container has been added to a window and not yet removed or destroyed.
   */
  boolean isShowing() {
    return container != null && container.getParent() != null;
  }

  public void remove() {
    ToastManager.getInstance().cancel(this);
  }

  public void show() {
    ToastManager.getInstance().enqueue(this, true);
  }
}
