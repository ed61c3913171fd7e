/*
 * Renders the subscription purchase page: a horizontally auto-scrolling, endlessly repeating strip
 * of feature tiles above a vertical list of goods, from which the user picks one before paying.
 * onViewCreated wires the views, adjusts margins to the screen shape, builds the feature list in
 * an order chosen by ExportState.lastPosition, starts the goods load and collects page-style
 * elements. Goods arrive through renderGoods, which stores them in the shared goods list, may
 * start an offer countdown, sizes the list and calls onGoodsReloadNeeded to choose between the
 * content and a not-logged-in view. Style strings gathered in pageElements override colors and
 * images during binding. selectPosition is shared by the goods adapter and the pay button, and
 * login and purchase results come back through onActivityResult, onLoginChanged and
 * onPurchaseResult.
 */
package com.taltalia.myeditor.module.iap.business.home;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.export.ExportState;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsLoader;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.widget.ExclusiveOfferCounter;
import com.taltalia.myeditor.module.widget.autopoll.AutoPollRecyclerView;
import com.taltalia.myeditor.module.widget.autopoll.PageSnapHelper;
import com.taltalia.myeditor.router.iaplitehw.LiteIAPHWServiceProxy;
import com.galtafen.framework.ImageLoader2;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * getGoodsList, selectPosition, reloadGoods, loadGoodsItems, purchaseSelected and the reporting
 * and restore calls come from SubscriptionPageBaseFragment; this class overrides its rendering and
 * refresh hooks.
 */
public class VipHomeFragment2 extends SubscriptionPageBaseFragment {
  /**
   * This field and the next two stay null until inflateNotLoginView inflates the not-login stub,
   * so every user of them checks for null first.
   */
  private ViewGroup toastLayout;
  private ViewGroup notLoginLayout;
  private ImageView loadingImage;
  /**
   * Created on the first showLoadingState call and reused on every later call.
   */
  private RotateAnimation loadingAnimation;
  private ViewGroup contentLayout;
  private View clauseScrollView;
  private ExclusiveOfferCounter offerCounter;
  /**
   * Overlay shown while more goods rows lie below the visible part of the list; it is hidden once
   * the last row is completely visible.
   */
  private View bgNotShowAll;
  /**
   * Inflated at most once: after inflation the stub has no parent, and inflateNotLoginView uses
   * that as its already-inflated test.
   */
  private ViewStub notLoginStub;

  private AutoPollRecyclerView autoPollView;
  private RecyclerView goodsRecyclerView;
  private TextView payButton;
  private ImageView payIcon;
  private TextView restoreView;
  private TextView supportView;
  private ImageView closeIcon;
  /**
   * Filled once by buildFunctionItems before FunctionAdapter is attached. The adapter indexes it
   * modulo its size, so it must not be empty when rows bind.
   */
  private final List<FunctionItem> functionItems = new ArrayList<>();
  private GoodsAdapter goodsAdapter;
  /**
   * Cleared on screens shorter than 640dp; renderGoods then picks the smaller fixed list heights.
   */
  private boolean useLargeGoodsHeight = true;
  /**
   * Only entries whose pageKey is subscription_page; getStyleContent searches them for colors and
   * image URLs.
   */
  private final List<PageElementResp.PageElementInfo> pageElements = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // selectPosition indexes getGoodsList in notifyGoodsChanged and in the goods adapter, so a
    // negative value is clamped to the first item.
    if (selectPosition < 0) {
      selectPosition = 0;
    }
    return inflater.inflate(R.layout.iap_vip_frgment_home_new_b, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loadingImage != null) {
      loadingImage.clearAnimation();
    }

    // Resets the entry position, so the next page opens with the default feature order unless a
    // caller sets it again.
    ExportState.lastPosition = -1;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    autoPollView = view.findViewById(R.id.autoRecyclerView);
    goodsRecyclerView = view.findViewById(R.id.goodsRecyclerView);
    payButton = view.findViewById(R.id.tv_pay);
    payIcon = view.findViewById(R.id.iv_pay);
    restoreView = view.findViewById(R.id.tv_restore);
    supportView = view.findViewById(R.id.tv_support);
    closeIcon = view.findViewById(R.id.iv_close);
    ImageView headerBg = view.findViewById(R.id.iv_header_bg);
    TextView vipDetailView = view.findViewById(R.id.tv_vip_detail);
    RelativeLayout vipNameLayout = view.findViewById(R.id.rl_vip_name);
    clauseScrollView = view.findViewById(R.id.scrollView_clause);
    bgNotShowAll = view.findViewById(R.id.view_bg_not_show_all);
    notLoginStub = view.findViewById(R.id.view_not_login);
    contentLayout = view.findViewById(R.id.layout_content);
    offerCounter = view.findViewById(R.id.offer_counter);
    // When isHuaweiPay is true, the terms text under the pay area is replaced with the variant for
    // that payment path.
    if (IapManager2.getInstance().isHuaweiPay()) {
      TextView tvTip = view.findViewById(R.id.text_sub_tip);
      tvTip.setText(R.string.xiaoying_str_subscription_terms_huawei);
    }
    // The raw display size drives the layout adjustments below and the initial strip offset.
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();

