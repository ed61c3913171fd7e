/*
 * Holds the navigation bar, tool bar, font bar, web content and page of an H5 screen, and lays
 * their views out in the activity's root container. setActivity must run first to find the root,
 * and the bars, web content and page must be set before refreshView. refreshView clears the root
 * and rebuilds it: nav bar at the top, tool bar at the bottom, web content between them, and a
 * hidden full-screen frame on top. The page's start parameters decide status bar colour, immersion
 * and whether the content sits under the nav bar. setFullScreen switches between the normal views
 * and that frame, which exists only after refreshView.
 */
package com.weldelix.mobile.h5core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.H5Param;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.util.JsonUtils;
import com.weldelix.mobile.h5core.util.StatusBarUtil;
import com.weldelix.mobile.h5core.view.H5FontBar;
import com.weldelix.mobile.h5core.view.H5NavigationBar;
import com.weldelix.mobile.h5core.view.H5ToolBar;

public class H5ViewHolder {

  private H5NavigationBar navBar;
  private H5WebContent webContainer;
  private H5ToolBar toolBar;
  private H5FontBar fontBar;
  private H5Page page;

  private ViewGroup rootView;
  private FrameLayout fullScreenContainer;
  private Activity activity;

  /**
   * Only a plain ColorDrawable background yields a colour; any other drawable, or no background at
   * all (instanceof is false for null), yields 0, which is fully transparent.
   */
  private int backgroundColorOf(View view) {
    Drawable drawable = view.getBackground();
    return (drawable instanceof ColorDrawable) ? ( (ColorDrawable)drawable).getColor() : 0;
  }

  public H5FontBar getH5FontBar() {
    return fontBar;
  }

  public H5NavigationBar getH5NavBar() {
    return navBar;
  }

  public H5ToolBar getH5ToolBar() {
    return toolBar;
  }

  public H5WebContent getH5WebContainer() {
    return webContainer;
  }

  public H5Page getH5page() {
    return page;
  }

  public ViewGroup getRootView() {
    return rootView;
  }

