/*
 * Abstract FrameLayout that inflates a subclass-chosen layout into itself from each of its three
 * constructors, then passes the result to onLayoutInflated so subclasses can wire up views. It
 * also stores two optional callbacks behind plain getters and setters.
 */
package com.weldelix.gallery.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldelix.gallery.widget.titlebar.callback.ChangeTabCallback;
import com.weldelix.gallery.widget.titlebar.callback.SearchCallback;

import kotlin.jvm.internal.Intrinsics;

abstract public class BaseGalleryTitleBar extends FrameLayout {
  public BaseGalleryTitleBar(Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    inflateLayout();
  }

  public BaseGalleryTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    inflateLayout();
  }

  public BaseGalleryTitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkNotNullParameter(context, "context");
    inflateLayout();
  }

  /**
   * Runs inside the constructor, before any subclass field initializers or constructor bodies, so
   * getLayoutId and onLayoutInflated overrides must not rely on state the subclass sets in its own
   * constructor.
   */
  private void inflateLayout() {
    // Because this view is passed as the root, the inflated views are attached to it and inflate
    // returns this view itself, not the layout's top element.
    View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

    Intrinsics.checkNotNullExpressionValue(view, "view");

    onLayoutInflated(view);
  }

  /**
   * Both callbacks stay null until a setter is called; this class only stores them.
   */
  private ChangeTabCallback changeTabCallback;

  private SearchCallback searchCallback;

  // Called once the layout returned by getLayoutId() has been inflated into this view.
  public void onLayoutInflated(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
  }

  public final ChangeTabCallback getChangeTabCallback() {
    return changeTabCallback;
  }

  public abstract int getLayoutId();

  public final SearchCallback getSearchCallback() {
    return searchCallback;
  }

  public final void setChangeTabCallback(ChangeTabCallback changeTabCallback) {
    this.changeTabCallback = changeTabCallback;
  }

  public final void setSearchCallback(SearchCallback searchCallback) {
    this.searchCallback = searchCallback;
  }
}
