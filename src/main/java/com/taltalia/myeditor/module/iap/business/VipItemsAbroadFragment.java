/*
 * Shows the overseas membership purchase page: a list of goods cards, a pay button, a restore link
 * and an optional offer countdown, each styled from server-side page elements. Goods lists emitted
 * by ProductViewModel are filtered by what the user already owns, then bound into cards, and the
 * first card is auto-selected. The pay button, cards and restore link all lead into IapManager3
 * purchase or restore calls. Pay results come back through handlePayResult, and state changes
 * arrive as EventBus events. The outcome then picks a success dialog, a cancel-offer or give-up
 * dialog, or a failure dialog shown through the activity-scoped MembershipPrivilegeViewModel.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter;
import com.taltalia.myeditor.module.iap.business.source.ConfigStore;
import com.taltalia.myeditor.module.iap.business.source.ExportState;
import com.taltalia.myeditor.module.iap.business.source.TrackSource;
import com.taltalia.myeditor.module.iap.business.abroad.MembershipPrivilegeViewModel;
import com.taltalia.myeditor.module.iap.business.abroad.ProductViewModel;
import com.taltalia.myeditor.module.iap.dialog.PayCancelDialog;
import com.taltalia.myeditor.module.iap.dialog.VipPayCancelDialog;
import com.taltalia.myeditor.module.iap.goods.VipPriceFormatter;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.result.ConnectionState;
import com.taltalia.myeditor.module.iap.result.PurchaseResponse;
import com.taltalia.myeditor.module.iap.interceptor.result.PurchaseResultEvent;
import com.taltalia.myeditor.module.widget.ExclusiveOfferCounter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.myeditor.xyui.dialog.CloseConfirmDialog;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog;
import com.taltalia.myeditor.xyui.toast.ToastUtil;
import com.galtafen.framework.ImageLoader2;
import com.galtafen.framework.VersionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipItemsAbroadFragment extends IapBaseFragment {
    private static final String TAG = "VipItemsAbroad";
    /**
     * Scoped to this fragment in onCreate; it holds the goods list, the selected goods and the
     * style lookups used by every binding method.
     */
    private ProductViewModel productViewModel;
    /**
     * Scoped to the host activity, so other fragments of the same activity share it; it receives
     * pay info, the enabled flag and result dialogs.
     */
    private MembershipPrivilegeViewModel pageViewModel;
    private ViewGroup itemsContainer;
    private TextView payButton;
    private ImageView payBackground;
    /**
     * Rebuilt on every goods emission; clearItemSelection walks its values to unselect every card
     * before another is selected.
     */
    private final Map<GoodsItem, ItemViewHolder> itemViews = new HashMap<>();
    private ExclusiveOfferCounter offerCounter;
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    /**
     * Last tick value from the style-1 card timer; updateCountdownText formats it into the card's
     * top tag.
     */
    private long remainingMillis = 0;
    /**
     * Keeps goods exposure reporting to the first non-empty list this fragment instance receives.
     */
    private boolean hasReportedExposure;
    /**
     * Set when the cancel offer is attempted. It stops handlePayResult from offering again and
     * lets the next result report a pay event.
     */
    private boolean purchaseStarted = false;
    /**
     * Set only when a purchase request fails with code -101; a later successful connection clears
     * it and reloads purchases once.
     */
    private boolean purchaseRequestFailed = false;
    /**
     * Guards tracker reporting so that a pay or cancel report for the current attempt is sent at
     * most once.
     */
    private boolean cancelReported = false;
    /**
     * Once the non-agreed failure dialog has been shown, later connection states no longer show
     * the login page or the dialog.
     */
    private boolean googleConnectFailedShown = false;
    /**
     * Read from FeatureConfig in onCreateView: 0 uses the offer counter and in-card tags, 1 uses
     * the alternate pay button, card timer and banner labels.
     */
    private int pageStyle = 0;
    private final View.OnClickListener itemClickListener = new BackClickListener(this);

    /**
     * Asks a non-VIP user to confirm giving up. The text depends on ExportState.functionName: with
     * no name set the generic text is used, "more" uses the export text, and any other name is
     * inserted into the per-function template. The one-element array is a mutable flag shared by
     * the restore and hide listeners, because captured locals must be effectively final.
     */
    private void showGiveUpDialog(String goodsId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (IapServiceHolder.getAssetsService().isVip()) {
            return;
        }
        String desc;
        if ("".equals(ExportState.functionName)) {
            desc = getString(R.string.xiaoying_str_edit_vip_give_up);
        } else if ("more".equals(ExportState.functionName)) {
            desc = getString(R.string.xiaoying_str_edit_export_give_up);
        } else {
            desc = String.format(getString(R.string.xiaoying_str_edit_vip_such_function_give_up), ExportState.functionName);
        }
        boolean[] shouldReport = new boolean[]{true};
        new PayCancelDialog(getActivity(), desc, new RestoreCompleteListener(this, shouldReport, goodsId)).createDialog().setHideListener(
                new DialogHideListener(shouldReport, goodsId)).showAsync();
    }

    /**
     * Returns true when the cancel-offer dialog was shown, so the caller skips the give-up dialog.
     * VIP users get false with cancelReported set, which suppresses the later cancel report.
     */
    private boolean tryShowCancelOffer(String sku) {
        if (getActivity() == null || requireActivity().isFinishing()) {
            return false;
        }
        if (IapServiceHolder.getAssetsService().isVip()) {
            cancelReported = true;
            return false;
        }
        // Marked before showing the dialog so a second failed result does not offer again, and so
        // the next result is reported as a pay event.
        purchaseStarted = true;
        FragmentActivity activity = requireActivity();
        boolean[] shouldReportCancel = new boolean[]{true};
        return new VipPayCancelDialog(activity, sku, new VipPayCancelDialog.CancelListener() {
            @Override
            public void onBecomeVip(String sku) {
                // Choosing to buy clears the flag so that dismissing the dialog afterwards does
                // not also report a cancel.
                shouldReportCancel[0] = false;
                launchPurchase(productViewModel.isPermanentVip(), sku, false);
            }

            @Override
            public void onDismissed(String sku) {
                if (shouldReportCancel[0]) {
                    cancelReported = true;
                    IapTracker.reportClick("cancel", sku);
                }
            }
        }).tryShow();
    }

    /**
     * Only page style 0 uses the shared counter, and only for a positive expiry. When it ends the
     * goods are reloaded, which rebinds the list through the goods observer.
     */
    final void startOfferCountdown(Long expiryTime) {
        if (pageStyle != 0 || expiryTime <= 0) return;
        offerCounter.setVisibility(View.VISIBLE);
        offerCounter.setCountDownEndCallback(new ExclusiveOfferCounter.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                productViewModel.reloadGoods();
            }
        });
        offerCounter.start(expiryTime);
    }

    /**
     * A null item only releases the loading helper. Otherwise a confirm dialog is shown first in
     * two cases: the user is a permanent VIP and the item is not owned, or the item can be bought
     * while any platinum plan is present. Other not-owned or purchasable items launch the purchase
     * directly, and anything else does nothing.
     */
    private void onGoodsSelected(GoodsItem item, boolean notDialog) {
        if (item == null) {
            releaseLoadingHelper();
            return;
        }
        // && binds tighter than ||, so this reads (permanent VIP and not owned) or (purchasable
        // and any platinum plan); the dialog title changes with the permanent-VIP state.
        if (productViewModel.isPermanentVip() && productViewModel.isNotOwned(item.goodsId) || (canPurchaseGoods(item) && productViewModel.hasAnyPlatinumPlan())) {
            ((ConfirmDialog) new ConfirmDialog(getContext()).createDialog()).setTitle(getContext().getString(productViewModel.isPermanentVip() ? R.string.iap_vip_str_permanent_vip_at_present : R.string.iap_vip_str_pay_then_become_vip_forever)).setCancelButton(getContext().getString(R.string.xiaoying_str_com_cancel), (ConfirmDialog.CancelListener) null).setConfirmButton(getContext().getString(R.string.xiaoying_str_publish_export_hw_enable_continue_op), new PurchaseClickListener(this, item, notDialog)).showAsync();
        } else if (productViewModel.isNotOwned(item.goodsId) || canPurchaseGoods(item)) {
            launchPurchase(false, item.goodsId, notDialog);
        }
    }

    void onItemClick(GoodsItem item, boolean id, View view) {
        launchPurchase(productViewModel.isPermanentVip(), item.goodsId, id);
    }

    /**
     * Fills one card from the goods item and the page element styles. isNeedToStartCounter is true
     * only for the item at index 0 of the emitted list, and in style 1 that card alone gets the
     * countdown timer.
     */
    private void bindItemView(final ItemViewHolder holder, GoodsItem itemVo, boolean isNeedToStartCounter) {
        final String selectedResUrl = productViewModel.getElementStyle("iap_page_img_selected");
        Log.i(TAG, "[updateItemView] " + selectedResUrl);
        if (selectedResUrl != null) {
            // The selected image is fetched asynchronously; the card background is replaced only
            // after it loads, so failures leave the layout default in place.
            final StateListDrawable selectedBg1 = new StateListDrawable();
            ImageLoader2.with(this).asDrawable().load(selectedResUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.i(TAG, "[onResourceReady]");
                    // StateListDrawable returns the first state set that matches, and the empty
                    // set matches every state, so the selected state must be added before the
                    // fallback.
                    selectedBg1.addState(new int[]{android.R.attr.state_selected}, resource);
                    selectedBg1.addState(new int[]{}, ResourcesCompat.getDrawable(getResources(), R.drawable.iap_vip_goods_unselect_bg, null));
                    holder.itemLayout.setBackground(selectedBg1);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).preload();
        }
        final String selectedCheckResUrl = productViewModel.getElementStyle("iap_page_img_check");
        if (selectedCheckResUrl != null) {
            final StateListDrawable selectedBg3 = new StateListDrawable();
            ImageLoader2.with(this).asDrawable().load(selectedCheckResUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.i(TAG, "[onResourceReady]");
                    selectedBg3.addState(new int[]{android.R.attr.state_selected}, resource);
                    selectedBg3.addState(new int[]{}, ResourcesCompat.getDrawable(getResources(), R.drawable.iap_vip_item_checkbox_unchecked, null));
                    holder.checkBox.setImageDrawable(selectedBg3);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).preload();
        }
        holder.nameText.setText(itemVo.badgeText);
        final String titleFontColor = productViewModel.getElementStyle("iap_page_color_title");
        if (titleFontColor != null) {
            // Style colours must be strings that Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB"; anything else throws IllegalArgumentException.
            holder.nameText.setTextColor(Color.parseColor(titleFontColor));
        }
        if (TextUtils.isEmpty(itemVo.buttonText)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(itemVo.buttonText);
        }
        if (!TextUtils.isEmpty(itemVo.subtitle)) {
            holder.priceText.setText(itemVo.subtitle);
            holder.priceText.setVisibility(View.VISIBLE);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        final String priceFontColor = productViewModel.getElementStyle("iap_page_color_price");
        if (priceFontColor != null) {
            holder.priceText.setTextColor(Color.parseColor(priceFontColor));
        }
        if (pageStyle == 0) {
            String actionText = itemVo.actionText;
            if (TextUtils.isEmpty(actionText)) {
                holder.tagText.setVisibility(View.GONE);
            } else {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(actionText);
            }
            final String labelFontColor = productViewModel.getElementStyle("iap_page_color_label");
            if (labelFontColor != null) {
                holder.tagText.setTextColor(Color.parseColor(labelFontColor));
            }
            final String labelBackgroundColor = productViewModel.getElementStyle("iap_page_color_label_bg");
            if (labelBackgroundColor != null) {
                holder.tagText.setBackground(productViewModel.createRoundedBackground(labelBackgroundColor));
            } else {
                // With no label background style configured, a rounded background in a fixed
                // colour is used.
                holder.tagText.setBackground(productViewModel.createRoundedBackground("#ffff5363"));
            }
        } else {
            holder.tagText.setVisibility(View.GONE);
            long expiryTime = productViewModel.remainingMillis;
            // The card timer runs only when the view model holds more than 100 ms; otherwise the
            // top tag shows the action text instead.
            if (isNeedToStartCounter && expiryTime > 100) {
                countdownText = holder.topTagText;
                holder.topTagText.setVisibility(View.VISIBLE);
                // Only one timer may tick into countdownText, so any earlier one is cancelled
                // before it is replaced on a rebind.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every second from the remaining time. Each tick stores the remaining
                // milliseconds and redraws the text, and finishing reloads the goods.
                countDownTimer = new CountDownTimer(expiryTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remainingMillis = millisUntilFinished;
                        updateCountdownText();
                    }

                    @Override
                    public void onFinish() {
                        productViewModel.reloadGoods();
                    }
                };
                countDownTimer.start();
            } else {
                String actionText = itemVo.actionText;
                if (TextUtils.isEmpty(actionText)) {
                    holder.topTagText.setVisibility(View.GONE);
                } else {
                    holder.topTagText.setVisibility(View.VISIBLE);
                    holder.topTagText.setText(actionText);
                }
            }
        }
        if (TextUtils.isEmpty(itemVo.originalPrice)) {
            holder.previousPriceText.setVisibility(View.GONE);
        } else {
            holder.previousPriceText.setVisibility(View.VISIBLE);
            holder.previousPriceText.setText(itemVo.originalPrice);
            // setFlags replaces the paint's flags rather than adding to them, so the
            // strike-through and anti-alias flags set here are the only ones kept.
            holder.previousPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // The banner row is touched only in style 1; in style 0 it keeps whatever visibility the
        // layout gives it.
        if (pageStyle == 1) {
            String tip = itemVo.bannerLabel;
            if (!TextUtils.isEmpty(tip)) {
                holder.bannerText.setVisibility(View.VISIBLE);
                holder.bannerText.setText(tip);
            } else {
                holder.bannerText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports first, then acts on the result. Success refreshes purchase info and shows either the
     * success dialog or the cancel-subscription prompt. A selected item that is owned and matches
     * sku marks the goods state as purchased. A cancelled first attempt tries the cancel offer and
     * then the give-up dialog, and a payment failure shows the failure dialog.
     */
    final void handlePayResult(String sku, boolean notDialog, boolean isCloseChecked, PayResult result, String skuType) {
        // Tracker and statistics errors are caught and logged so a reporting failure does not stop
        // the result handling below.
        try {
            if (purchaseStarted && !cancelReported) {
                cancelReported = true;
                IapTracker.reportPay(result, sku, productViewModel.getSelectedGoodsId());
            }
            if (notDialog) {
                IapStatistics.reportPayResult(result);
            }
        } catch (Exception e) {
            LogUtilsV2.e("pay point error", e);
        }
        // A null result is still passed to the reporters above, but nothing else happens.
        if (result == null) return;
        if (result.isSuccess()) {
            IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
            // The cancel-subscription prompt appears only when the close box is unchecked, the
            // selected goods are owned, and a platinum plan exists; every other success shows the
            // success dialog.
            if (isCloseChecked || !productViewModel.isOwned(productViewModel.getSelectedGoodsId()) || !productViewModel.hasAnyPlatinumPlan()) {
                pageViewModel.showDialog(true, notDialog);
            } else {
                showCancelSubscriptionDialog();
            }
            releaseLoadingHelper();
            IapManager2.getInstance().recordSku(sku);
        }
        // Only a successful purchase of the currently selected sku updates the goods state and
        // redraws the button; a result for another sku changes neither.
        if (!productViewModel.isNotOwned(productViewModel.getSelectedGoodsId()) && result.isSuccess()) {
            if (TextUtils.equals(productViewModel.getSelectedGoodsId(), sku)) {
                productViewModel.setGoodsState(1);
                updatePayButton(productViewModel.getSelectedGoods());
            }
        } else if (!purchaseStarted && IapManager3.getInstance().isPaySuccess(result)) {
            if (notDialog || tryShowCancelOffer(productViewModel.getSelectedGoodsId())) {
                return;
            }
            showGiveUpDialog(productViewModel.getSelectedGoodsId());
        } else if (productViewModel.isPayFailure(result)) {
            pageViewModel.showDialog(false, notDialog);
        }
    }

    /**
     * Opens the store's subscriptions page, then sets the shared flag and records the unsubscribe
     * action.
     */
    void onUnsubscribeClick(boolean[] shouldReportCancel, View view) {
        openPlayStoreSubscriptions();
        shouldReportCancel[0] = true;
        IapTracker.reportAction("unsubscribe");
    }

    /**
     * Reports a cancel click for skuType only while the shared flag is still true.
     */
    static void reportCancelIfNotDone(boolean[] shouldReportCancel, String skuType) {
        if (shouldReportCancel[0]) {
            IapTracker.reportClick("cancel", skuType);
        }
    }

    /**
     * True for a non-null item whose permanent field is 0 and for which isNotOwned is false; it
     * returns false before the view model exists.
     */
    private boolean canPurchaseGoods(GoodsItem itemVo) {
        return itemVo != null && itemVo.permanent == 0 && productViewModel != null && !productViewModel.isNotOwned(itemVo.goodsId);
    }

    /**
     * toggleFeature(true) returning false is handled as no network and stops the flow. In the
     * isInChina branch the purchase info is restored directly, after the renew dialog for
     * logged-out users. Otherwise the source is tagged as the VIP page and the privacy dialog runs
     * before joining.
     */
    private void startPurchaseFlow() {
        if (!IapManager2.getInstance().toggleFeature(true)) {
            ToastUtils.show(getContext(), R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_LONG);
            return;
        }
        if (IapManager2.getInstance().isInChina()) {
            if (!UserServiceProxy.isLogin()) {
                IapManager2.getInstance().showRenewDialog();
            }
            IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
            onRestoreStarted();
        } else {
            ConfigStore.setSource("会员页", TrackSource.VIP_PAGE);
            IapManager2.getInstance().showPrivacyClickDialog(getActivity(), new JoinClickListener(this));
        }
    }

    /**
     * Tapping the already selected card does nothing. Otherwise every card is unselected, this one
     * is selected, and its GoodsItem tag becomes the view model's selection. Passing true for y
     * skips the selection report, which bindGoods uses for its automatic first-card pick.
     */
    private void selectItemView(View view, Boolean y) {
        if (view.isSelected()) return;
        clearItemSelection();
        view.setSelected(true);
        GoodsItem item = (GoodsItem) view.getTag();
        productViewModel.setSelectedGoods(item);
        updatePayButton(item);
        if (!y) {
            IapTracker.reportGoodsSelected(1, item.goodsId);
        }
    }

    /**
     * Sets the pay button for the given goods. Disabled permanent goods show the purchased look
     * and stop there; other disabled goods are re-enabled first. Goods with no provider product
     * leave the button as it is. The auto-renew check on the product's group then chooses between
     * the purchasable look, using the footer text and styles, and the purchased look.
     */
    private void updatePayButton(GoodsItem goods) {
        if (requireActivity().isFinishing()) return;
        if (goods.enabled == 0) {
            if (goods.permanent == 1) {
                payBackground.setEnabled(false);
                payBackground.setImageResource(R.drawable.iap_vip_become_vip_paid_bg);
                payButton.setEnabled(false);
                payButton.setText(R.string.xiaoying_str_vip_purchased);
                payButton.setTextColor(getResources().getColor(R.color.white));
                return;
            } else {
                payBackground.setEnabled(true);
                payBackground.setImageResource(R.drawable.iap_vip_become_vip_bg);
                payButton.setEnabled(true);
            }
        }
        ProductItem product = (ProductItem) IapService.getInstance().getGoodsProvider().findItem(goods.goodsId);
        if (product == null) return;
        if (!SubGoodsGroupManager.isAutoRenew(SubGoodsGroupManager.findGroupIdBySku(product.getId()))) {
            payButton.setText(goods.footer);
            payButton.setEnabled(true);
            final String buttonTextColor = productViewModel.getElementStyle("iap_page_color_btn_title");
            if (buttonTextColor != null) {
                payButton.setTextColor(Color.parseColor(buttonTextColor));
            }
            final String buttonBackgroundUrl = productViewModel.getElementStyle("iap_page_img_button");
            if (buttonBackgroundUrl != null) {
                ImageLoader2.with(payBackground).loadUrl(buttonBackgroundUrl).placeholderRes(R.drawable.iap_vip_become_vip_bg).into(payBackground);
            } else {
                payBackground.setImageResource(R.drawable.iap_vip_become_vip_bg);
            }
            // On builds where isHuaweiBuild is true, the button is enabled again only when the
            // product is not already purchased, overriding the setEnabled(true) above.
            if (VersionInfo.getInstance().isHuaweiBuild()) {
                if (IapServiceHolder.getAssetsService().isPurchased(product.getId())) {
                    payButton.setEnabled(false);
                } else {
                    payButton.setEnabled(true);
                }
            }
            // A per-goods custom background is loaded after the page-wide one, so when set it is
            // the image that ends up shown.
            if (goods.tagInfo != null && !TextUtils.isEmpty(goods.tagInfo.purchaseBgCustom)) {
                ImageLoader2.with(payBackground).loadUrl(goods.tagInfo.purchaseBgCustom).placeholderRes(R.drawable.iap_vip_become_vip_bg).into(payBackground);
            }
        } else {
            payButton.setText(R.string.xiaoying_str_vip_purchased);
            payButton.setEnabled(false);
            payBackground.setEnabled(false);
            payBackground.setImageResource(R.drawable.iap_vip_become_vip_paid_bg);
            payButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Clears the shared flag so the dialog's dismiss handler does not also report a cancel,
     * records the purchase click, and buys the current selection.
     */
    void onPurchaseConfirmed(boolean[] shouldReportCancel, String skuType) {
        shouldReportCancel[0] = false;
        IapTracker.reportClick("purchase", skuType);
        purchaseCurrentGoods();
    }

    /**
     * Records a close action only when the shared flag is still false.
     */
    static void reportCloseIfNotDone(boolean[] shouldReportClose) {
        if (!shouldReportClose[0]) {
            IapTracker.reportAction("close");
        }
    }

    /**
     * Buys whatever the view model has selected, with notDialog false, so a cancelled result may
     * bring up the cancel-offer or give-up dialog.
     */
    private void purchaseCurrentGoods() {
        onGoodsSelected(productViewModel.getSelectedGoods(), false);
    }

    private void showCancelSubscriptionDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Starts false and is shared by the positive and dismiss listeners, so the dismiss
            // handler can tell whether the positive button ran.
            boolean[] shouldReportCancel = new boolean[]{false};
            new CloseConfirmDialog(getActivity()).setDesc(getString(R.string.xiaoying_str_permanent_vip_tip_android)).setNegativeText(getString(R.string.xiaoying_str_vip_forever_cancel_subscription_no)).setPositiveText(getString(R.string.xiaoying_str_vip_go_cancel)).setNegativeListener(StaticClickListener.INSTANCE).setPositiveListener(new FlagClickListener(this, shouldReportCancel)).setDismissListener(
                    new DismissListener(shouldReportCancel)).show();
        }
    }

    private void openPlayStoreSubscriptions() {
        // Opening the page is wrapped so a device with no handler for the view intent only logs
        // the exception.
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("openPlaystoreAccount", "Exception:" + e.toString());
        }
    }

    private void updateCountdownText() {
        if (countdownText == null && remainingMillis <= 0) return;
        // Hours are not wrapped at 24. For example 3,725,000 ms is 3,725 s, giving 3725/3600 = 1,
        // then (3725 % 3600)/60 = 2, then 3725 % 60 = 5, shown as 01:02:05.
        String hours = String.format("%02d", remainingMillis / 1000 / 60 / 60);
        String minutes = String.format("%02d", remainingMillis / 1000 % 3600 / 60);
        String seconds = String.format("%02d", remainingMillis / 1000 % 60);
        // Skipped when the fragment is detached, because requireContext would throw there.
        if (getContext() != null) {
            String countdown = hours + ":" + minutes + ":" + seconds;
            countdownText.setText(requireContext().getString(R.string.xiaoying_str_activity_count_down) + countdown);
        }
    }

    private void clearItemSelection() {
        for (VipItemsAbroadFragment.ItemViewHolder holder : itemViews.values()) {
            holder.view.setSelected(false);
        }
    }

    /**
     * The listener receives the sku, notDialog and permanent values, so the result handling knows
     * which purchase and which mode it belongs to.
     */
    private void launchPurchase(boolean permanent, String sku, boolean notDialog) {
        IapManager3.getInstance().purchaseByIds(getActivity(), sku, null, new PayResultListener(this, sku, notDialog, permanent));
    }

    /**
     * The pay button runs restorePurchases, which starts the purchase flow after the base class
     * step.
     */
    final void onPayClick(View view) {
        restorePurchases();
    }

    final void onPurchaseClick(View view) {
        purchaseCurrentGoods();
    }

    final void onItemSelected(View view) {
        selectItemView(view, false);
    }

    /**
     * Restores goods and purchase info, then notifies the base class that a restore started; the
     * outcome arrives later as a PurchaseResultEvent.
     */
    final void onRestoreClick(View view) {
        IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
        onRestoreStarted();
    }

    static void onEmptyClick(View view) {
    }

    @Override
    void initViews() {
        // Runs the same path as the purchase button for the current selection.
        purchaseCurrentGoods();
    }

    @Override
    void loadData() {
        // Builds a goods item carrying only the fixed yearly id and sends it through
        // onGoodsSelected with notDialog true, so a cancelled result shows no offer.
        GoodsItem goods = new GoodsItem();
        goods.goodsId = "video_premium_year";
        onGoodsSelected(goods, true);
    }

    @Override
    public void onGoodsRefresh() {
        productViewModel.reloadGoods();
    }

    @Override
    public void restorePurchases() {
        // The base class step runs first, then the connection, privacy and restore flow.
        super.restorePurchases();
        startPurchaseFlow();
    }

    @Override
    public void onPageLeave() {
        // Refreshes the page element config and pushes a new user profile into the shared page
        // view model as the page is left.
        productViewModel.getPageElementConfig();
        pageViewModel.setPayInfo(productViewModel.buildUserProfile());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // start again with the next view.
        productViewModel.getGoodsData().observe(getViewLifecycleOwner(), new Observer<List<GoodsItem>>() {
            @Override
            public void onChanged(List<GoodsItem> t) {
                bindGoods(t);
            }

            // Rebuilds every card from scratch. A permanent VIP gets no cards, because the loop
            // breaks on the first item. With yearly platinum only owned goods are kept, and with
            // any platinum plan only owned goods or those in the special list. Otherwise every
            // item is added.
            public void bindGoods(List<GoodsItem> goodsList) {
                VipPriceFormatter.updateBannerLabels(goodsList);
                itemsContainer.removeAllViews();
                itemViews.clear();
                // Exposure is reported only for the first non-empty list, not for each reload.
                if (!goodsList.isEmpty() && !hasReportedExposure) {
                    hasReportedExposure = true;
                    IapStatistics.reportGoodsExposure(goodsList);
                }
                int i = 0;
                while (i < goodsList.size()) {
                    GoodsItem item = goodsList.get(i);
                    String sku = item.goodsId;
                    boolean hasAnyPlatinumPlan = productViewModel.hasAnyPlatinumPlan();
                    if (productViewModel.isPermanentVip()) {
                        Log.d(TAG, "[onChanged] permanent purchased");
                        break;
                    } else if (productViewModel.hasYearlyPlatinum()) {
                        Log.d(TAG, "[onChanged] yearly subscribed");
                        if (!productViewModel.isOwned(sku)) {
                            i++;
                            continue;
                        }
                        Log.d(TAG, "[onChanged] add item permanent goods");
                        // i == 0 refers to the position in the emitted list, so if the first item
                        // is filtered out no card starts the countdown.
                        addItem(item, i == 0);
                    } else if (hasAnyPlatinumPlan) {
                        Log.d(TAG, "[onChanged] autoRenew");
                        if (!productViewModel.isInSpecialList(sku) && !productViewModel.isOwned(sku)) {
                            i++;
                            continue;
                        }
                        Log.d(TAG, "[onChanged] add item " + sku);
                        addItem(item, i == 0);
                    } else {
                        Log.d(TAG, "[onChanged] add item");
                        addItem(item, i == 0);
                    }
                    i++;
                }
                // An empty container disables the page; otherwise the first card is selected
                // without a selection report.
                if (itemsContainer.getChildCount() <= 0) {
                    pageViewModel.setEnabled(false);
                } else {
                    pageViewModel.setEnabled(true);
                    selectItemView(itemsContainer.getChildAt(0), true);
                }
            }

            private void addItem(GoodsItem item, boolean selected) {
                // Inflated with attachToRoot false so the layout params come from the container,
                // and then added explicitly below.
                View view = LayoutInflater.from(requireActivity()).inflate(R.layout.iap_vip_membership_item_abroad, itemsContainer, false);
                view.setOnClickListener(itemClickListener);
                view.setTag(item);
                ItemViewHolder holder = new ItemViewHolder(view);
                bindItemView(holder, item, selected);
                // Style 1 replaces the card's background with its own selector, after bindItemView
                // may already have set the one built from the style image.
                if (pageStyle == 1) {
                    ((View) view.findViewById(R.id.layout_item)).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.iap_vip_video_leap_item_selector, null));
                }
                // Registered before the view is added so clearItemSelection and later rebinds can
                // find this card.
                itemViews.put(item, holder);
                itemsContainer.addView(view);
            }
        });
        // The reload is requested after the observer is attached, so the first emission reaches
        // bindGoods.
        productViewModel.reloadGoods();
        productViewModel.getPageElementConfig();
        // LongValueListener receives the offer expiry updates for this fragment.
        productViewModel.getExpiryTime().observe(getViewLifecycleOwner(), new LongValueListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product model is scoped to this fragment, while the page model below is scoped to
        // the activity. Both use the application factory.
        productViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(ProductViewModel.class);
        pageViewModel = new ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(MembershipPrivilegeViewModel.class);
        // Registered here and unregistered in onDestroy, so the event handlers below run for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        SubscriptionReporter.reportLegalPage(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iap_vip_fragment_items_abroad, container, false);
        // Read before any view is chosen, because style 1 swaps the pay button and hides the
        // default button and its background image.
        pageStyle = FeatureConfig.getDefaultValue();
        offerCounter = view.findViewById(R.id.offer_counter);
        itemsContainer = view.findViewById(R.id.layout_items_container);
        payButton = view.findViewById(R.id.button_pay);
        payBackground = view.findViewById(R.id.image_payment_bg);
        if (pageStyle == 1) {
            payButton = view.findViewById(R.id.button_pay_style2);
            view.findViewById(R.id.button_pay).setVisibility(View.GONE);
            payBackground.setVisibility(View.GONE);
            view.findViewById(R.id.button_pay_style2).setVisibility(View.VISIBLE);
        }
        payButton.setOnClickListener(new HelpClickListener(this));
        view.findViewById(R.id.text_restore).setOnClickListener(new RestoreClickListener(this));
        // Paid users see the alternate subscription terms text.
        if (IapManager2.getInstance().isPaidUser()) {
            TextView subTip = view.findViewById(R.id.text_sub_tip);
            subTip.setText(R.string.xiaoying_str_subscription_terms_huawei);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            remainingMillis = 0;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both this method and onPurchaseReload subscribe to PurchaseResultEvent, so each posted event
     * runs both. Pay info is always refreshed, but toasts appear only while isForeground is true:
     * code 1 sets RESULT_OK, 0 means nothing to restore, and any other code shows a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseResultEvent event) {
        if (event == null) return;
        pageViewModel.setPayInfo(productViewModel.buildUserProfile());
        int responseCode = event.getResponseCode();
        IapManager2.getInstance().hideRenewDialog();
        if (isForeground()) {
            if (responseCode == 1) {
                requireActivity().setResult(Activity.RESULT_OK);
                ToastUtil.showSuccess(requireContext(), R.string.xiaoying_str_vip_status_update);
            } else if (responseCode == 0) {
                ToastUtil.showTip(requireContext(), R.string.iap_vip_restore_empty_vip_info);
            } else {
                ToastUtil.showError(requireContext(), getString(R.string.xiaoying_str_com_restore_purchases) + getString(R.string.xiaoying_str_com_task_state_fail));
            }
        }
    }

    /**
     * The login page is shown while connecting, and hidden again once the connection settles. A
     * failed connection without privacy agreement shows the VIP dialog once. Separately, a success
     * after a -101 request failure reloads purchases and clears the flag, so the reload happens
     * only once per failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleConnection(ConnectionState state) {
        if (state == null) return;
        if (!googleConnectFailedShown) {
            if (state.isConnecting()) {
                IapManager2.getInstance().showLoginPage(getActivity(), (boolean) false);
            } else {
                IapManager2.getInstance().hideRenewDialog();
                if (!state.isSuccess() && !IapManager3.getInstance().isPrivacyAgreed()) {
                    IapManager3.getInstance().showVipDialog(getActivity());
                    googleConnectFailedShown = true;
                }
            }
        }
        if (state.isSuccess() && purchaseRequestFailed) {
            purchaseRequestFailed = false;
            IapService.getInstance().getPurchaseProvider().reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseReload(PurchaseResultEvent event) {
        Log.i(TAG, "[onPurchaseReload] " + event);
        GoodsItem selectedGoods = productViewModel.getSelectedGoods();
        if (selectedGoods != null) {
            updatePayButton(selectedGoods);
        }
        if (event == null) return;
        if (event.getResponseCode() == 1) {
            requireActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseRequesterFail(PurchaseResponse response) {
        if (response != null && !response.success) {
            purchaseRequestFailed = response.code == -101;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes a fresh user profile into the shared page model each time the fragment resumes.
        pageViewModel.setPayInfo(productViewModel.buildUserProfile());
    }

    /**
     * Holds the child views of one inflated card, looked up once by id, so binding and selection
     * do not search the view tree again.
     */
    public static class ItemViewHolder {
        public final View view;
        public final View itemLayout;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView descText;
        public final TextView tagText;
        public final ImageView checkBox;
        public final TextView previousPriceText;
        public final TextView bannerText;
        public final TextView topTagText;

        public ItemViewHolder(View view) {
            this.view = view;
            itemLayout = view.findViewById(R.id.layout_item);
            nameText = view.findViewById(R.id.text_name);
            priceText = view.findViewById(R.id.text_price);
            descText = view.findViewById(R.id.text_desc);
            tagText = view.findViewById(R.id.text_tag);
            checkBox = view.findViewById(R.id.checkbox_item);
            previousPriceText = view.findViewById(R.id.text_previous_price);
            bannerText = view.findViewById(R.id.tv_banner);
            topTagText = view.findViewById(R.id.tv_top_tag);
        }
    }
}
