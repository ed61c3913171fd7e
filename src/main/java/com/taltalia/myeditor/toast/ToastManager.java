/*
 * Queues toasts and steps each one through handler messages on the looper of the thread that first
 * calls getInstance, which is when the singleton is created. enqueue adds an item, and showNext
 * posts a display message for the queue head. attachView adds the head's container hidden; after
 * the first layout it posts the animate-in and, unless the toast is sticky, a delayed cancel.
 * cancel posts the animate-out, then after the out duration the removal and a new showNext, and
 * removeView takes the head off the queue so the next item can display.
 */
package com.taltalia.myeditor.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ToastManager extends Handler {
  private static final int WHAT_SHOW = 109527;
  private static final int WHAT_DISPLAY = 109528;
  private static final int WHAT_ANIMATE_VIEW = 109529;
  private static final int WHAT_CANCEL = 109530;
  private static final int WHAT_ANIMATE_OUT = 109531;
  private static final int WHAT_REMOVE = 109532;


  /**
   * The head is the toast currently shown or waiting; showNext only peeks at it and removeView
   * polls it off.
   */
  private final Queue<ToastItem> queue = new LinkedBlockingQueue<>();
  /**
   * One params object is reused and overwritten by createLayoutParams for every toast.
   */
  private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

  private static class Holder {
    private static final ToastManager INSTANCE = new ToastManager();
  }

  private ToastManager() {
  }

  private long getDisplayDuration(ToastItem toast) {
    return toast.getShowDuration() + toast.getAnimationDuration();
  }

  private void sendMessage(ToastItem toast, int what) {
    Message m = obtainMessage(what);
    m.obj = toast;
    sendMessage(m);
  }

  private void sendMessageDelayed(ToastItem toast, int what, long delayMillis) {
    Message m = obtainMessage(what);
    m.obj = toast;
    sendMessageDelayed(m, delayMillis);
  }

  /**
   * get the ToastManager instance
   */
  public static ToastManager getInstance() {
    return Holder.INSTANCE;
  }

  private void showNext() {
    if (queue.isEmpty()) return;
    ToastItem toast = queue.peek();
    // Drops head items whose anchor is null or whose anchor context is not a running Activity,
    // since those cannot be given a window.
    while (toast != null) {
      View v = toast.getAnchorView();
      if (v != null && !isContextFinished(v)) break;
      queue.poll();
      toast = queue.peek();
    }

    if (toast == null) return;

    if (!toast.isShowing()) { //需要显示
      sendMessage(toast, WHAT_DISPLAY);
    } else { //不需要显示，只需要处理隐藏
      // The head is still on screen, so check again after its display time instead of showing
      // another toast over it.
      sendMessageDelayed(toast, WHAT_SHOW, getDisplayDuration(toast));
    }
  }

  /**
   * Returns silently when the owning Activity is finishing or not reachable. A failure while
   * adding the view drops the toast and moves on to the next one.
   */
  private void attachView(final ToastItem item) {
    if (item.isShowing()) return; //不用再次attach
    final View decorView = item.getContentView();
    if (isContextFinished(decorView)) return;
    try {
      if (decorView.getParent() == null && !isContextFinished(decorView)) {
        // The view is added invisible so it can be measured and laid out; showAnimated makes it
        // visible when the in-animation starts.
        decorView.setVisibility(View.INVISIBLE);
        WindowManager wm = getWindowManager(item);
        wm.addView(decorView, createLayoutParams(item));
      }
      decorView.requestLayout();

      ViewTreeObserver observer = decorView.getViewTreeObserver();
      if (observer != null) {
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The listener is removed on its first call so the animate and cancel messages are
            // posted only once per attach.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            sendMessage(item, WHAT_ANIMATE_VIEW);
            //如果设置为长期显示,则不需要移除item
            if (!item.isSticky()) {
              // Cancel starts after the in-animation plus the show time, e.g. 700 + 1500 = 2200 ms
              // with the defaults.
              long duration = item.getShowDuration() + item.getInDuration();
              sendMessageDelayed(item, WHAT_CANCEL, duration);
            }
          }
        });
      }
    } catch (Exception e) {
      // On any failure while adding the window, the item is dropped and the next one is tried.
      queue.remove(item);
      sendMessage(item, WHAT_SHOW);
    }
  }

  private WindowManager.LayoutParams createLayoutParams(ToastItem toast) {
    if (toast == null)
      throw new IllegalArgumentException("Toast can't be null");
    AnchorPosition pos = toast.getPosition();

    layoutParams.x = pos.getX();
    layoutParams.y = pos.getY();

    // A sub panel needs a parent window token, taken from the anchor view, so the anchor must be
    // attached to a window.
    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.token = toast.getAnchorView().getWindowToken();
    layoutParams.flags = toast.getFlags();

    return layoutParams;
  }

  private void showAnimated(ToastItem toast) {
    toast.animateIn();
    toast.getContentView().setVisibility(View.VISIBLE);
  }

  private void removeView(ToastItem toast) {
    View decorView = toast.getContentView();
    if (decorView != null) {
      // only remove a view that has actually been added
      if (decorView.getParent() != null) {
        WindowManager wm = getWindowManager(toast);
        wm.removeView(decorView);

        // Takes the head off the queue and destroys it, so the WHAT_SHOW sent by cancel moves on
        // to the following item.
        ToastItem nextToast = queue.poll();
        if (nextToast != null) {
          nextToast.destroy();
        }
      }
    }
  }

  private void animateOut(ToastItem toast) {
    toast.animateOutView();
  }

  private boolean isContextFinished(View v) {
    if (v == null) return true;
    Context ctx = v.getContext();
    // Only an Activity that is not finishing counts as live; any other context type counts as
    // finished.
    boolean finished = true;
    if (ctx instanceof Activity) {
      finished = ((Activity) ctx).isFinishing();
    }
    return finished;
  }

  private WindowManager getWindowManager(ToastItem toast) {
    return (WindowManager) toast.getContext().getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * 放入队列
   *
   * @param item   toast item
   * @param offset add even when the queue is not empty
   */
  public void enqueue(ToastItem item, boolean offset) {
    // With offset false, an item is accepted only into an empty queue; show always passes true.
    if (queue.size() < 1 || offset) {
      queue.add(item);
      showNext();
    }
  }

  /**
   * remove the toast
   *
   * @param item toast item
   */
  public void cancel(ToastItem item) {
    View decorView = item.getContentView();
    if (decorView != null) {
      // only cancel a view that has actually been added
      if (decorView.getParent() != null) {
        // Remove and show are delayed by the out duration so the out-animation can run first; with
        // 700 ms, both run 700 ms after it starts.
        sendMessage(item, WHAT_ANIMATE_OUT);
        sendMessageDelayed(item, WHAT_REMOVE, item.getOutDuration());
        sendMessageDelayed(item, WHAT_SHOW, item.getOutDuration());
      }
    }
  }

  @Override
  public void handleMessage(Message msg) {
    ToastItem toast = (ToastItem) msg.obj;
    switch (msg.what) {
      case WHAT_SHOW:
        showNext();
        break;
      case WHAT_DISPLAY:
        attachView(toast);
        break;
      case WHAT_ANIMATE_VIEW:
        showAnimated(toast);
        break;
      case WHAT_CANCEL:
        cancel(toast);
        break;
      case WHAT_ANIMATE_OUT:
        animateOut(toast);
        break;
      case WHAT_REMOVE:
        removeView(toast);
        break;
      default:
        //ignore
    }
  }
}
