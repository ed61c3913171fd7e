/*
 * Runs the domestic membership purchase page: it shows a horizontal list of membership goods with
 * exactly one selected, lets the user pick a payment channel and coupon, and starts or restores
 * purchases through IapManager3. onCreate obtains a fragment-scoped MembershipDomesticViewModel
 * and an activity-scoped MembershipPrivilegeViewModel and registers with EventBus. onCreateView
 * builds the views, and onActivityCreated attaches LiveData observers and starts the goods and
 * channel loads. Selection lives in the GoodsItem wrappers of goodsItems, a list shared with the
 * adapter. The purchasePending and purchaseReported flags make sure a purchase outcome is sent to
 * IapTracker at most once.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.abroad.MembershipDomesticViewModel;
import com.taltalia.myeditor.module.iap.business.abroad.MembershipPrivilegeViewModel;
import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.taltalia.myeditor.module.iap.business.coupon.CouponPicker;
import com.taltalia.myeditor.module.iap.business.dialog.CouponDialog;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.product.PurchaseDialogInfo;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.business.state.ConfigStore;
import com.taltalia.myeditor.module.iap.business.state.ExportState;
import com.taltalia.myeditor.module.iap.business.state.ExportStatus;
import com.taltalia.myeditor.module.iap.dialog.PayCancelDialog;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.result.EventPurchaseResult;
import com.taltalia.myeditor.module.iap.interceptor.result.EventRestoreResult;
import com.taltalia.myeditor.module.iap.result.PurchaseStatusHolder;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.myeditor.xyui.toast.ToastUtil;
import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusParam;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusResult;
import com.galtafen.framework.ImageLoader2;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Membership purchase page for the domestic market: goods list, coupons and WeChat / Alipay payment.
 */
public class VipItemsDomesticFragment extends IapBaseFragment {
    private static final String TAG = "VipItemsDomestic";

    private TextView vipTipText;
    private TextView couponText;
    private Button payButton;
    private CouponDialog couponDialog;
    private RecyclerView goodsRecycler;
    private DomesticGoodsAdapter goodsAdapter;
    private CouponPicker couponSelector;
    private MembershipDomesticViewModel viewModel;
    private MembershipPrivilegeViewModel resultViewModel;

    private ViewGroup alipayTagContainer;
    private ViewGroup wechatTagContainer;


    /**
     * Set to true once a coupon or give-up dialog has been shown after a payment came back
     * unfinished. Nothing here resets it. While it is true, handleSignStatus and onPayResult send
     * outcome reports.
     */
    private boolean purchasePending;
    /**
     * Latch that keeps outcome reporting to a single IapTracker call. It is set by the sign-status
     * success path, by reportCancelled and by onPayResult, and each of them checks it first.
     */
    private boolean purchaseReported;

    /**
     * A null or empty tip hides the view with GONE, so it takes no layout space. Any other text
     * shows the view and sets the text.
     */
    final void updateVipTip(String str) {
        if (TextUtils.isEmpty(str)) {
            vipTipText.setVisibility(View.GONE);
        } else {
            vipTipText.setVisibility(View.VISIBLE);
            vipTipText.setText(str);
        }
    }

    /**
     * Raw BaseQuickAdapter over the same goodsItems list the fragment fills, so setGoodsList
     * changes only appear after notifyDataSetChanged. Items arrive as Object and are cast to
     * GoodsItem in convert.
     */
    class DomesticGoodsAdapter extends BaseQuickAdapter {

        public DomesticGoodsAdapter(int layoutResId, List<GoodsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            BaseViewHolder baseViewHolder = super.createBaseViewHolder(view);
            // Sizing happens once per holder at creation rather than on each bind. The card width
            // comes from DimenUtils.scaleWidth with 100 and 375, so every card gets the same
            // scaled width.
            if(view != null) {
                ViewGroup view_item = view.findViewById(R.id.layout_item);
                if(view_item != null) {
                    ViewGroup.LayoutParams layoutParams = view_item.getLayoutParams();
                    layoutParams.width = DimenUtils.scaleWidth(VipItemsDomesticFragment.this.getContext(),100,375);
                    view_item.setLayoutParams(layoutParams);
                }
            }
            return baseViewHolder;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindGoodsItem(baseViewHolder,(GoodsItem) o);
        }