    // Only the idle state is handled. With three or more goods, the overlay stays visible until
    // the last item is completely visible.
    goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (goodsAdapter.getItemCount() >= 3) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
              if (layoutManager.findLastCompletelyVisibleItemPosition() == goodsAdapter.getItemCount() - 1) {
                bgNotShowAll.setVisibility(View.GONE);
              } else {
                bgNotShowAll.setVisibility(View.VISIBLE);
              }
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    // Screens more than twice as tall as they are wide get a 97dp top margin. For example,
    // 1080x2400 qualifies and 1080x1920 does not.
    if (display.getHeight() > display.getWidth() * 2) {
      ConstraintLayout.LayoutParams vipNameLayoutParams = (ConstraintLayout.LayoutParams) vipNameLayout.getLayoutParams();
      vipNameLayoutParams.topMargin = DimenUtils.dpToPxInt(97f);
      vipNameLayout.setLayoutParams(vipNameLayoutParams);
    }
    // Screens under 640dp tall get a 16dp margin and a single-line, ellipsized detail text. This
    // check runs after the tall-screen one, so its margin wins when both apply.
    if (DimenUtils.pxToDp(display.getHeight()) < 640) {
      useLargeGoodsHeight = false;
      ConstraintLayout.LayoutParams vipNameLayoutParams = (ConstraintLayout.LayoutParams) vipNameLayout.getLayoutParams();
      vipNameLayoutParams.topMargin = DimenUtils.dpToPxInt(16f);
      vipNameLayout.setLayoutParams(vipNameLayoutParams);
      vipDetailView.setSingleLine();
      vipDetailView.setEllipsize(TextUtils.TruncateAt.END);
    }

    // ExportState.lastPosition picks the rotation of the feature list and, when it is not -1, the
    // initial scroll of the strip.
    int position = ExportState.lastPosition;
    buildFunctionItems(position);

    LinearLayoutManager pollLayoutManager = new LinearLayoutManager(getActivity());
    pollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    autoPollView.setLayoutManager(pollLayoutManager);
    // FunctionAdapter reports Integer.MAX_VALUE items, so the strip scrolls on endlessly over the
    // same 14 tiles.
    autoPollView.setAdapter(new FunctionAdapter(getApplicationContext()));
    autoPollView.addItemDecoration(new HorizontalSpaceDecoration());

    LinearLayoutManager goodsLayoutParams = new LinearLayoutManager(getActivity());
    goodsLayoutParams.setOrientation(LinearLayoutManager.VERTICAL);
    goodsRecyclerView.setLayoutManager(goodsLayoutParams);
    goodsAdapter = new GoodsAdapter(getApplicationContext());
    goodsRecyclerView.setAdapter(goodsAdapter);
    // Puts an 8dp gap above each goods row except the first.
    goodsRecyclerView.addItemDecoration(new VerticalSpaceDecoration(DimenUtils.dp2px(8)));

    // snap
    PageSnapHelper pageSnapHelper = new PageSnapHelper();
    pageSnapHelper.attachToRecyclerView(autoPollView);

    // Scroll the function list so the feature that opened this page is in view
    if (position != -1) {
      // Worked example at 1080px width and density 3: half-width 540, squareSize 153,
      // relativePosition 387, itemSpace 621. For position 1, offset stays 0, so itemSpace -
      // relativePosition + offset = 234px.
      int screenWidth = display.getWidth() / 2;

      int squareSize = DimenUtils.dp2px(51);
      int itemSpace = DimenUtils.dp2px(207);
      int offset = 0;
      int rowCount = 3;

      // Only positions of 3 or more add 102dp for each step past the third tile; positions 1 and 2
      // keep an offset of 0.
      if (position >= rowCount) {
        offset = DimenUtils.dp2px(102) * (position - rowCount);
      }

      int relativePosition = screenWidth - squareSize;

      // View.post queues the runnable on the UI thread to run after the current work.
      // DelayedRefreshRunnable receives the spacing, the half-width-minus-tile value and the
      // offset.
      autoPollView.post(new DelayedRefreshRunnable(this, itemSpace, relativePosition, offset));
    }

