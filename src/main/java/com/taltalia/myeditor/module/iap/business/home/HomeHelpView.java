/*
 * Builds the concrete help dialog layout and fills it from two asynchronous sources: the first
 * goods item and page element styles. Outside China it shows the free-trial button, clause and
 * arrow; inside China it shows the continue button and the gold arrow. Fetched goods are posted to
 * the main thread and stored through setGoods, and reloadGoods then rewrites the trial texts and
 * clause visibility. Page element styles come from IapManager2's cached list or a remote request
 * and can replace the trial button's background and text colour. onFreeTrialClick calls purchase
 * for the selected goods, onContinueClick starts the channel payment, and the exit button runs
 * handleBack.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;
import com.taltalia.mobile.componnent.qviapservice.goods.GoodsSource;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.ShimmerTextView;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsLoader;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.taltalia.myeditor.module.widget.VerifyView;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeHelpView extends BaseHomeHelpView {
    private final View clauseView;
    private final View divider;
    private final View exitButton;
    private final TextView freeTrialButton;
    private final ImageView freeTrialIcon;
    private final GridView benefitGrid;
    private final TextView trialPreText;
    private final TextView trialDescText;
    /**
     * Ensures the goods-shown statistic is sent once per view, however many times the goods are
     * reloaded.
     */
    private boolean goodsReported;
    /**
     * Both the cached and the remotely fetched lists append to this; getPageElementStyle uses the
     * first matching entry, so an earlier entry wins over a duplicate key.
     */
    private final List<PageElementResp.PageElementInfo> pageElements = new ArrayList<>();

    public HomeHelpView(Context context, HomeHelpDialog dialog) {
        super(context, dialog);
        // Starts before any view is found; reloadGoods ignores goods until initialized is set near
        // the end of this constructor.
        VipGoodsLoader.fetchFirstGoods(new HomeHelpViewPurchaseCallback(this));
        View root = LayoutInflater.from(context).inflate(R.layout.iap_vip_dialog_home_help_view, this, true);
        freeTrialButton = root.findViewById(R.id.iap_tv_free_trial);
        freeTrialIcon = root.findViewById(R.id.iv_free_trial);
        clauseView = root.findViewById(R.id.scrollView_clause);
        RelativeLayout mainPanel = root.findViewById(R.id.relativelayout_home_help);
        exitButton = root.findViewById(R.id.imgbtn_help_exit);
        ShimmerTextView continueButton = root.findViewById(R.id.imgbtn_home_help_continue);
        benefitGrid = root.findViewById(R.id.vip_home_help_list);
        ImageView chinaAnimator = root.findViewById(R.id.go_anima_img);
        ImageView chinaAnimatorGold = root.findViewById(R.id.go_anima_img_china);
        trialPreText = root.findViewById(R.id.tv_free_trial_pre);
        trialDescText = root.findViewById(R.id.iap_tv_free_trial_des);
        divider = root.findViewById(R.id.divider3);

        freeTrialButton.setOnClickListener(new HomeHelpViewClickListener(this, context));
        continueButton.setOnClickListener(new HomeHelpViewButtonListener(this));
        if (FeatureConfig.isOfflineModeEnabled()) {
            continueButton.startShimmer();
        }
        if (!IapManager2.getInstance().isInChina()) {
            clauseView.setVisibility(View.VISIBLE);
            freeTrialButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            chinaAnimator.setVisibility(View.VISIBLE);
            trialDescText.setVisibility(View.VISIBLE);
            ImageLoader2.with2(getContext())
                    .load(R.drawable.iap_vip_icon_arrow_nor)
                    .into(chinaAnimator);
            // With privacy consent the button shimmers, but only if its layout class is
            // ShimmerTextView; without consent its text becomes the skip string instead.
            if (IapManager3.getInstance().isPrivacyAgreed()) {
                if (freeTrialButton instanceof ShimmerTextView) {
                    ((ShimmerTextView) freeTrialButton).startShimmer();
                }
            } else {
                freeTrialButton.setText(R.string.xiaoying_str_slide_skip);
            }
            if (FeatureConfig.isPremiumAvailable()) {
                ((VerifyView) findViewById(R.id.verify_view)).showWithAnimation();
            }
            trialPreText.setVisibility(View.GONE);
            trialDescText.setTextSize(16.0F);
        } else {
            trialPreText.setVisibility(View.GONE);
            trialDescText.setVisibility(View.GONE);
            clauseView.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
            freeTrialButton.setVisibility(View.GONE);
            chinaAnimatorGold.setVisibility(View.VISIBLE);
            ImageLoader2.with2(getContext())
                    .load(R.drawable.iap_vip_icon_arrow_nor)
                    .into(chinaAnimatorGold);
        }
        setupBenefitList(context);
        continueButton.setText(R.string.xiaoying_str_iap_dialog_setting_title);
        exitButton.setOnClickListener(this);
        mainPanel.setOnTouchListener(HomeHelpViewTouchListener.INSTANCE);
        // Runs after every view field is assigned, because applying a style writes to
        // freeTrialButton and freeTrialIcon.
        getPageElementConfig();
        // Set before reloadGoods, so goods that were already selected render now instead of being
        // skipped.
        initialized = true;
        reloadGoods();
    }

    final kotlin.Unit onGoodsFetched(GoodsItem goodsItem, GoodsSource goodsSource, ErrorInfo errorInfo) {
        // Hands the item to a runnable on the Android main thread, since the fetch result may
        // arrive on another thread and views are touched from there. The null return stands for
        // Kotlin's Unit.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new HomeHelpViewItemRunnable(this, goodsItem));
        return null;
    }

    final void onFreeTrialClick(Context context, View view) {
        purchase(context, false);
    }

    static boolean consumeTouch(View view, MotionEvent motionEvent) {
        // Always reports the touch as handled, whatever the event.
        return true;
    }

    /**
     * Goes through the overridden purchaseSelected, so it starts the channel payment and does not
     * buy by goods id.
     */
    final void onContinueClick(View view) {
        purchaseSelected();
    }

    /**
     * Does nothing on a null list. It filters entries to the "subscription_guide_page" key and
     * applies the button image and title colour the same way getPageElementConfig does for the
     * cached list.
     */
    final void setPageElements(List<PageElementResp.PageElementInfo> list) {
        if (list != null) {
            for (PageElementResp.PageElementInfo pageElementInfo : list) {
                if ("subscription_guide_page".equals(pageElementInfo.pageKey)) {
                    pageElements.add(pageElementInfo);
                }
            }
            String text = getPageElementStyle("iap_page_img_button");
            if (text != null) {
                freeTrialButton.setBackground(null);
                freeTrialIcon.setVisibility(View.VISIBLE);
                ImageLoader2.with(freeTrialIcon)
                        .loadUrl(text)
                        .placeholder(R.drawable.iap_vip_selector_btn_home_iap_tip)
                        .into(freeTrialIcon);
            }
            String color = getPageElementStyle("iap_page_color_btn_title");
            if (color != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                freeTrialButton.setTextColor(Color.parseColor(color));
            }
        }
    }

    final void setGoods(GoodsItem goodsItem) {
        // Reloading right after storing the item renders it at once if the view is initialized.
        selectedGoods = goodsItem;
        reloadGoods();
    }

    private void getPageElementConfig() {
        // Uses IapManager2's cached elements when present; only a null list triggers a remote
        // request for the "subscription_guide_page" key, handled by a listener built around this
        // view.
        List<PageElementResp.PageElementInfo> list = IapManager2.getInstance().getPageElements();
        if (list != null) {
            for (PageElementResp.PageElementInfo pageElementInfo : list) {
                if ("subscription_guide_page".equals(pageElementInfo.pageKey)) {
                    pageElements.add(pageElementInfo);
                }
            }
            String styleContent = getPageElementStyle("iap_page_img_button");
            if (styleContent != null) {
                freeTrialButton.setBackground(null);
                freeTrialIcon.setVisibility(View.VISIBLE);
                ImageLoader2.with(freeTrialIcon)
                        .loadUrl(styleContent)
                        .placeholder(R.drawable.iap_vip_selector_btn_home_iap_tip)
                        .into(freeTrialIcon);
            }
            String color = getPageElementStyle("iap_page_color_btn_title");
            if (color != null) {
                freeTrialButton.setTextColor(Color.parseColor(color));
            }
        } else {
            HomeHelpViewGoodsListener goodsListener = new HomeHelpViewGoodsListener(this);
            GoodsLoader.requestPageElements(new String[]{"subscription_guide_page"}, goodsListener);
        }
    }

    private void setupBenefitList(Context context) {
        // A BaseSubscriptionProducts built with 0 and null supplies the benefit list; the adapter
        // overrides only delegate to the superclass.
        VipHomeData vipHomeData = new BaseSubscriptionProducts(0, null);
        HomeHelpAdapter adapter = new HomeHelpAdapter(context, vipHomeData.getFunctionList(), R.layout.iap_vip_list_item_home_help_layout, R.drawable.iap_vip_icon_home_help_dialog_gold_flag) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                return view2;
            }
        };
        benefitGrid.setAdapter(adapter);
    }

    /**
     * Returns the content of the first element whose key matches and whose content is not empty,
     * or null. A missing key or empty content makes the callers keep the default button look.
     */
    public String getPageElementStyle(String str) {
        List<PageElementResp.PageElementInfo> list = this.pageElements;
        if (list != null) {
            for (PageElementResp.PageElementInfo pageElementInfoVar : list) {
                if (str.equals(pageElementInfoVar.elementKey) && !TextUtils.isEmpty(pageElementInfoVar.styleContent)) {
                    return pageElementInfoVar.styleContent;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void purchaseSelected() {
        IapStatistics.reportPageAction(getContext(), "vip");
        startPayment();
    }

    @Override
    public void reloadGoods() {
        // Nothing happens before initialization or while no goods are selected.
        if (initialized && selectedGoods != null) {
            if (!goodsReported) {
                goodsReported = true;
                LinkedList<GoodsItem> linkedList = new LinkedList<>();
                linkedList.add(selectedGoods);
                IapStatistics.reportGoodsShown(linkedList);
            }
            // The description shows the goods' buttonText. An empty footer hides both texts and
            // puts the default continue string on the button; otherwise the footer becomes the
            // button text.
            trialPreText.setVisibility(View.GONE);
            trialDescText.setVisibility(View.VISIBLE);
            trialDescText.setText(selectedGoods.buttonText);
            if (TextUtils.isEmpty(selectedGoods.footer)) {
                trialPreText.setVisibility(View.GONE);
                trialDescText.setVisibility(View.GONE);
                freeTrialButton.setText(R.string.xiaoying_str_vip_pay_continue);
            } else {
                freeTrialButton.setText(selectedGoods.footer);
            }
            if (!IapManager2.getInstance().isInChina()) {
                updateClauseVisibility();
            }
        }
    }

    /**
     * Non-organic users see the clause only when the export quality is -1, while others see it at
     * 0 or -1. For example, an organic user at 0 gets the clause and no divider, and a non-organic
     * user at 0 gets the divider and no clause.
     */
    private void updateClauseVisibility() {
        if (AppServiceProxy.isNonOrganic()) {
            int currentGoodsExportValue = FeatureConfig.getExportQuality();
            if (currentGoodsExportValue == -1) {
                divider.setVisibility(View.GONE);
                clauseView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            int currentGoodsExportValue = FeatureConfig.getExportQuality();
            if (currentGoodsExportValue == 0 || currentGoodsExportValue == -1) {
                divider.setVisibility(View.GONE);
                clauseView.setVisibility(View.VISIBLE);
                return;
            }
        }
        clauseView.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(exitButton)) {
            handleBack(true);
        }
    }
}
