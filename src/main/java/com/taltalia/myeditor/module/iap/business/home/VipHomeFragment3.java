/*
 * Shows the subscription page: a horizontal strip of feature cards that repeats without end and
 * scrolls itself, plus a pay button, a description line and restore, close and support buttons.
 * onViewCreated orders the cards by the static ExportState.exportMode, sets up the strip, posts an
 * initial scroll and a delayed auto-scroll start, then asks the base class to reload goods. Goods
 * arrive through renderGoods, which refills the shared goods list and calls notifyGoodsChanged to
 * pick one item and set the button and description from its product. onDestroy resets the export
 * mode to -1.
 */
package com.taltalia.myeditor.module.iap.business.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.export.ExportState;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.iap.goods.PriceFormatter;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;
import com.taltalia.myeditor.module.widget.autopoll.AutoPollRecyclerView;
import com.taltalia.myeditor.module.widget.autopoll.PageSnapHelper;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.List;

public class VipHomeFragment3 extends SubscriptionPageBaseFragment {

    /**
     * Chosen once when the class loads: internal builds use a fixed test page, other builds ask
     * ServerUrls for the secure terms page; onSubscribeClick passes it through getLocalizedName.
     */
    private static final String termsUrl = VersionInfo.getInstance().isInternalBuild()
            ? "http://rc.example/web/videoeditor4/TermsPrivacy/dist/TermsPrivacy.html" : ServerUrls.getTermsPrivacyPageSecureUrl();

    /**
     * Set by loadGoodsIds before reloadGoods runs; notifyGoodsChanged calls contains on it, so it
     * must be set before any goods are rendered.
     */
    private List<String> goodsIds;//商品集合id

    private AutoPollRecyclerView autoPollRecycler;//自动轮播

    private TextView supportButton;
    private ImageView closeButton;

    private TextView payButton;//会员开通，按钮
    private TextView vipDescText;
    private TextView restoreButton;

    /**
     * Filled by buildFunctionItems with 14 entries in every branch; the adapter indexes it modulo
     * its size, so it must not be empty when the strip binds.
     */
    private final List<FunctionItem> functionItems = new ArrayList<>();//获取权益项

    /**
     * Kept across notifyGoodsChanged calls: the first loop replaces it only when a goodsIds match
     * has discount text, and the fallbacks run only while it is still null.
     */
    private GoodsItem selectedGoods = null;

    /**
     * Paid-price layout: the whole price text goes on the button and the separate description line
     * is hidden.
     */
    private void showPayText(String priceText) {
        payButton.setText(priceText);
        vipDescText.setVisibility(View.GONE);
    }