  public void refreshView() {

    // With no root container (setActivity not called, or the id not found), nothing is laid out.
    if(rootView == null)return;

    Context context = AppContext.getContext();
    Bundle startParams = page.getParams();

    //直接把之前的组件全部清理掉
    rootView.removeAllViews();

    String titleMode = JsonUtils.getString(startParams, "transparentTitleBar", null);
    // Immersive mode needs both the start parameter and platform support.
    boolean conditionNative = JsonUtils.getBoolean(startParams, "statusBarImmersive", false) && StatusBarUtil.isStatusBarSupported();
    // True when transparentTitleBar names either adapter value, or in immersive mode; it decides
    // how the web content is anchored vertically.
    boolean isTransNav = H5Param.NavigatorAdapter.lyk.name().equals(titleMode) || H5Param.NavigatorAdapter.lyl.name().equals(titleMode) || conditionNative;

    View navigatorView = navBar.getContent();
    //根据标题栏的颜色调整statusbar的颜色
    StatusBarUtil.setStatusBarColor(activity, backgroundColorOf(navigatorView));

    navBar.getH5TitleView().getExtraView().setVisibility(View.GONE);
    // A View can have only one parent, so the nav bar is detached from any earlier parent before
    // it is added again.
    ViewGroup parent = (ViewGroup) navigatorView.getParent();
    if(parent != null)parent.removeView(navigatorView);

    int navigatorId = navigatorView.getId();
    //沉浸式状态栏时，状态栏区域透明
    if (conditionNative) StatusBarUtil.makeStatusBarTransparent(activity);

    int statusHeight = StatusBarUtil.getStatusBarHeight(context);
    View retPlaceHolderView = activity.getWindow().findViewById(R.id.status_bar_placeholder_view_id);
    // The placeholder takes the status bar height only outside immersive mode and when a colour
    // view id is found; otherwise it collapses to 0.
    boolean retCondition = !conditionNative && StatusBarUtil.findColorViewId(activity) != -1;
    retPlaceHolderView.getLayoutParams().height = retCondition ? statusHeight : 0;
    //当填满状态栏时, navBar的内容需要根据状态栏的高度做一下顶部偏移
    int dynamicTopOffset = (conditionNative) ? statusHeight : 0;
    // Example: with immersive mode, a status bar of 72 px and a bar dimension of 144 px, the nav
    // bar is 216 px tall with 72 px of top padding.
    int navigatorHeight = context.getResources().getDimensionPixelOffset(R.dimen.h5_tool_bar_height);

    navigatorView.setPadding(0, dynamicTopOffset, 0, 0);
    rootView.addView(navigatorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (navigatorHeight + dynamicTopOffset)));
    // The cast relies on rootView being a RelativeLayout, which converts the plain params passed
    // to addView into its own type.
    RelativeLayout.LayoutParams navigatorLayout = (RelativeLayout.LayoutParams) navigatorView.getLayoutParams();
    navigatorLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    View toolBarView = toolBar.getContent();
    rootView.addView(toolBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.h5_tool_bar_height)));
    RelativeLayout.LayoutParams toolbarLayout = (RelativeLayout.LayoutParams) toolBarView.getLayoutParams();
    toolbarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    View webContentView = webContainer.getContent();
    // Index 0 puts the web content first in drawing order, so the bars draw over it.
    rootView.addView(webContentView, 0);
    RelativeLayout.LayoutParams webViewLayout = (RelativeLayout.LayoutParams) webContentView.getLayoutParams();
    // The vertical anchor depends on isTransNav; when it is false the content is laid out below
    // the nav bar's id.
    if (isTransNav) webViewLayout.addRule(RelativeLayout.BELOW, RelativeLayout.ALIGN_PARENT_TOP);
    else webViewLayout.addRule(RelativeLayout.BELOW, navigatorId);
    // The content always ends above the tool bar.
    webViewLayout.addRule(RelativeLayout.ABOVE, toolBarView.getId());

    // A new frame is built on each refresh; the earlier one was discarded by removeAllViews. Added
    // last, it draws over everything but stays hidden until setFullScreen(true).
    fullScreenContainer = new FrameLayout(rootView.getContext());
    fullScreenContainer.setVisibility(View.GONE);
    rootView.addView(fullScreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

  }

  public void setActivity(Activity activity) {
    this.activity = activity;
    // The root is looked up by id in the window, so the activity's content view must already
    // contain it.
    rootView = (ViewGroup) activity.getWindow().findViewById(R.id.h5_container_root);
  }

  public void setFullSceenView(View customView) {
    // Depends on refreshView having created fullScreenContainer.
    fullScreenContainer.addView(customView);
    setFullScreen(true);
  }

  public void setFullScreen(boolean isFull) {
    if(isFull) {
      navBar.getContent().setVisibility(View.GONE);
      toolBar.getContent().setVisibility(View.GONE);
      webContainer.getContent().setVisibility(View.GONE);
      fullScreenContainer.setVisibility(View.VISIBLE);
    }else {
      navBar.getContent().setVisibility(View.VISIBLE);
      toolBar.getContent().setVisibility(View.VISIBLE);
      webContainer.getContent().setVisibility(View.VISIBLE);
      fullScreenContainer.setVisibility(View.GONE);
      // Leaving full screen also drops the custom views, so the next setFullSceenView starts from
      // an empty frame.
      fullScreenContainer.removeAllViews();
    }
  }

  public void setH5FontBar(H5FontBar fontBar) {
    this.fontBar = fontBar;
  }

  public void setH5NavBar(H5NavigationBar navBar) {
    this.navBar = navBar;
  }

  public void setH5ToolBar(H5ToolBar toolBar) {
    this.toolBar = toolBar;
  }

  public void setH5WebContainer(H5WebContent webContainer) {
    this.webContainer = webContainer;
  }

  public void setH5page(H5Page page) {
    this.page = page;
  }

}