    // RefreshRunnable is posted with a 3000ms delay, independent of the initial scroll posted
    // above.
    autoPollView.postDelayed(new RefreshRunnable(this), 3000);

    // The goods load starts first. getPageElementConfig then fills pageElements from the cached
    // list, or requests the elements through GoodsLoader.
    reloadGoods();
    getPageElementConfig();

    // Listeners are bound last, after every view field above has been assigned.
    bindClickListeners();
    if (FeatureConfig.isPremiumAvailable()) {
      // The verify view is shown only when FeatureConfig.isPremiumAvailable returns true.
      view.findViewById(R.id.verify_view).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 3984 is the request code that startHwLogin passes to HWLogin, so the two must stay equal. On
    // a match the login state is checked again and IapResultCallback receives the outcome.
    if (requestCode == 3984) {
      LiteIAPHWServiceProxy.isHWLogin(requireActivity(), new IapResultCallback(this));
    }
  }

  /**
   * Every branch adds the same 14 tiles in one cyclic order, only rotated: position 1 starts at
   * the v13 tile, position 2 starts at the v16 tile, and any other value starts at v1. Two tiles
   * depend on flags: isLegacyUser picks dialog item 15 over 14, and isHD4KSupport picks 17 over
   * 16. Titles come from VipItemBuilder dialog items or string resources.
   */
  private void buildFunctionItems(int position) {
    if (position == 1) {
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title));