    /**
     * Appends 14 feature cards; the three branches hold the same cards and differ only in where
     * v13 and v16 sit: mode 1 puts v13 then v16 first, mode 2 puts v16 first and v13 last, and any
     * other value, including -1, ends with v13 then v16. In each branch the v2 and v4 cards take
     * one of two titles, chosen by isLegacyUser and isHD4KSupport.
     */
    private void buildFunctionItems(int appExportMode) {
        if (appExportMode == 1) {
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title
            ));
            if (IapManager2.getInstance().isLegacyUser()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title
            ));
            if (IapManager2.getInstance().isHD4KSupport()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v12, "VIP素材"
            ));
        } else if (appExportMode == 2) {
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title
            ));
            if (IapManager2.getInstance().isLegacyUser()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title
            ));
            if (IapManager2.getInstance().isHD4KSupport()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v12, "VIP素材"
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title
            ));
        } else {
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v1, VipItemBuilder.buildDialogItem(getActivity(), 21).title
            ));
            if (IapManager2.getInstance().isLegacyUser()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 15).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v2, VipItemBuilder.buildDialogItem(getActivity(), 14).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v3, VipItemBuilder.buildDialogItem(getActivity(), 10).title
            ));
            if (IapManager2.getInstance().isHD4KSupport()) {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 17).title
                ));
            } else {
                functionItems.add(new FunctionItem(
                        R.drawable.iap_vip_function_v4, VipItemBuilder.buildDialogItem(getActivity(), 16).title
                ));
            }
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v5, getString(R.string.iap_strings_4)
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v6, VipItemBuilder.buildDialogItem(getActivity(), 8).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v7, VipItemBuilder.buildDialogItem(getActivity(), 11).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v8, VipItemBuilder.buildDialogItem(getActivity(), 9).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v9, VipItemBuilder.buildDialogItem(getActivity(), 13).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v10, VipItemBuilder.buildDialogItem(getActivity(), 12).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v11, VipItemBuilder.buildDialogItem(getActivity(), 5).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v12, "VIP素材"
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v13, VipItemBuilder.buildDialogItem(getActivity(), 4).title
            ));
            functionItems.add(new FunctionItem(
                    R.drawable.iap_vip_function_v16, getString(R.string.xiaoying_str_com_more)
            ));
        }
    }

    /**
     * Free-trial layout: the button shows the trial text, and the description line, which
     * showPayText or an empty goods list may have hidden, is shown again with the product's
     * original price, converted by IapPeriodUtils and formatted for the product, inside two nested
     * string templates.
     */
    private void canPurchase(ProductItem productItem) {
        payButton.setText(getString(R.string.xiaoying_str_free_trial_pre));

        vipDescText.setVisibility(View.VISIBLE);

        String realPrice = PriceFormatter.formatPrice(IapPeriodUtils.convertPrice(productItem.getOriginalPrice()), productItem);

        vipDescText.setText(getString(R.string.xiaoying_str_vip_month_price_tip, getString(R.string.xiaoying_str_vip_home_purchase_month, realPrice)));

    }

    /**
     * Run last in onViewCreated, after every button field is looked up. The pay button is wired to
     * CloseClickListener, so a pay tap ends in onCloseClick; the restore button goes through
     * ClickBinder and ActionCallback into onRestoreClick.
     */
    private void bindClickListeners() {
        payButton.setOnClickListener(new CloseClickListener(this));
        ClickBinder.bind(new ActionCallback(this), new View[]{restoreButton});
        closeButton.setOnClickListener(new HomeButtonClickListener(this));
        supportButton.setOnClickListener(new HomeLinkClickListener(this));
    }

    /**
     * Scrolls by isAppInit - selectedItemWidth + delta pixels, negated when isVipEnabled is true,
     * with no vertical movement; e.g. isAppInit 600, selectedItemWidth 400 and delta 300 give dx
     * 500, or -500 when VIP is enabled.
     */
    final void scrollRecyclerBy(int isAppInit, int selectedItemWidth, int delta) {
        int dx;

        if (IapManager2.getInstance().isVipEnabled()) {
            dx = -(isAppInit - selectedItemWidth + delta);
        } else {
            dx = isAppInit - selectedItemWidth + delta;
        }

        autoPollRecycler.scrollBy(dx, 0);
    }

    /**
     * Reached through PollStartRunnable, posted with a 3000 ms delay after the undelayed initial
     * scroll, so that scroll runs first.
     */
    final void startAutoPoll() {
        autoPollRecycler.start();
    }

    /**
     * Every goods id matched in notifyGoodsChanged comes from this yearly SKU list; the field
     * refers to the constant list itself.
     */
    private void loadGoodsIds() {
        goodsIds = PremiumSkuConstants.yearlySkus;
    }


    /**
     * Reached from the pay button through CloseClickListener; it starts the base class's
     * purchaseSelected with false.
     */
    final void onCloseClick(View view) {
        purchaseSelected(false);
    }

    final void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Reached from the restore button through ClickBinder and ActionCallback; it delegates to the
     * base class's onSubscribeClicked.
     */
    final void onRestoreClick(View view) {
        onSubscribeClicked();
    }

    /**
     * Opens the paid page with the localized terms address and the subscription description text.
     */
    final void onSubscribeClick(View view) {
        IapManager2.getInstance().launchPaidPage(getActivity(), IapManager2.getInstance().getLocalizedName(termsUrl),
                getResources().getString(R.string.xiaoying_str_vip_subscription_desc));
    }


    /**
     * Refreshes the goods views first, even with no activity, then, only while attached, reports
     * code 1 to the activity as RESULT_OK and shows the restore toast with the code if a restore
     * was requested.
     */
    @Override
    public void onPurchaseResult(int code) {
        notifyGoodsChanged();

        if (getActivity() == null) {
            return;
        }

        if (code == 1) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        if (isRestoreRequested()) {
            showRestoreToast(getActivity(), code);
        }
    }

    @Override
    protected void onGoodsReloadNeeded() {

    }

    /**
     * Picks one goods item and sets the pay button and description from it. An empty list hides
     * both and stops. Otherwise the pick is the first item in goodsIds whose product has discount
     * text, else the first item in goodsIds, else the list's first item; e.g. for goods [A, B, C]
     * with B and C in goodsIds and only C discounted, C is picked.
     */
    @Override
    protected void notifyGoodsChanged() {
        if (getGoodsList().isEmpty()) {
            payButton.setVisibility(View.GONE);
            vipDescText.setVisibility(View.GONE);
            return;
        }
        // Reported only for a non-empty list, before any item is picked.
        reportSkuItems(getGoodsList());
        payButton.setVisibility(View.VISIBLE);

        for (GoodsItem goodsItem : getGoodsList()) {
            if (!goodsIds.contains(goodsItem.goodsId)) {
                continue;
            }
            ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findById(goodsItem.goodsId);
            if (product != null && product.hasDiscountText()) {
                selectedGoods = goodsItem;
                break;
            }
        }

        if (selectedGoods == null) {
            for (GoodsItem goodsItem : getGoodsList()) {
                if (!goodsIds.contains(goodsItem.goodsId)) {
                    continue;
                }
                selectedGoods = goodsItem;
                break;
            }
        }

        if (selectedGoods == null) {
            selectedGoods = getGoodsList().get(0);
        }

        // Enabled 0 ends here with a fixed label: permanent 1 gives a disabled purchased label,
        // any other value an enabled continue label; the description keeps its earlier text.
        if (selectedGoods.enabled == 0) {
            if (selectedGoods.permanent == 1) {
                payButton.setEnabled(false);
                payButton.setText(R.string.xiaoying_str_vip_purchased);
            } else {
                payButton.setEnabled(true);
                payButton.setText(R.string.xiaoying_str_publish_export_hw_enable_continue_op);
            }
            return;
        }

        // No product for the picked id leaves the button visible with whatever text and state it
        // already had.
        ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findById(selectedGoods.goodsId);
        if (product == null) {
            return;
        }
        // Set before the auto-renew check, so the description shows the trial prefix and yearly
        // price even when the button is then disabled.
        String price = getString(R.string.xiaoying_str_free_trial_pre) + "," + getString(R.string.xiaoying_str_yearly_price_des, product.getPrice());
        vipDescText.setText(price);

        // A product in an auto-renewing group disables the button and skips the layout choice and
        // Huawei logic below.
        if (SubGoodsGroupManager.isAutoRenew(SubGoodsGroupManager.findGroupIdBySku(product.getId()))) {
            payButton.setEnabled(false);
            return;
        }

        payButton.setEnabled(true);

        // Trial layout when this value is 1, or when it is 0 and isNonOrganic is true; any other
        // value, e.g. 2, or 0 with false, gives the paid layout.
        int experience = FeatureConfig.getPreviewQuality();

        boolean inWindow = AppServiceProxy.isNonOrganic();

        if (experience == 1 || (experience == 0 && inWindow)) {
            canPurchase(product);
        } else {
            showPayText(price);
        }

        // Runs after the layout choice and overrides its button text and enabled state on Huawei
        // builds.
        if (VersionInfo.getInstance().isHuaweiBuild()) {
            if (IapServiceHolder.getAssetsService().isAdUnlockable(product.getId())) {
                payButton.setText(R.string.xiaoying_str_vip_purchased);
                payButton.setEnabled(false);
            } else {
                payButton.setText(R.string.xiaoying_str_vip_pay_continue);
                payButton.setEnabled(true);
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.iap_vip_frgment_home_new_c, container, false);
    }

    /**
     * Resets the static mode shared with other code; -1 is the value onViewCreated treats as no
     * initial scroll and buildFunctionItems as the default order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ExportState.exportMode = -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoPollRecycler = view.findViewById(R.id.autoRecyclerView);
        payButton = view.findViewById(R.id.tv_pay);
        restoreButton = view.findViewById(R.id.tv_restore);
        supportButton = view.findViewById(R.id.tv_support);
        closeButton = view.findViewById(R.id.iv_close);
        vipDescText = view.findViewById(R.id.tv_vip_description);

        // Paid users get a different subscription tip text; others keep the layout's text.
        if (IapManager2.getInstance().isPaidUser()) {
            ((TextView) view.findViewById(R.id.text_sub_tip)).setText(R.string.xiaoying_str_subscription_terms_huawei);
        }
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Read once; both the card order and the initial scroll depend on it.
        int appExportMode = ExportState.exportMode;

        buildFunctionItems(appExportMode);
        // Runs before reloadGoods, since notifyGoodsChanged reads goodsIds.
        loadGoodsIds();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        autoPollRecycler.setLayoutManager(layoutManager);
        // The adapter inflates cards with the application context and reports Integer.MAX_VALUE
        // items, so the strip never reaches an end.
        autoPollRecycler.setAdapter(new FunctionAdapter(getApplicationContext()));
        autoPollRecycler.addItemDecoration(new SpaceItemDecoration());

        new PageSnapHelper().attachToRecyclerView(autoPollRecycler);

        // Mode -1 skips the initial scroll. dx is 207 dp minus (half the display width minus 51
        // dp) plus 102 dp per mode step above 3; e.g. mode 5 adds 2 × 102 dp, while any mode below
        // 3, such as 1 or 2, adds nothing.
        if (appExportMode != -1) {
            int screenWidth = defaultDisplay.getWidth() / 2;
            int itemWidth = DimenUtils.dpToPx(51);
            int itemSelectedWidth = DimenUtils.dpToPx(207);
            int selectedPosition = appExportMode >= 3 ? (appExportMode - 3) * DimenUtils.dpToPx(102) : 0;

            // Posted rather than run now, so the scroll happens from the message queue after
            // onViewCreated returns.
            autoPollRecycler.post(new ScrollRunnable(this, itemSelectedWidth, screenWidth - itemWidth, selectedPosition));
        }

        // Delayed by 3000 ms, after the initial scroll posted above.
        autoPollRecycler.postDelayed(new PollStartRunnable(this), 3000);

        // Goods loading starts only after the strip and goodsIds are ready.
        reloadGoods();
        bindClickListeners();
    }


    /**
     * Replaces the contents of the base class's shared goods list in place, so every reader of
     * getGoodsList sees the new items, then re-renders.
     */
    @Override
    protected void renderGoods(List<? extends GoodsItem> goodsList, int degradeType) {
        getGoodsList().clear();
        getGoodsList().addAll(goodsList);
        notifyGoodsChanged();
    }

    /**
     * Adds left spacing only: adapter position 0 gets 15 dp and every later card 12 dp, so the
     * first card sits further from the edge.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int leftMargin = (int) DimenUtils.dpToPxF(15f);
        int margin = (int) DimenUtils.dpToPxF(12f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            outRect.left = position == 0 ? leftMargin : margin;
        }
    }

    /**
     * One card: a drawable resource id and its title.
     */
    private class FunctionItem {

        public int iconId;
        public String title;

        public FunctionItem(int resId, String str) {
            iconId = resId;
            title = str;
        }
    }

    /**
     * Positions wrap onto functionItems with a modulo, so position 15 of the 14-item list shows
     * item 1.
     */
    private class FunctionAdapter extends RecyclerView.Adapter {

        private final Context mContext;

        public FunctionAdapter(Context context) {
            mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FunctionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createItemView(parent, i);
        }

        public void bindItem(FunctionViewHolder holder, int position) {
            // Icon and title use the same wrapped index; an empty functionItems would make the
            // modulo throw.
            holder.iconImg.setImageResource(functionItems.get(position % functionItems.size()).iconId);
            holder.textView.setText(functionItems.get(position % functionItems.size()).title);
        }

        public FunctionViewHolder createItemView(ViewGroup parent, int viewType) {
            return new FunctionViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.iap_vip_fun_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * Holds the icon and name views, looked up once when the card is inflated.
         */
        class FunctionViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconImg;
            public TextView textView;

            private FunctionViewHolder(View itemView) {
                super(itemView);
                iconImg = (ImageView) itemView.findViewById(R.id.iv_function_icon);
                textView = (TextView) itemView.findViewById(R.id.tv_function_name);

            }

        }
    }
}
