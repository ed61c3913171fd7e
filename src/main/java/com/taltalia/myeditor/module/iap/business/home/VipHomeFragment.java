/*
 * Drives the VIP subscription page: onViewCreated installs accessibility logging, builds the
 * function grid and goods list adapters, wires the buttons, then asks for goods. renderGoods
 * refills the shared goods list and calls onGoodsReloadNeeded, which refreshes both adapters,
 * clamps selectPosition and calls notifyGoodsChanged to set the pay button's text, enabled state
 * and background. selectPosition and getGoodsList are shared with GoodsAdapter, which changes the
 * selection in onGoodsSelected, and ItemAdapter picks every row layout from the goods count.
 * Purchase results arrive through onPurchaseResult, which refreshes the membership title and the
 * pay button.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.ShimmerTextView;
import com.taltalia.myeditor.module.iap.business.config.ExportState;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.vip.dialog.VipPanel;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.galtafen.framework.ImageLoader2;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;
import com.yan.rippledrawable.RippleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class VipHomeFragment extends SubscriptionPageBaseFragment
{
    /**
     * Set once in the static block: internal builds use a fixed page address, others the secure
     * terms page from ServerUrls.
     */
    private static final String termsUrl;
    private GridView                                     functionGrid;
    private ShimmerTextView                              payButton;
    private ListView                                     goodsList2;
    private ImageView                                    payBackground;
    
    static {
        termsUrl = VersionInfo.getInstance().isInternalBuild() ? "http://rc.vendor.example/web/videoeditor4/TermsPrivacy/dist/TermsPrivacy.html" : ServerUrls.getTermsPrivacyPageSecureUrl();
    }
    
    private void updateVipDuring() {
        // Returns quietly when the fragment has no view; onPurchaseResult calls this as well as
        // onViewCreated.
        if (this.getView() == null) {
            return;
        }
        final TextView tvVipDuring = (TextView)this.getView().findViewById(R.id.tv_vip_during);
        tvVipDuring.setText(this.getGoldMemberTitle());
        // Visibility is chosen from whether getGoldMemberTitle produced empty text.
        tvVipDuring.setVisibility(TextUtils.isEmpty(tvVipDuring.getText()) ? 8 : 0);
    }
    
    private void setupAccessibilityDelegate() {
        // One delegate serves both the terms text and the close icon; after the default handling,
        // events of type 1 are logged per view id and other event types only pass through.
        final View.AccessibilityDelegate proxy = new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(final View host, final int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                if (host == null) {
                    return;
                }
                switch (eventType) {
                    case 1: {
                        if (host.getId() == R.id.vip_home_service_text) {
                            // The VIP flag is sent as the string "1" or "0".
                            final int isVip = IapServiceHolder.getAssetsService().isVip() ? 1 : 0;
                            final HashMap<String, String> p = new HashMap<String, String>();
                            p.put("isVIP", String.valueOf(isVip));
                            IapManager2.getInstance().logEvent("Subscription_terms_icon_click_Android", p);
                            break;
                        }
                        if (host.getId() == R.id.vip_home_close) {
                            // Reads the package type from the arguments the page was opened with.
                            final String packageType = VipHomeFragment.this.getArguments().getString("vip_home_package_type");
                            IapStatistics.reportClose(packageType, IapManager3.getInstance().isPrivacyAgreed());
                            break;
                        }
                        break;
                    }
                }
            }
        };
        // Needs getView to be non-null, so it runs only from onViewCreated.
        this.getView().findViewById(R.id.vip_home_service_text).setAccessibilityDelegate(proxy);
        this.getView().findViewById(R.id.vip_home_close).setAccessibilityDelegate(proxy);
    }
    
    private void initGoodsList(final View view) {
        this.goodsList2 = (ListView)view.findViewById(R.id.ll_goods);
        // The adapter holds the list from getGoodsList, which renderGoods clears and refills in
        // place, so a refresh needs only notifyDataSetChanged.
        this.goodsList2.setAdapter(new GoodsAdapter(this, this.getGoodsList()));
    }
    
    private void initFunctionGrid(final View view) {
        this.functionGrid = (GridView)view.findViewById(R.id.gv_functions);
        // Four columns with the adapter's cap of eight show at most two rows.
        this.functionGrid.setNumColumns(4);
        // An optional initial goods id from the arguments is handed to BaseSubscriptionProducts to
        // build the privilege list.
        final String initGoodsId = (this.getArguments() != null) ? this.getArguments().getString("vip_home_init_goods_id") : null;
        final List<PrivilegeItem> functionList = new BaseSubscriptionProducts(1, initGoodsId).getFunctionList();
        this.functionGrid.setAdapter(new FunctionAdapter(this, functionList, 8, functionList));
    }
    
    private void initButtons(final View view) {
        // Without an activity nothing is wired and payButton and payBackground stay null;
        // notifyGoodsChanged then returns early on the null background.
        if (this.getActivity() == null) {
            return;
        }
        final View imgClose = view.findViewById(R.id.vip_home_close);
        // The close icon gets a ripple clipped by the circular mask drawable; the pay button below
        // uses its own background as both content and mask with the color_66ffffff ripple.
        imgClose.setBackground(RippleLayout.a(null, ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.iap_vip_shape_circle_ripple_mask), RippleLayout.DEFAULT_COLOR));
        imgClose.setOnClickListener(new BackClickListener(this));
        final View tvRestore = view.findViewById(R.id.tv_restore);
        tvRestore.setOnClickListener(new PrimaryButtonClickListener(this));
        this.payButton = (ShimmerTextView)view.findViewById(R.id.tv_btn_pay);
        this.payBackground = (ImageView)view.findViewById(R.id.iv_pay_bg);
        this.payButton.setBackground(RippleLayout.a(this.payButton.getBackground(), this.payButton.getBackground(), ContextCompat.getColor(this.getApplicationContext(), R.color.color_66ffffff)));
        // Shimmer starts here only in offline mode; notifyGoodsChanged starts it again for
        // purchasable goods.
        if (FeatureConfig.isOfflineModeEnabled()) {
            this.payButton.startShimmer();
        }
        this.payButton.setOnClickListener(new SecondaryButtonClickListener(this));
        this.initServiceEntry(view);
    }
    
    private void initServiceEntry(final View view) {
        String promotionText = IapManager2.getInstance().getPromotionText();
        // Concatenating with an empty string turns a null promotion text into "null", which
        // matches no prefix, so the icon is shown; "zh-cn" would show the text entry instead.
        promotionText = ("" + promotionText).toLowerCase();
        final View textService = view.findViewById(R.id.vip_home_service_text);
        final View ivIconService = view.findViewById(R.id.iv_support);
        // Compares against the Locale language codes zh, ja and ko.
        final boolean showText = promotionText.startsWith(Locale.CHINESE.getLanguage()) || promotionText.startsWith(Locale.JAPANESE.getLanguage()) || promotionText.startsWith(Locale.KOREAN.getLanguage());
        // The same listener goes on whichever of the two entries is visible.
        final TertiaryButtonClickListener serviceClickListener = new TertiaryButtonClickListener(this);
        if (showText) {
            textService.setVisibility(0);
            ivIconService.setVisibility(8);
            textService.setOnClickListener(serviceClickListener);
        }
        else {
            textService.setVisibility(8);
            ivIconService.setVisibility(0);
            ivIconService.setOnClickListener(serviceClickListener);
        }
    }
    
    final void onTermsClick(final View view) {
        // The terms address goes through decorateUrl before opening, with the subscription
        // description string as the page title.
        IapManager2.getInstance().openWebPage(this.getActivity(), IapManager2.getInstance().decorateUrl(VipHomeFragment.termsUrl), this.getResources().getString(R.string.xiaoying_str_vip_subscription_desc));
    }
    
    final void onRestoreClick(final View view) {
        // Passes false to purchaseSelected from the base page.
        this.purchaseSelected(false);
    }
    
    final void onPayClick(final View view) {
        this.onSubscribeClicked();
    }
    
    final void onBackClick(final View view) {
        // Close behaves as a back press on the host activity.
        this.getActivity().onBackPressed();
    }
    
    @Override
    protected void onPurchaseResult(final int resultCode) {
        // The title and pay button are refreshed before the activity check, so they update even
        // when no activity is attached.
        this.updateVipDuring();
        this.notifyGoodsChanged();
        if (this.getActivity() == null) {
            return;
        }
        // Only result code 1 sets the activity result, to -1.
        if (resultCode == 1) {
            this.getActivity().setResult(-1);
        }
        // The result panel is shown only when a restore was requested.
        if (this.isRestoreRequested()) {
            VipPanel.showResult(this.getActivity(), resultCode, "vip page");
        }
    }
    
    /**
     * Both adapters are refreshed because every row's view type depends on the goods count, so the
     * function grid layout can change along with the goods.
     */
    @Override
    protected void onGoodsReloadNeeded() {
        ((ItemAdapter)this.goodsList2.getAdapter()).notifyDataSetChanged();
        ((ItemAdapter)this.functionGrid.getAdapter()).notifyDataSetChanged();
        // With no selection yet, the first card is selected and the list is scrolled to it.
        if (this.selectPosition == -1) {
            this.selectPosition = 0;
            this.goodsList2.setSelection(this.selectPosition);
        }
        // Clamps the selection into range: selection 3 with a new list of two goods becomes 1; an
        // empty list gives -1, and notifyGoodsChanged then hides the pay button.
        this.selectPosition = Math.min(this.selectPosition, this.getGoodsList().size() - 1);
        this.notifyGoodsChanged();
    }
    
    @Override
    protected void notifyGoodsChanged() {
        // Returns while the buttons are unset or the hosting activity is finishing; the
        // background's context is cast to Activity for that check.
        if (this.payBackground == null || this.payBackground.getContext() == null || ((Activity)this.payBackground.getContext()).isFinishing()) {
            return;
        }
        // No goods or an out-of-range selection hides the pay button.
        if (this.getGoodsList().isEmpty() || this.selectPosition >= this.getGoodsList().size()) {
            this.payButton.setVisibility(View.GONE);
            return;
        }
        // The SKU report runs with the whole list on each refresh that gets this far.
        this.reportSkuItems(this.getGoodsList());
        this.payButton.setVisibility(0);
        final GoodsItem goods = (GoodsItem)this.getGoodsList().get(this.selectPosition);
        // Goods with enabled 0 skip the product store: permanent 1 shows purchased with shimmer
        // stopped and the p30 background, any other value re-enables the button and leaves its
        // text unchanged.
        if (goods.enabled == 0) {
            if (goods.permanent == 1) {
                this.payButton.setEnabled(false);
                this.payButton.setText(R.string.xiaoying_str_vip_purchased);
                this.payButton.stopShimmer();
                if (goods.tagInfo != null && !TextUtils.isEmpty(goods.tagInfo.purchaseBgCustom)) {
                    ImageLoader2.with2(this.payBackground.getContext()).loadUrl(goods.tagInfo.purchaseBgCustom).placeholder(R.drawable.iap_vip_shape_bg_vip_home_month_p30).into(this.payBackground);
                }
                else {
                    this.payBackground.setImageResource(R.drawable.iap_vip_shape_bg_vip_home_month_p30);
                }
            }
            else {
                this.payButton.setEnabled(true);
                this.payBackground.setImageResource(R.drawable.iap_vip_shape_bg_vip_home_month);
            }
            return;
        }
        // Without a matching product in the store the button keeps its previous text and state.
        final ProductItem item = (ProductItem)IapService.getInstance().getProductStore().findById(goods.goodsId);
        if (item == null) {
            return;
        }
        // An auto-renewing group containing this SKU marks the goods as already purchased.
        final boolean isPaidInGroup = SubGoodsGroupManager.isAutoRenew(SubGoodsGroupManager.findGroupIdBySku(item.getId()));
        if (isPaidInGroup) {
            this.payButton.setText(R.string.xiaoying_str_vip_purchased);
            this.payButton.setEnabled(false);
            this.payBackground.setImageResource(R.drawable.iap_vip_shape_bg_vip_home_month_p30);
        }
        else {
            // Button text precedence: goods.footer, then styledDescription or the subscribe string
            // when the product has discount text, else the continue string.
            if (!TextUtils.isEmpty(goods.footer)) {
                this.payButton.setText(goods.footer);
            }
            else if (item.hasDiscountText()) {
                this.payButton.setText((TextUtils.isEmpty(goods.styledDescription) ? this.getString(R.string.xiaoying_str_vip_subscribe) : goods.styledDescription));
            }
            else {
                this.payButton.setText(R.string.xiaoying_str_vip_pay_continue);
            }
            this.payButton.setEnabled(true);
            // Huawei builds additionally disable the button for goods already purchased.
            if (VersionInfo.getInstance().isHuaweiBuild()) {
                if (IapServiceHolder.getAssetsService().isGoodsPurchased(item.getId())) {
                    this.payButton.setEnabled(false);
                }
                else {
                    this.payButton.setEnabled(true);
                }
            }
            this.payButton.startShimmer();
            // A custom purchase background is loaded from its URL with the normal background as
            // placeholder.
            if (goods.tagInfo != null && !TextUtils.isEmpty(goods.tagInfo.purchaseBgCustom)) {
                ImageLoader2.with(this.payBackground).loadUrl(goods.tagInfo.purchaseBgCustom).placeholder(R.drawable.iap_vip_shape_bg_vip_home_month).into(this.payBackground);
            }
            else {
                this.payBackground.setImageResource(R.drawable.iap_vip_shape_bg_vip_home_month);
            }
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.iap_vip_frgment_home_new, container, false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared export source after the base teardown.
        ExportState.currentSource = "";
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: onGoodsReloadNeeded dereferences goodsList2 and functionGrid, and
        // notifyGoodsChanged needs payButton, so all are built before reloadGoods.
        this.setupAccessibilityDelegate();
        this.initFunctionGrid(view);
        this.initGoodsList(view);
        this.initButtons(view);
        this.reloadGoods();
        this.updateVipDuring();
        // Paid users see the alternate subscription terms text.
        if (IapManager2.getInstance().isPaidUser()) {
            ((TextView)view.findViewById(R.id.text_sub_tip)).setText(R.string.xiaoying_str_subscription_terms_huawei);
        }
    }
    
    @Override
    protected void renderGoods(final List<? extends GoodsItem> goodsList, final int defaultPosition) {
        // The list from getGoodsList is emptied and refilled in place, so adapters holding it see
        // the new goods.
        this.getGoodsList().clear();
        this.getGoodsList().addAll(goodsList);
        this.onGoodsReloadNeeded();
    }
    
    /**
     * Base for both page adapters: an optional cap on the row count and view-type tagging for
     * recycled views.
     */
    abstract class ItemAdapter<T> extends BaseAdapter
    {
        private final List<T> items;
        /**
         * -1 means no cap.
         */
        private int maxCount;
        
        ItemAdapter(final List<T> items) {
            this.maxCount = -1;
            this.items = items;
        }
        
        ItemAdapter(final List<T> items, final int count) {
            this.maxCount = -1;
            this.items = items;
            this.maxCount = count;
        }
        
        // Drops a recycled view whose tagged view type differs from the one needed.
        View reuseConvertView(final View convertView, final int position) {
            final int viewType = this.getItemViewType(position);
            // A null or untagged view passes through unchanged; a view tagged 2 asked for type 1
            // comes back null and is inflated again.
            return (convertView != null && convertView.getTag() instanceof Integer && (int)convertView.getTag() != viewType) ? null : convertView;
        }
        
        void tagConvertView(final View view, final int position) {
            final int viewType = this.getItemViewType(position);
            // The type is autoboxed to an Integer tag, which is what reuseConvertView checks for.
            view.setTag(viewType);
        }
        
        @Override
        public int getCount() {
            // Null items count as zero; ten items with a cap of eight give eight.
            final int realCount = (this.items == null) ? 0 : this.items.size();
            return (this.maxCount != -1) ? Math.min(realCount, this.maxCount) : realCount;
        }
        
        @Override
        public Object getItem(final int position) {
            return (this.items == null) ? null : this.items.get(position);
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public int getItemViewType(final int position) {
            // Uses the fragment's goods count for every subclass: two goods or fewer give 1, three
            // or more give 2.
            return (VipHomeFragment.this.getGoodsList().size() <= 2) ? 1 : 2;
        }
    }
}