        protected void bindGoodsItem(BaseViewHolder viewHolder, GoodsItem goodsItem) {
            // A missing wrapper or product is logged and skipped, which leaves the recycled view
            // showing its previous content.
            if (goodsItem == null || goodsItem.goods == null) {
                Log.e(TAG, "[onBindViewHolder] null");
                return;
            }

            ProductItem item = goodsItem.goods;
            View view = viewHolder.itemView;
            View view_item = viewHolder.getView(R.id.layout_item);
            TextView nameView = viewHolder.getView(R.id.text_domestic_name);
            TextView priceView = viewHolder.getView(R.id.text_price);
            TextView giftView = viewHolder.getView(R.id.text_previous_price);
            TextView labelView = viewHolder.getView(R.id.text_domestic_discount_tag);

            if (nameView != null) nameView.setText(item.getName());
            // Both currency sign variants are removed so only the number shows, for example "￥68"
            // becomes "68".
            if (priceView != null)
                priceView.setText(item.getPrice().replace("￥", "").replace("¥", ""));
            if (labelView != null) {
                if (TextUtils.isEmpty(item.getLabel())) {
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(item.getLabel());
                }
            }
            if (giftView != null) {
                // Recycled holders keep their paint flags, so each branch sets the strike-through
                // bit explicitly. "& ~flag" clears it and "| flag" sets it. With a coupon, the
                // coupon value plus a suffix is shown enabled and unstruck. Without one, the group
                // name is shown struck through and disabled.
                CouponInfo coupon = CouponManager.findByProductId(item.getId());
                if (coupon != null) {
                    Log.i(TAG, "[updateItemView] Coupon: " + coupon.couponId);
                    giftView.getPaint().setFlags(giftView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    giftView.setText(coupon.getDisplayValue() + getString(R.string.xiaoying_str_iap_coupon_item_tag_suffix));
                    giftView.setEnabled(true);
                } else {
                    Log.i(TAG, "[updateItemView] id: " + item.getId());
                    giftView.getPaint().setFlags(giftView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    giftView.setText(item.getGroupName());
                    giftView.setEnabled(false);
                }
            }
            if (view_item != null) {
                // Every card uses the label of the currently selected goods, not its own, so
                // changing the selection changes all backgrounds on the next rebind. An empty
                // label falls back to the plain selector resource.
                String subLabel = viewModel.getSelectedGoodsLabel();
                if (!TextUtils.isEmpty(subLabel)) {
                    ImageLoader2.with(requireActivity())
                            .asDrawable()
                            .placeholder(R.drawable.iap_vip_membership_item_selector)
                            .load(subLabel)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    // Returning false lets Glide continue its normal failure
                                    // handling, so the card keeps the placeholder selector.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    // StateListDrawable uses the first state set that matches. The
                                    // empty set matches every state, so it must be added after the
                                    // selected state, or the image would never show.
                                    StateListDrawable bg = new StateListDrawable();
                                    bg.addState(new int[]{android.R.attr.state_selected}, drawable);
                                    Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.iap_vip_bg_round_white, null);
                                    bg.addState(new int[]{}, drawable2);
                                    view_item.setBackground(bg);
                                    return false;
                                }

                            }).preload();
                } else {
                    view_item.setBackgroundResource(R.drawable.iap_vip_membership_item_selector);
                }
            }
            // The flag from GoodsItem drives the selected state, which the selector or
            // StateListDrawable background reads.
            view.setSelected(goodsItem.selected);
        }
    }

    /**
     * The button text is set first. The background then comes from the selected goods' sub label
     * when it is non-empty, with the default payment-button resource as placeholder and fallback.
     */
    final void updatePayButton(String str) {
        Log.i("VipItemsDomestic", "[paymentText] " + str);
        payButton.setText(str);

        String subLabel = viewModel.getSelectedGoodsSubLabel();
        if (!TextUtils.isEmpty(subLabel)) {
            ImageLoader2.with(requireActivity())
                    .asDrawable()
                    .loadUrl(subLabel)
                    .placeholderRes(R.drawable.iap_vip_bg_membership_payment_btn)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            payButton.setBackground(drawable);
                            return false;
                        }
                    }).preload();
        } else {
            payButton.setBackgroundResource(R.drawable.iap_vip_bg_membership_payment_btn);
        }
    }

    /**
     * Builds the text as the prefix click_agree followed by the formatted string holding both
     * document names. The agreement span assumes the formatted string starts with the agreement
     * name: with a 5-character prefix and an 8-character name it covers [5, 13). The privacy span
     * runs from the first occurrence of the privacy name to the end of the whole text, so the
     * privacy name must appear in it.
     */
    private CharSequence buildAgreementText() {
        String click_agree = getResources().getString(R.string.iap_vip_service_privacy_policy_click_agree);

        final String userServiceAgreement = getResources().getString(R.string.iap_vip_service_privacy_policy);

        final String privacyPolicy = getResources().getString(R.string.iap_vip_renew_privacy_policy);

        String userServePrivacy = getResources().getString(R.string.xiaoying_str_message_action_like_2_person_title, userServiceAgreement, privacyPolicy);

        String allUserServicePolicy = click_agree + userServePrivacy;
        SpannableString ss = new SpannableString(allUserServicePolicy);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links are drawn in the same gray, overriding the default link color that
                // super sets.
                ds.setColor(getResources().getColor(R.color.color_999999));
            }

            @Override
            public void onClick(View widget) {
                String url = IapManager2.getInstance().getLocalizedName(userAgreementUrl);
                IapManager2.getInstance().launchPaidPage(requireActivity(), url, userServiceAgreement);
            }
        };
        ss.setSpan(clickableSpan, click_agree.length(), click_agree.length() + userServiceAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan_Privacy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_999999));
            }

            @Override
            public void onClick(View widget) {
                String url = IapManager2.getInstance().getLocalizedName(privacyPolicyUrl);
                IapManager2.getInstance().launchPaidPage(requireActivity(), url, privacyPolicy);
            }
        };
        int position_privacy = allUserServicePolicy.indexOf(privacyPolicy);
        ss.setSpan(clickableSpan_Privacy, position_privacy, allUserServicePolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.color_cccccc));
        // Only the prefix gets the lighter gray. The two link spans keep their own color from
        // updateDrawState.
        ss.setSpan(colorSpan, 0, click_agree.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ss;
    }

    private final List<GoodsItem> goodsItems = new ArrayList<>();
    private final Handler mHandler = new Handler();
    /**
     * Ignores taps made before the recycler exists and positions outside goodsItems, for example a
     * stale position after the list was rebuilt.
     */
    private final BaseQuickAdapter.OnItemClickListener goodsClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (goodsRecycler == null) {
                return;
            }
            if (position < 0 || position >= goodsItems.size()) {
                return;
            }
            GoodsItem item = goodsItems.get(position);
            selectItem(item, false);
        }
    };

    /**
     * An item that is already selected returns at once, so repeated taps neither report again nor
     * rebind. The steps run in order: clear all flags, mark this item, push the product to the
     * view model, refresh the payment and description text, then rebind. bInit true suppresses the
     * click report for the automatic first selection.
     */
    private void selectItem(GoodsItem item, Boolean bInit) {
        if (item == null || item.selected) {
            return;
        }
        if (goodsAdapter == null || viewModel == null) {
            return;
        }
        clearSelection();
        item.selected = true;
        viewModel.selectGoods(item.goods);
        viewModel.updatePaymentText();
        viewModel.updateGoodsDescription();
        if (!bInit) {
            IapTracker.reportClick(1, item.goods.goodsId);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * With no coupon chosen, the text depends on the case. Coupons that exist but are unchosen say
     * "not chosen". A logged-in user without coupons gets the no-coupons text. A logged-out user
     * is asked to sign in. A chosen coupon shows its name followed by its display value.
     */
    final void updateCouponText(CouponInfo couponInfo) {
        if (couponInfo == null) {
            if (viewModel.hasCoupon()) {
                couponText.setText(getString(R.string.xiaoying_str_iap_coupon_not_chosen));
            } else if (UserServiceProxy.isLogin()) {
                couponText.setText(R.string.xiaoying_str_vip_no_coupons);
            } else {
                couponText.setText(R.string.xiaoying_str_sign_in_view_coupons);
            }
        } else {
            String couponText_ = couponInfo.name + couponInfo.getDisplayValue();
            couponText.setText(couponText_);
        }
    }

    /**
     * Reacts to a payment outcome delivered through a new intent.
     */
    private void handleSignStatus(boolean payFail, int type, String goodsId) {
        // Runs only when a dialog is already pending or the intent reports payFail.
        if (!purchasePending && !payFail) return;
        // A pending dialog always leads here. So the else branch only runs for a failed,
        // not-yet-pending return by a user who is not VIP.
        if (IapServiceHolder.getAssetsService().isVip() || purchasePending) {
            if (type == 2) {
                SignStatusParam param = new SignStatusParam(goodsId, IapManager2.getInstance().getCountryCode());
                PayCommonHelper.querySignStatus2(UserServiceProxy.getUserId(), param)
                        .subscribe(new io.reactivex.observers.DisposableSingleObserver<SignStatusResult>() {
                            @Override
                            public void onSuccess(SignStatusResult result) {
                                // The query is asynchronous, so pending and reported are checked
                                // again on arrival. A successful result is reported as "success",
                                // anything else as "cancel".
                                if (purchasePending) {
                                    if (!purchaseReported) {
                                        purchaseReported = true;
                                        String payText = result.isSuccessful() ? "success" : "cancel";
                                        String goodsId = viewModel.getSelectedGoodsId();
                                        IapTracker.reportSignResult(payText, goodsId, goodsId);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }
                        });
            }
        } else {
            // Offers are tried in order: coupon data present opens the coupon dialog, type 1 opens
            // the give-up dialog, and type 2 first asks the server for the sign status.
            if (viewModel.getCouponData().getValue() != null) {
                showCouponDialog();
                purchasePending = true;
            } else if (type == 1) {
                showGiveUpDialog();
                purchasePending = true;
            } else if (type == 2) {
                SignStatusParam param = new SignStatusParam(goodsId, IapManager2.getInstance().getCountryCode());
                PayCommonHelper.querySignStatus2(UserServiceProxy.getUserId(), param)
                        .subscribe(new io.reactivex.observers.DisposableSingleObserver<SignStatusResult>() {
                            @Override
                            public void onSuccess(SignStatusResult result) {
                                // Another path may have shown a dialog while the query was in
                                // flight. Skipping here avoids a second dialog.
                                if (purchasePending) return;
                                if (!result.isSuccessful()) {
                                    showGiveUpDialog();
                                    purchasePending = true;
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }
                        });
            }
        }
    }

    /**
     * Dialog 取消
     */
    final void reportCancelled(boolean[] contains) {
        // showGiveUpDialog hands the same one-element array to both dialog callbacks.
        // onGiveUpConfirmed clears it, so when it has run first on that array, no cancel is
        // reported.
        if (contains[0]) {
            purchaseReported = true;
            IapTracker.reportAction("cancel", viewModel.getSelectedGoodsId());
        }
    }

    /**
     * Both link targets are chosen once, at class initialization, depending on the build type.
     * Changing the build flag at runtime has no effect.
     */
    private static final String userAgreementUrl = VersionInfo.getInstance().isInternalBuild() ? "http://static.app.example/web/h5template/0f88b262-0e82-4f23-89af-8551db44197b-language=zh-CN/dist/index.html" :
            ServerUrls.getH5Template0f88ZhUrl();
    private static final String privacyPolicyUrl = VersionInfo.getInstance().isInternalBuild() ? "https://static.app.example/web/app/PrivacyCN.html" : ServerUrls.getH5TemplateD90dZhSecureUrl();

    /**
     * A null or empty list leaves the tags already shown in place. Otherwise the container is
     * cleared and refilled in list order. Inflating with attachToRoot false and then calling
     * addView keeps the layout params from the container.
     */
    final void setWechatTags(List<String> str) {
        if (str != null && !str.isEmpty()) {
            wechatTagContainer.removeAllViews();
            Iterator<String> it = str.iterator();
            while (it.hasNext()) {
                TextView inflate = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.iap_vip_membership_tag, wechatTagContainer, false);
                inflate.setText(it.next());
                wechatTagContainer.addView(inflate);
            }
        }
    }

    final void setAlipayTags(List<String> str) {
        if (str != null && !str.isEmpty()) {
            alipayTagContainer.removeAllViews();
            Iterator<String> it = str.iterator();
            while (it.hasNext()) {
                TextView inflate = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.iap_vip_membership_tag, alipayTagContainer, false);
                inflate.setText(it.next());
                alipayTagContainer.addView(inflate);
            }
        }
    }

    /**
     * Rebuilds the wrappers, which all start unselected, and then selects the first one with bInit
     * true so no click is reported. An empty list leaves nothing selected and the view model's
     * selection unchanged. The list must be non-null, and goodsAdapter must exist, so this only
     * works after onCreateView.
     */
    final void setGoodsList(List<ProductItem> list) {
        goodsItems.clear();

        for (ProductItem productItem : list) {
            GoodsItem item = new GoodsItem(productItem);
            goodsItems.add(item);
        }
        if(goodsItems.size() > 0){
            GoodsItem itemFirst = goodsItems.get(0);
            selectItem(itemFirst,true);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Selection lives in this wrapper rather than in ProductItem, so rebuilding the list also
     * resets it.
     */
    class GoodsItem {
        boolean selected = false;
        ProductItem goods;

        GoodsItem(ProductItem productItem) {
            goods = productItem;
        }
    }

    /**
     * Null entries are skipped. Without an adapter, no flags are cleared at all.
     */
    private void clearSelection() {
        if (goodsAdapter == null) {
            return;
        }
        for (GoodsItem goodsItem : goodsItems) {
            if (goodsItem == null)
                continue;
            goodsItem.selected = false;
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Both conditions must hold. When they don't, onCreateView hides the alipay view with
     * INVISIBLE, which keeps its space in the layout.
     */
    private boolean isAlipayAvailable() {
        return FeatureConfig.isInterstitialEnabled() && !IapManager2.getInstance().isGuideShown();
    }

    @Override
    void loadData() {
    }

    @Override
    void initViews() {
        launchPurchase();
    }

    final void refreshGoods() {
        if (goodsAdapter == null || viewModel == null) {
            return;
        }
        goodsAdapter.notifyDataSetChanged();
        viewModel.updatePaymentText();
    }

    /**
     * A missing "type" extra defaults to 0, and such intents are ignored. payFail defaults to
     * false and goodsId may be null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        boolean payFail = intent.getBooleanExtra("payFail", false);
        int type = intent.getIntExtra("type", 0);
        String goodsId = intent.getStringExtra("goodsId");
        if (type != 0) {
            handleSignStatus(payFail, type, goodsId);
        }
    }

    /**
     * The report goes out only while a dialog is pending and nothing has been reported yet. A
     * successful purchase goes to IapTracker with the goods id, and any other outcome with null.
     */
    final void onPayResult(PayResult result, String extra) {
        Log.i("VipItemsDomestic", "[onReceiveResult] " + result);

        if (purchasePending) {
            if (!purchaseReported) {
                purchaseReported = true;
                String goodsId = viewModel.getSelectedGoodsId();
                IapTracker.reportPurchase(result, goodsId, result.isSuccess() ? goodsId : null);
            }
        }
        if (result == null) return;

        if (result.isSuccess()) {
            // The refresh runs 500 ms later through mHandler. The no-argument Handler is bound to
            // the looper of the thread that created the fragment. A failure instead asks the
            // shared result view model to show its dialog with both flags false.
            mHandler.postDelayed(new DomesticRefreshTask(this), 500);
        } else {
            resultViewModel.showDialog(false, false);
        }
    }

    @Override
    public void onGoodsRefresh() {
        viewModel.loadGoodsList();
    }

    /**
     * Shows the renewal success dialog with the new expiry date.
     */
    final void showRenewalSuccess() {
        // getString throws once the fragment is detached, so any failure while building the dialog
        // data is only printed.
        try {
            PurchaseDialogInfo data = new PurchaseDialogInfo(true);
            data.setTitle(getString(R.string.xiaoying_iap_successful_renewal_vip));
            data.setSubtitle("(" + getString(R.string.xiaoying_str_iap_valid_until_time, VipStatus.getValidDate())
                    + ")\n" + getString(R.string.xiaoying_iap_all_privileges_available));
            resultViewModel.setDialogData(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the purchase sources before restoring.
     */
    private void startSubscribe() {
        // The order matters: the config store is reset and the load source loaded and refreshed
        // before performRestore is called. The default source is only loaded when no primary
        // callbacks are registered.
        IapManager2.getInstance().showLoginPage(requireActivity(), true);
        ConfigStore.reset();
        if (IapService.getInstance().getPrimaryCallbacks().isEmpty()) {
            IapService.getInstance().getLoadSource().loadDefault();
        }
        IapService.getInstance().getLoadSource().refresh();
        performRestore();
    }

    /**
     * Asks the store for goods and purchases again; the results come back through the purchase
     * events the page listens to.
     */
    private void performRestore() {
        // onRestoreStarted is called right after the restore request is issued. The outcome
        // arrives later as an EventRestoreResult.
        IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
        onRestoreStarted();
    }

    /**
     * The pay channel is recorded with PURCHASE status before the start report, and the report
     * also reads the template id from ConfigStore. The purchase uses the selected goods, coupon
     * code and pay type as they are at call time.
     */
    private void launchPurchase() {
        String item = viewModel.getSelectedGoodsId();
        ConfigStore.record(viewModel.getPayChannel(), ExportStatus.PURCHASE);

        IapTracker.reportStart(item, viewModel.getPrice(), ConfigStore.getValue("Iap_Purchase_Template_Id"), viewModel.getCouponCode());
        IapManager3.getInstance().purchaseWithPosition(requireActivity(), item, viewModel.getCouponCode(), viewModel.getPayType(), new DomesticPayResultCallback(this));
    }

    @Override
    public void restorePurchases() {
        super.restorePurchases();
        // Without a network, a toast is shown and nothing else happens. A logged-out user gets the
        // renew dialog instead of a restore.
        if (!IapManager2.getInstance().checkNetwork(true)) {
            ToastUtils.show(requireActivity(), R.string.xiaoying_str_com_msg_network_inactive, 1);
            return;
        }
        if (!UserServiceProxy.isLogin()) {
            requestLogin();
            return;
        } else {
            startSubscribe();
        }
    }

    private void requestLogin() {
        IapManager2.getInstance().showRenewDialog();
    }

    @Override
    public void onPageLeave() {
        // Stores the current pay info in the activity-scoped view model and reloads coupons.
        // onResume does the same.
        resultViewModel.setPayInfo(viewModel.buildPayInfo());
        viewModel.loadCoupon();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed.
        // Each load is triggered after its observer is attached, and LiveData still delivers any
        // current value to observers attached later, as with the description.
        viewModel.getCouponData().observe(getViewLifecycleOwner(), new DomesticCouponObserver(this));
        viewModel.getPaymentText().observe(getViewLifecycleOwner(), new DomesticTextObserver(this));
        viewModel.getGoodsList().observe(getViewLifecycleOwner(), new DomesticAltListObserver(this));
        viewModel.loadGoodsList();
        viewModel.getAlipayChannels().observe(getViewLifecycleOwner(), new DomesticListObserver(this));
        viewModel.getWxChannels().observe(getViewLifecycleOwner(), new DomesticSecondListObserver(this));
        viewModel.loadPaymentChannels();
        viewModel.getGoodsDescription().observe(getViewLifecycleOwner(), new DomesticStringObserver(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is scoped to this fragment. resultViewModel is scoped to the activity, so
        // other fragments of the same activity share it. Registering with EventBus here is paired
        // with unregistering in onDestroy.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(MembershipDomesticViewModel.class);
        viewModel.initFromBundle(getArguments());
        resultViewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(MembershipPrivilegeViewModel.class);
        couponSelector = new CouponPicker(null, new CouponPickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iap_vip_fragment_items_domestic, container, false);
        goodsRecycler = (RecyclerView) view.findViewById(R.id.layout_sku_recyclerview);

        // The adapter gets the fragment's own goodsItems list, so setGoodsList and the selection
        // methods act on the data the adapter shows.
        goodsAdapter = new DomesticGoodsAdapter(R.layout.iap_vip_membership_item_domestic, goodsItems);
        goodsAdapter.setOnItemClickListener(goodsClickListener);
        goodsRecycler.setAdapter(goodsAdapter);

        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (goodsRecycler == null) {
                    return;
                }
                int pos = goodsRecycler.getChildLayoutPosition(view);
                if (pos == 0) {
                    outRect.left = DimenUtils.toPx(10);
                }
                if (pos == goodsItems.size() - 1) {
                    outRect.right = DimenUtils.toPx(10);
                }
            }
        };
        goodsRecycler.addItemDecoration(decoration);

        vipTipText = view.findViewById(R.id.text_vip_tip);
        alipayTagContainer = view.findViewById(R.id.layout_alipay_tag_container);
        wechatTagContainer = view.findViewById(R.id.layout_wechat_tag_container);

        {
            // payment list.
            View wechatView = view.findViewById(R.id.image_payment_wechat);
            View alipayView = view.findViewById(R.id.image_payment_alipay);
            if (!isAlipayAvailable()) {
                alipayView.setVisibility(View.INVISIBLE);
            }
            wechatView.setOnClickListener(new DomesticItemClickListener(this, alipayView));
            alipayView.setOnClickListener(new DomesticViewClickListener(this, wechatView));
            // performClick selects the first payment view as the default. It must come after both
            // listeners are set, or no selection and pay type would be stored.
            wechatView.performClick();
        }

        {
            couponText = view.findViewById(R.id.text_coupon);
            couponText.setOnClickListener(new DomesticPrimaryClickListener(this));
        }

        {
            TextView agreementView = view.findViewById(R.id.text_agreement);
            TextView textView = view.findViewById(R.id.tv_auto_renew_desc);
            // A launch count of 0 shows the auto-renew description. Otherwise the description is
            // hidden and the agreement text is centered.
            if (FeatureConfig.getLaunchCount() == 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                agreementView.setGravity(Gravity.CENTER);
            }
            agreementView.setText(buildAgreementText());
            // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
            agreementView.setMovementMethod(new LinkMovementMethod());
        }


        View payTestView = view.findViewById(R.id.text_management);
        // The management link is shown and wired only when FeatureConfig enables it, and hidden
        // with GONE otherwise.
        if (FeatureConfig.isVipManageEnabled()) {
            payTestView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.text_management).setOnClickListener(new DomesticSecondaryClickListener(this));
        } else {
            payTestView.setVisibility(View.GONE);
        }

        {
            view.findViewById(R.id.text_restore).setOnClickListener(new DomesticTertiaryClickListener(this));

            payButton = view.findViewById(R.id.button_pay);
            payButton.setOnClickListener(new DomesticQuaternaryClickListener(this));
        }

        return view;
    }

    /**
     * Clearing contains[0] first stops reportCancelled from also reporting a cancel for the same
     * dialog. The purchase is then started again with the current selection.
     */
    final void onGiveUpConfirmed(boolean[] contains) {
        contains[0] = false;
        IapTracker.reportAction("purchase", viewModel.getSelectedGoodsId());
        launchPurchase();
    }

    private void showGiveUpDialog() {
        String description;
        // The message depends on ExportState.featureName: an empty name gives the general give-up
        // text, "more" gives the export text, and any other name is formatted into the
        // feature-specific text.
        if ("".equals(ExportState.featureName)) {
            description = getString(R.string.xiaoying_str_edit_vip_give_up);
        } else if ("more".equals(ExportState.featureName)) {
            description = getString(R.string.xiaoying_str_edit_export_give_up);
        } else {
            description = String.format(
                    getString(R.string.xiaoying_str_edit_vip_such_function_give_up),
                    ExportState.featureName);
        }
        // A one-element array so that both dialog callbacks can read and write the same flag.
        final boolean[] contains = new boolean[]{true};
        new PayCancelDialog(requireActivity(),
                description, new DomesticSelectionCallback(this, contains))
                .createDialog().setHideListener(new DomesticDialogHideCallback(this, contains))
                .showAsync();
    }

    /**
     * Requires login and a coupon matching the selected goods. Otherwise it returns without
     * showing anything. The picker is updated on every call, but the dialog is built once and
     * reused.
     */
    private void showCouponDialog() {
        if (!UserServiceProxy.isLogin()) {
            requestLogin();
            return;
        }
        CouponInfo coupon = CouponManager.findByGoodsId(viewModel.getSelectedGoodsId());
        if (coupon == null) return;
        couponSelector.select(coupon, viewModel.hasCouponValue());
        if (couponDialog == null) {
            couponDialog = new CouponDialog.Builder(requireActivity())
                    .setCouponPicker(couponSelector)
                    .build();
        }
        couponDialog.show();
    }

    /**
     * The payment text is refreshed right after the coupon changes, so the price shown includes
     * it.
     */
    final void applyCoupon(CouponInfo couponInfo) {
        viewModel.setCoupon(couponInfo);
        viewModel.updatePaymentText();
    }

    /**
     * Returns early when the view is already selected, so the pay type is only written on a real
     * change. Here it becomes 6, and 5 in selectAlipayPayment.
     */
    final void selectWechatPayment(View alipayView, View wechatView) {
        if (wechatView.isSelected()) return;
        alipayView.setSelected(false);
        wechatView.setSelected(true);
        viewModel.setPayType(6);
    }

    final void selectAlipayPayment(View wechatView, View alipayView) {
        if (alipayView.isSelected()) return;
        wechatView.setSelected(false);
        alipayView.setSelected(true);
        viewModel.setPayType(5);
    }

    final void onPurchaseClick(View view) {
        launchPurchase();
    }

    final void onRestoreClick(View view) {
        restorePurchases();
    }

    final void onManageClick(View view) {
        AdRouter.launchVipManage(requireActivity(), false);
    }

    final void onCouponClick(View view) {
        showCouponDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pay info is stored and the renew dialog hidden even when the page is in the background.
     * Toasts and the activity result are only set in the foreground. Code 1 marks the activity
     * RESULT_OK, 0 means nothing to restore, and anything else is shown as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRestoreResult result) {
        Log.i("VipItemsDomestic", "[onEventMainThread] " + result);
        if (result == null) {
            return;
        }
        resultViewModel.setPayInfo(viewModel.buildPayInfo());
        int code = result.getResponseCode();
        IapManager2.getInstance().hideRenewDialog();
        if (!isForeground()) {
            return;
        }
        if (code == 1) {
            requireActivity().setResult(Activity.RESULT_OK);
            ToastUtil.showSuccess(requireContext(), R.string.xiaoying_str_vip_status_update);
        } else if (code == 0) {
            ToastUtil.showInfo(requireContext(), R.string.iap_vip_restore_empty_vip_info);
        } else {
            ToastUtil.showError(requireContext(), getString(R.string.xiaoying_str_com_restore_purchases) + getString(R.string.xiaoying_str_com_task_state_fail));
        }
    }

    /**
     * Every non-null status event reloads the goods list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsReload(PurchaseStatusHolder event) {
        if (event == null) {
            return;
        }
        viewModel.loadGoodsList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseResult(EventPurchaseResult event) {
        Log.i("VipItemsDomestic", "[onPurchaseResult] " + event);

        if (event == null) {
            return;
        }
        // Pay info is stored at once, and the page update is posted 500 ms later on mHandler.
        resultViewModel.setPayInfo(viewModel.buildPayInfo());
        mHandler.postDelayed(new DomesticUpdateTask(this), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        resultViewModel.setPayInfo(viewModel.buildPayInfo());
        viewModel.loadCoupon();
    }
}