      if (IapManager2.getInstance().isLegacyUser()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title));

      if (IapManager2.getInstance().isHD4KSupport()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v12, getString(R.string.iap_vip_material)));
    } else if (position == 2) {
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title));

      if (IapManager2.getInstance().isLegacyUser()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title));

      if (IapManager2.getInstance().isHD4KSupport()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v12, getString(R.string.iap_vip_material)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title));
    } else {
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title));

      if (IapManager2.getInstance().isLegacyUser()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title));

      if (IapManager2.getInstance().isHD4KSupport()) {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title));
      } else {
        functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title));
      }

      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v12, getString(R.string.iap_vip_material)));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title));
      functionItems.add(new FunctionItem(R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)));
    }
  }

  @Override
  public void onPurchaseResult(int responseCode) {
    // Refreshes the pay button first, even when the fragment is already detached from its
    // activity.
    notifyGoodsChanged();

    if (getActivity() == null) {
      return;
    }

    // A responseCode of 1 sets the host activity's result to RESULT_OK. The restore toast appears
    // only when the base class reports that a restore was requested.
    if (responseCode == 1) {
      getActivity().setResult(Activity.RESULT_OK);
    }

    if (isRestoreRequested()) {
      showRestoreToast(getActivity(), responseCode);
    }
  }

  @Override
  protected void onGoodsReloadNeeded() {
    // 华为
    if (VersionInfo.getInstance().isHuawei()
        && getGoodsList().isEmpty()
        && !LocalInventory.getInstance().isVip()) {
      // Shows the not-login view only when three conditions all hold: isHuawei is true, there are
      // no goods, and the local inventory is not VIP. Otherwise the content is shown.
      inflateNotLoginView();
      showNotLoginLayout();
    } else {
      showContent();
    }
    // The goods list is rebound in both cases, and through onBindViewHolder this also refreshes
    // the pay button.
    goodsAdapter.notifyDataSetChanged();
  }

  @Override
  protected void notifyGoodsChanged() {
    // Returns while the views are unset or the hosting activity is finishing. The cast assumes the
    // icon's context is an Activity.
    if (payIcon == null || payIcon.getContext() == null || ((Activity) payIcon.getContext()).isFinishing()) {
      return;
    }

    // With no goods, both pay views are hidden and the rest is skipped, because selectPosition
    // would have nothing to index.
    if (getGoodsList().isEmpty()) {
      payButton.setVisibility(View.GONE);
      payIcon.setVisibility(View.GONE);
      return;
    }

    payButton.setVisibility(View.VISIBLE);
    payIcon.setVisibility(View.VISIBLE);

    // selectPosition must lie within the list here. In this class it is clamped in onCreateView
    // and changed only in onItemClick.
    GoodsItem item = getGoodsList().get(selectPosition);
    // enabled 0 with permanent 1 shows the purchased state and stops. enabled 0 with any other
    // permanent value re-enables the button and continues to the product checks.
    if (item.enabled == 0) {
      if (item.permanent == 1) {
        payButton.setEnabled(false);
        payButton.setText(R.string.xiaoying_str_vip_purchased);
        payIcon.setImageResource(R.drawable.iap_vip_become_vip_paid_bg);

        payButton.setTextColor(getResources().getColor(R.color.white));
        return;
      }
      else {
        payButton.setEnabled(true);
      }
    }

    // Without a matching product, the button keeps whatever text and state it already had.
    ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProductById(item.goodsId);
    if (product == null) {
      return;
    }

    // If the product's group is auto-renewing, the purchased state is shown whatever item of that
    // group is selected.
    if (SubGoodsGroupManager.isAutoRenew(SubGoodsGroupManager.findGroupIdBySku(product.getId()))) {
      payButton.setText(R.string.xiaoying_str_vip_purchased);
      payButton.setEnabled(false);
      payIcon.setImageResource(R.drawable.iap_vip_become_vip_paid_bg);
      payButton.setTextColor(getResources().getColor(R.color.white));
    } else {
      // Otherwise the button shows the item footer, with the title color and button image taken
      // from page elements when present and built-in defaults when not.
      payButton.setText(item.footer);
      payButton.setEnabled(true);

      String btnTextColorStr = getStyleContent("iap_page_color_btn_title");
      if (btnTextColorStr != null) {
        payButton.setTextColor(Color.parseColor(btnTextColorStr));
      }
      String payBtnImage = getStyleContent("iap_page_img_button");
      if (payBtnImage != null) {
        ImageLoader2.with(payIcon).load(payBtnImage).placeholder(R.drawable.iap_vip_become_vip_bg).into(payIcon);
      } else {
        payIcon.setImageResource(R.drawable.iap_vip_become_vip_bg);
      }
      // 华为
      if (VersionInfo.getInstance().isHuawei()) {
        // 解锁素材的处理
        if (IapServiceHolder.getAssetsService().isAdUnlockable(product.getId())) {
          // The button is disabled when the asset service reports the product as ad-unlockable.
          payButton.setEnabled(false);
        } else {
          payButton.setEnabled(true);
        }
      }

      // A per-item custom purchase background, when present, replaces the button image set just
      // above.
      if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.purchaseBgCustom)) {
        ImageLoader2.with(payIcon).load(item.tagInfo.purchaseBgCustom).placeholder(R.drawable.iap_vip_become_vip_bg).into(payIcon);
      }
    }
  }

  private void inflateNotLoginView() {
    // Returns at once if the stub is missing or already inflated. After inflating, it looks up the
    // login button, spinner, not-login layout and toast layout, and routes the login button
    // through ClickBinder.
    if (notLoginStub == null || notLoginStub.getParent() == null) {
      return;
    }
    notLoginStub.inflate();
    if (getView() == null) {
      return;
    }
    TextView loginButton = getView().findViewById(R.id.btn_login);
    loadingImage = getView().findViewById(R.id.toast_image_loading);
    notLoginLayout = getView().findViewById(R.id.not_login_layout);
    toastLayout = getView().findViewById(R.id.toast_layout);
    if (loginButton == null) {
      return;
    }
    ClickBinder.bind(new ViewClickCallback(this), new View[]{loginButton});
  }

  /**
   * Switches the inflated view from the login prompt to the spinner. The shared animation turns
   * 3599 degrees over 100 seconds at a constant rate, about 36 degrees a second, or one turn every
   * ten seconds.
   */
  private void showLoadingState() {
    if (toastLayout != null) {
      toastLayout.setVisibility(View.VISIBLE);
    }
    if (notLoginLayout != null) {
      notLoginLayout.setVisibility(View.GONE);
    }
    if (loadingImage != null) {
      if (loadingAnimation == null) {
        loadingAnimation = new RotateAnimation(0, 3599, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration((long) 100 * 1000);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setInterpolator(new LinearInterpolator());
      }
      loadingImage.clearAnimation();
      loadingImage.setAnimation(loadingAnimation);
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the space the content was measured with while the not-login
   * layout is shown.
   */
  private void showNotLoginLayout() {
    if (contentLayout != null) {
      contentLayout.setVisibility(View.INVISIBLE);
    }
    if (toastLayout != null) {
      toastLayout.setVisibility(View.GONE);
    }
    if (notLoginLayout != null) {
      notLoginLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reports the shown SKUs when there are any, then reveals the content, hides the stub and stops
   * the spinner. On an inflated ViewStub, setVisibility applies to the inflated view; before
   * inflation it only hides the stub itself.
   */
  private void showContent() {
    if (!getGoodsList().isEmpty()) {
      reportSkuItems(getGoodsList());
    }
    if (contentLayout != null) {
      contentLayout.setVisibility(View.VISIBLE);
    }
    if (notLoginStub != null) {
      notLoginStub.setVisibility(View.GONE);
    }
    if (loadingImage != null) {
      loadingImage.clearAnimation();
    }
  }

  private void bindClickListeners() {
    // Restore goes through ClickBinder, while pay, close and support use plain listeners; each
    // listener is constructed with this fragment.
    payButton.setOnClickListener(new ActionClickListener(this));
    ClickBinder.bind(new ViewResultCallback(this), new View[]{restoreView});
    closeIcon.setOnClickListener(new OptionClickListener(this));
    supportView.setOnClickListener(new ExtraClickListener(this));
  }

  /**
   * The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so three
   * corners round by 3dp and the bottom-left corner stays square. color must be a string that
   * Color.parseColor accepts.
   */
  private GradientDrawable createLabelBackground(String color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadii(new float[]{DimenUtils.dpToPx(3f), DimenUtils.dpToPx(3f), DimenUtils.dpToPx(3f),
        DimenUtils.dpToPx(3f), DimenUtils.dpToPx(3f), DimenUtils.dpToPx(3f), DimenUtils.dpToPx(0f),
        DimenUtils.dpToPx(0f)});
    drawable.setColor(Color.parseColor(color));
    return drawable;
  }

  /**
   * height is in dp; for example, 232 becomes 696px at density 3.
   */
  private void setGoodsListHeight(int height) {
    ViewGroup.LayoutParams goodsRecyclerViewParam = goodsRecyclerView.getLayoutParams();
    goodsRecyclerViewParam.height = DimenUtils.dp2px(height);
    goodsRecyclerView.setLayoutParams(goodsRecyclerViewParam);
  }

  /**
   * Uses the cached element list from IapManager2 when it is present, keeping only
   * subscription_page entries. When that list is null, it requests the page through GoodsLoader
   * with a ListResultCallback.
   */
  private void getPageElementConfig() {
    List<PageElementResp.PageElementInfo> elementInfoList = IapManager2.getInstance().getPageElements();
    if (elementInfoList != null) {
      for (PageElementResp.PageElementInfo item : elementInfoList) {
        if ("subscription_page".equals(item.pageKey)) {
          pageElements.add(item);
        }
      }
    } else {
      String[] pageKeys = {"subscription_page"};
      ListResultCallback listResultCallback = new ListResultCallback(this);
      GoodsLoader.requestPageElements(pageKeys, listResultCallback);
    }
  }

  /**
   * Returns the first entry with a matching elementKey and non-empty styleContent, or null, which
   * callers treat as a signal to use the built-in default. Entries added later by addPageElements
   * are appended, so an earlier match wins.
   */
  public String getStyleContent(String elementKey) {
    if (pageElements != null) {
      for (PageElementResp.PageElementInfo item : pageElements) {
        if (elementKey.equals(item.elementKey) && !TextUtils.isEmpty(item.styleContent)) {
          return item.styleContent;
        }
      }
    }
    return null;
  }

  /**
   * Opens the terms page at the localized form of termsUrl, titled with the subscription
   * description string.
   */
  final void onDescClick(View view) {
    IapManager2.getInstance().launchPaidPage(getActivity(), IapManager2.getInstance().getLocalizedName(termsUrl),
        getResources().getString(R.string.xiaoying_str_vip_subscription_desc));
  }

  /**
   * Request code 3984 ties the login result to the check in onActivityResult.
   */
  private void startHwLogin() {
    LiteIAPHWServiceProxy.HWLogin(requireActivity(), null, 3984);
  }

  private static final String termsUrl;

  static {
    // Chosen once when the class loads: isInternalBuild selects a fixed internal host, and
    // otherwise ServerUrls supplies the secure page address.
    boolean internalBuild = VersionInfo.getInstance().isInternalBuild();
    termsUrl = internalBuild ? "http://rc.terms-host.example/web/videoeditor4/TermsPrivacy/dist/TermsPrivacy.html" : ServerUrls.getTermsPrivacyPageSecureUrl();
  }

  /**
   * Scrolls by itemSpace - width + offset pixels, negated for right-to-left layouts. With 621, 387
   * and 0 the strip moves 234px, or -234px when the layout is right-to-left.
   */
  final void scrollAutoPoll(int itemSpace, int width, int offset) {
    if (IapManager2.getInstance().isRtlLayout()) {
      autoPollView.scrollBy(-(itemSpace - width + offset), 0);
    } else {
      autoPollView.scrollBy(itemSpace - width + offset, 0);
    }
  }

  final void startAutoPoll() {
    autoPollView.start();
  }

  final void onPayClick(View view) {
    purchaseSelected(false);
  }

  final void onCloseClick(View view) {
    requireActivity().onBackPressed();
  }

  /**
   * On success it refreshes the goods info and schedules ReloadRunnable 500ms later on a Handler
   * bound to the calling thread's looper. On failure it returns to the login prompt. code and
   * errMsg are not read here.
   */
  final void onLoginChanged(boolean success, int code, String errMsg) {
    if (success) {
      IapManager3.getInstance().refreshGoodsInfo();
      new Handler().postDelayed(new ReloadRunnable(this), 500);
    } else {
      showNotLoginLayout();
    }
  }

  /**
   * Reports click type 2, starts the login and shows the spinner; the outcome comes back through
   * onActivityResult.
   */
  final void onHwLoginClick(View view) {
    IapStatistics.reportClick(2);
    startHwLogin();
    showLoadingState();
  }

  /**
   * Keeps only subscription_page entries and calls onGoodsReloadNeeded after each one is added, so
   * the content and list redraw with the new styles. A null list does nothing.
   */
  final void addPageElements(List<PageElementResp.PageElementInfo> list) {
    if (list != null) {
      for (PageElementResp.PageElementInfo item : list) {
        if ("subscription_page".equals(item.pageKey)) {
          pageElements.add(item);
          onGoodsReloadNeeded();
        }
      }
    }
  }

  final void onSubscribeButtonClick(View view) {
    onSubscribeClicked();
  }

  @Override
  protected void renderGoods(List<? extends GoodsItem> itemList, int pageIndex) {
    // The shared goods list is replaced first. An empty list then returns before any countdown,
    // sizing or refresh.
    getGoodsList().clear();
    getGoodsList().addAll(itemList);

    Long reqTime = VipGoodsLoader.lastRequestTimes.get(String.valueOf(pageIndex));
    if (itemList.isEmpty()) {
      return;
    }
    GoodsItem goodsItem = itemList.get(0);

    // Worked example: a request at 1,000,000ms, a remainingTime of 60,000 and a current time of
    // 1,030,000 leave 30,000ms, so a 30-second countdown starts. At 100ms or less the goods reload
    // with true instead. Without a request time or a positive remainingTime, no countdown starts.
    long remaining = 0;
    if (reqTime != null && reqTime > 0 && goodsItem.remainingTime > 0) {
      remaining = reqTime + goodsItem.remainingTime - System.currentTimeMillis();
      if (remaining <= 100) {
        loadGoodsItems(true);
      } else {
        IapStatistics.reportVipStatus(goodsItem.vipStatus);
        startOfferCountdown(remaining);
        onGoodsReloadNeeded();
      }
    } else {
      onGoodsReloadNeeded();
    }

    // Three or more goods get a fixed height so the list scrolls: 232dp on tall enough screens,
    // otherwise 150dp when the counter is visible (startOfferCountdown sets it visible) or 200dp,
    // together with the more-below overlay. Fewer items wrap their content.
    if (itemList.size() >= 3) {
      if (useLargeGoodsHeight) {
        setGoodsListHeight(232);
      } else {
        setGoodsListHeight(offerCounter.getVisibility() == View.VISIBLE ? 150 : 200);
        bgNotShowAll.setVisibility(View.VISIBLE);
      }
    } else {
      ViewGroup.LayoutParams goodsRecyclerViewParam = goodsRecyclerView.getLayoutParams();
      goodsRecyclerViewParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      goodsRecyclerView.setLayoutParams(goodsRecyclerViewParam);
    }

    // Refreshes again after the height change, whichever branch ran above.
    onGoodsReloadNeeded();
  }

  private void startOfferCountdown(long remaining) {
    // Shows and starts the counter; when the countdown ends, the goods reload with true.
    offerCounter.setVisibility(View.VISIBLE);
    offerCounter.setCountDownEndCallback(new ExclusiveOfferCounter.CountDownEndListener() {
      @Override
      public void onCountDownEnd() {
        loadGoodsItems(true);
      }
    });
    offerCounter.start(remaining);

    // Shrink the goods list when the counter pushes the clause view up to the restore button
    offerCounter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // One-shot: the listener removes itself on the first layout pass, so the overlap check
        // runs once per countdown start.
        offerCounter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Log.d("FragmentB", "[onGlobalLayout] " + clauseScrollView.getTop() + " " + restoreView.getBottom());
        // The comparison uses <=, so edges that exactly touch also shrink the list.
        if (clauseScrollView.getTop() <= restoreView.getBottom()) {
          setGoodsListHeight(150);
          bgNotShowAll.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Icon resource and title for one tile of the feature strip.
   */
  private class FunctionItem {
    int iconId;
    String text;

    FunctionItem(int resId, String text) {
      iconId = resId;
      this.text = text;
    }
  }

  private class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
    private final Context mContext;

    public FunctionAdapter(Context context) {
      this.mContext = context;
    }

    @Override
    public int getItemCount() {
      // Effectively endless. onBindViewHolder wraps the position modulo the list size, so position
      // 15 shows the second of the 14 tiles.
      return Integer.MAX_VALUE;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FunctionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.iap_vip_fun_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, int position) {
      FunctionItem functionItem = functionItems.get(position % functionItems.size());
      holder.icon.setImageResource(functionItem.iconId);
      holder.textView.setText(functionItem.text);
    }

    private class FunctionViewHolder extends RecyclerView.ViewHolder {
      ImageView icon;
      TextView textView;

      public FunctionViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_function_icon);
        textView = itemView.findViewById(R.id.tv_function_name);
      }
    }
  }

  /**
   * Binds the rows of getGoodsList. The highlight follows selectPosition, and images and colors
   * come from getStyleContent with built-in fallbacks.
   */
  class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    private final Context mContext;

    public GoodsAdapter(Context context) {
      this.mContext = context;
    }

    @Override
    public int getItemCount() {
      return getGoodsList().size();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new GoodsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.iap_vip_goods_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
      // Recycled holders are reset to the unselected images before the selection check.
      holder.goodsImage.setImageResource(R.drawable.iap_vip_goods_unselect_bg);
      holder.checkIcon.setImageResource(R.drawable.iap_vip_goods_check_unselect_bg);
      if (selectPosition == position) {
        String itemBgImg = getStyleContent("iap_page_img_selected");
        String itemCheckImg = getStyleContent("iap_page_img_check");
        if (itemBgImg != null) {
          ImageLoader2.with(holder.goodsImage).load(itemBgImg).placeholder(R.drawable.iap_vip_goods_select_bg).into(holder.goodsImage);
        } else {
          holder.goodsImage.setImageResource(R.drawable.iap_vip_goods_select_bg);
        }
        if (itemCheckImg != null) {
          ImageLoader2.with(holder.checkIcon).load(itemCheckImg).placeholder(R.drawable.iap_vip_goods_check_select_bg).into(holder.checkIcon);
        } else {
          holder.checkIcon.setImageResource(R.drawable.iap_vip_goods_check_select_bg);
        }
      } else {
        holder.goodsImage.setImageResource(R.drawable.iap_vip_goods_unselect_bg);
        holder.checkIcon.setImageResource(R.drawable.iap_vip_goods_check_unselect_bg);
      }
      // A new listener on each bind captures the bound position for onItemClick.
      holder.goodsLayout.setOnClickListener(new IndexedItemClickListener(this, position));

      GoodsItem item = getGoodsList().get(position);
      // Only the first TextInfo is used, for the offer label below.
      List<VipGoodsConfig.TextInfo> textInfos = item.textInfoList;
      VipGoodsConfig.TextInfo textInfo = null;
      if (textInfos != null && textInfos.size() > 0) {
        textInfo = textInfos.get(0);
      }

      holder.titleView.setText(item.badgeText);
      String titleColorStr = getStyleContent("iap_page_color_title");
      if (titleColorStr != null) {
        holder.titleView.setTextColor(Color.parseColor(titleColorStr));
      }

      // An empty buttonText hides the description line.
      if (TextUtils.isEmpty(item.buttonText)) {
        holder.descView.setVisibility(View.GONE);
      } else {
        holder.descView.setVisibility(View.VISIBLE);
        holder.descView.setText(item.buttonText);
      }

      if (TextUtils.isEmpty(item.subtitle)) {
        holder.priceLayout.setVisibility(View.GONE);
      } else {
        holder.priceLayout.setVisibility(View.VISIBLE);
        holder.priceView.setText(item.subtitle);
        // Without an original price, the price view is 64dp tall. With one, it is 36dp tall and
        // the old price shows struck through with anti-aliasing.
        if (TextUtils.isEmpty(item.originalPrice)) {
          holder.oldPriceView.setVisibility(View.GONE);
          holder.priceView.setMaxHeight(DimenUtils.dpToPxInt(64f));
          ViewGroup.LayoutParams priceParams = holder.priceView.getLayoutParams();
          priceParams.height = DimenUtils.dpToPxInt(64f);
          holder.priceView.setLayoutParams(priceParams);
        } else {
          holder.oldPriceView.setVisibility(View.VISIBLE);
          holder.oldPriceView.setText(item.originalPrice);
          holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
          holder.priceView.setMaxHeight(DimenUtils.dpToPxInt(36f));
          ViewGroup.LayoutParams priceParams = holder.priceView.getLayoutParams();
          priceParams.height = DimenUtils.dpToPxInt(36f);
          holder.priceView.setLayoutParams(priceParams);
        }
      }
      String priceColorStr = getStyleContent("iap_page_color_price");
      if (priceColorStr != null) {
        Color.parseColor(priceColorStr);
      }

      // Label text priority: offerLabel with %s replaced by item.price, then tagInfo.labelCustom
      // rendered as HTML, then actionText; with none of them the label is hidden. For example,
      // offerLabel "Save %s" with price "9.99" shows "Save 9.99".
      holder.privilegeView.setVisibility(View.VISIBLE);
      if (textInfo != null && !TextUtils.isEmpty(textInfo.offerLabel)) {
        if (textInfo.offerLabel.contains("%s")) {
          holder.privilegeView.setText(String.format(textInfo.offerLabel, item.price));
        } else {
          holder.privilegeView.setText(textInfo.offerLabel);
        }
      } else if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.labelCustom)) {
        holder.privilegeView.setText(HtmlCompat.fromHtml(item.tagInfo.labelCustom, HtmlCompat.FROM_HTML_MODE_LEGACY));
      } else {
        if (TextUtils.isEmpty(item.actionText)) {
          holder.privilegeView.setVisibility(View.GONE);
        } else {
          holder.privilegeView.setText(item.actionText);
        }
      }
      String itemLabelColor = getStyleContent("iap_page_color_label");
      if (itemLabelColor != null) {
        holder.privilegeView.setTextColor(Color.parseColor(itemLabelColor));
      }
      // label背景色
      String labelBgColor = getStyleContent("iap_page_color_label_bg");

      // Falls back to a fixed color when no iap_page_color_label_bg element exists.
      holder.privilegeView.setBackground(labelBgColor != null ? createLabelBackground(
          labelBgColor) : createLabelBackground("#ffff5363"));

      // Every row bind refreshes the pay button, so selection and list changes reach it through
      // notifyDataSetChanged.
      notifyGoodsChanged();
    }

    /**
     * Taps on the already selected row are ignored. Otherwise it records the new index, reports
     * it, and rebinds every row so the highlight and pay button follow.
     */
    final void onItemClick(int position, View view) {
      if (selectPosition != position) {
        selectPosition = position;
        reportSelectedGoods();
        notifyDataSetChanged();
      }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
      public View goodsLayout;
      public ImageView checkIcon;
      public TextView titleView;
      public TextView descView;
      public TextView priceView;
      private TextView oldPriceView;
      private TextView privilegeView;
      public ImageView goodsImage;
      private View priceLayout;

      public GoodsViewHolder(View itemView) {
        super(itemView);
        goodsLayout = itemView.findViewById(R.id.rl_goods_item);

        checkIcon = itemView.findViewById(R.id.iv_goods_check);
        titleView = itemView.findViewById(R.id.tv_goods_title);
        descView = itemView.findViewById(R.id.tv_goods_description);
        priceView = itemView.findViewById(R.id.tv_goods_price);
        oldPriceView = itemView.findViewById(R.id.tv_previous_price);
        privilegeView = itemView.findViewById(R.id.tv_goods_privilege);
        goodsImage = itemView.findViewById(R.id.iv_goods_item);
        priceLayout = itemView.findViewById(R.id.ll_price_layout);
      }
    }
  }

  /**
   * Left inset for strip tiles: 15dp before the first tile and 12dp before the rest. With the
   * endless item count, position 0 is the only tile that gets 15dp.
   */
  private class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    int firstItemOffset = (int) DimenUtils.dpToPx(15f);
    int itemOffset = (int) DimenUtils.dpToPx(12f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);

      int itemPosition = parent.getChildAdapterPosition(view);

      if (itemPosition == 0) {
        outRect.left = firstItemOffset;
      } else {
        outRect.left = itemOffset;
      }
    }
  }

  /**
   * Adds space above every goods row except the first, so the gaps appear only between rows.
   */
  private class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalSpaceDecoration(int space) {
      super();
      this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
      int itemPosition = parent.getChildAdapterPosition(view);
      if (itemPosition == 0) {
        return;
      }
      outRect.top = space;
    }
  }
}
