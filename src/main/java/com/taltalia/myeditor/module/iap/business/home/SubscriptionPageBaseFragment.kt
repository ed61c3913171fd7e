/*
 * Base for subscription pages: it loads goods for subclasses to render, starts purchases and
 * restores through the IAP output helper, and reacts to billing events that EventBus delivers on
 * the main thread between onCreate and onDestroy. A purchase runs from purchaseSelected, through
 * an optional confirm dialog, to purchaseItem and launchPurchase. The PayCallback then takes a
 * success, retention, retry or permanent-marking path. Flags such as purchaseRequested,
 * vipDetected and restoreRequested carry state from a dialog or call to a later callback or event,
 * so a pay result is reported at most once. Subclasses supply rendering and respond to change
 * notices and purchase response codes.
 */
package com.taltalia.myeditor.module.iap.business.home

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.LogUtilsV2
import com.taltalia.myeditor.common.ToastUtils
import com.taltalia.myeditor.module.iap.ModuleIapInputHelper
import com.taltalia.myeditor.module.iap.ModuleIapOutputHelper
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager
import com.taltalia.myeditor.module.iap.WarehouseServiceMgr
import com.taltalia.myeditor.module.iap.business.report.IapStatistics
import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter
import com.taltalia.myeditor.module.iap.business.analytics.VipPageTracker
import com.taltalia.myeditor.module.iap.business.config.ConfigStore
import com.taltalia.myeditor.module.iap.business.config.PageSource
import com.taltalia.myeditor.module.iap.business.config.ExportState
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder
import com.taltalia.myeditor.module.iap.business.product.ProductItem
import com.taltalia.myeditor.module.iap.business.goods.VipGoodsType
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem
import com.taltalia.myeditor.module.iap.business.vip.VipHelper
import com.taltalia.myeditor.module.iap.business.vip.dialog.VipDialog
import com.taltalia.myeditor.module.iap.dialog.PayCancelDialog
import com.taltalia.myeditor.module.iap.dialog.VipPayCancelDialog
import com.taltalia.myeditor.module.iap.dialog.VipPayFailedDialog
import com.taltalia.myeditor.module.iap.dialog.VipPaySuccessDialog
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader
import com.taltalia.myeditor.module.iap.interceptor.IapService
import com.taltalia.myeditor.module.iap.result.ConnectionState
import com.taltalia.myeditor.module.iap.service.event.PurchaseReloadEvent
import com.taltalia.myeditor.module.iap.result.PurchaseResponse
import com.taltalia.myeditor.module.iap.result.PurchaseStatusHolder
import com.taltalia.myeditor.router.user.UserServiceProxy
import com.taltalia.myeditor.vivaiap.payment.PayCallback
import com.taltalia.myeditor.vivaiap.payment.PayResult
import com.taltalia.myeditor.xyui.RoundedTextView
import com.taltalia.myeditor.xyui.dialog.BaseDialog
import com.taltalia.myeditor.xyui.dialog.CloseConfirmDialog
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog
import com.galtafen.framework.ApkInfoProvider
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SubscriptionPageBaseFragment : Fragment() {

    /**
     * Set by startRestore and cleared in onPurchaseReload once restore statistics and the restore
     * broadcast are sent; a reload that is not preceded by a restore request skips that work.
     */
    private var restoreRequested = false
    /**
     * Captured when a restore starts: true when the user id is non-empty, so that onPurchaseReload
     * also sends the login-restore statistic.
     */
    private var isLoggedIn = false
    /**
     * getGoodsList returns this same instance, and purchase callbacks change the permanent flag of
     * its items in place.
     */
    @JvmField protected val goodsList: MutableList<GoodsItem> = ArrayList<GoodsItem>()
    /**
     * Becomes true when a give-up dialog is requested and is never reset here; it enables
     * pay-result reporting and stops purchaseItem from offering the give-up path again.
     */
    private var purchaseRequested = false
    /**
     * Set by onPurchaseRequesterFail when a failed response has code -101; the next successful
     * connection event clears it and reloads the purchase provider.
     */
    private var purchaseRetryPending = false
    /**
     * Once true, pay results are no longer reported. It is set after the first report, when VIP is
     * already detected, or when a give-up dialog is dismissed without buying.
     */
    private var vipDetected = false
    /**
     * Guards reportSkuItems so the sku-show statistic is sent only once per fragment.
     */
    private var skuReported = false
    /**
     * Once the billing-unavailable notice is shown, handleConnection ignores every later event,
     * including loading show and hide.
     */
    private var outputShown = false
    @JvmField
    protected var selectPosition = -1
    /**
     * Created lazily in showRestoreToast, then released and nulled by its own dismiss listener, so
     * a later restore builds a fresh one.
     */
    private var vipDialog: VipDialog? = null
    /**
     * Bound in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var toastView: RoundedTextView? = null

    /**
     * Reports event 2 for the selected goods only when selectPosition is inside the list; with -1
     * or an out-of-range index nothing is sent.
     */
    protected fun reportSelectedGoods() {
        val selectPosition = this.selectPosition
        if (selectPosition >= 0 && selectPosition < getGoodsList().size) {
            SubscriptionReporter.reportGoodsEvent(2, getGoodsList().get(this.selectPosition).goodsId)
        }
    }

    /**
     * Uses the host's custom feedback when it is configured, otherwise opens the feedback page
     * with -1L as its argument.
     */
    protected fun openFeedback() {
        if (ModuleIapInputHelper.getInstance().isCustomFeedback()) {
            ModuleIapInputHelper.getInstance().launchFeedback(activity)
        } else {
            ModuleIapInputHelper.getInstance().launchFeedbackPage(activity, -1L)
        }
    }

    /**
     * Ownership comes from the assets service's per-item unlock state, not from goodsList.
     */
    protected fun isGoodsOwned(id: String): Boolean {
        return WarehouseServiceMgr.getAssetsService().isUnlockedByItem(id)
    }

    /**
     * An error is shown only for a failed result that the output helper does not classify as a
     * user cancel; subclasses may override this.
     */
    protected open fun shouldShowError(result: PayResult): Boolean {
        return !result.isSuccess && !ModuleIapOutputHelper.getInstance().isUserCanceled(result)
    }

    /**
     * Each branch ends in a restore, not a purchase. Without network it shows a toast and stops.
     * In China it asks for login if needed and then restores at once, without waiting for the
     * login. Elsewhere it records the source and restores only when the login dialog's click
     * listener fires.
     */
    protected fun onSubscribeClicked() {
        if (!ModuleIapInputHelper.getInstance().checkNetwork(true)) {
            ToastUtils.show(getApplicationContext(), R.string.xiaoying_str_com_msg_network_inactive, 1)
            return
        }
        if (ModuleIapInputHelper.getInstance().isInChina()) {
            if (!UserServiceProxy.isLogin()) {
                ModuleIapInputHelper.getInstance().gotoLogin()
            }
            startRestore()
            return
        }
        ConfigStore.recordFrom("订阅页", PageSource.SUBSCRIPTION)
        ModuleIapInputHelper.getInstance().showLoginDialog(activity, object : View.OnClickListener {
            override fun onClick(view: View?) {
                startRestore()
            }
        })
    }

    /**
     * Passes forceRetry true, which buys the fixed id video_premium_year instead of the selected
     * item, but it still does nothing when goodsList is empty.
     */
    fun onRefresh() {
        purchaseSelected(true)
    }

    /**
     * Prefers the helper's context and falls back to the fragment's, which is null when the
     * fragment is detached.
     */
    fun getApplicationContext(): Context? {
        return ModuleIapInputHelper.getInstance().context ?: context
    }

    protected fun isGoodsNotOwned(id: String): Boolean {
        return !isGoodsOwned(id)
    }

    /**
     * Only the first call sends statistics; later lists are ignored even if they differ.
     */
    protected fun reportSkuItems(skuItemsInner: List<GoodsItem>) {
        if (!skuReported) {
            skuReported = true
            IapStatistics.reportSkuShow(skuItemsInner)
        }
    }

    protected fun getGoodsList(): MutableList<GoodsItem> {
        return goodsList
    }

    /**
     * Called by loadGoodsItems. The fetch paths post it to the main thread through lifecycleScope,
     * while the China path calls it directly with limit 0.
     */
    protected abstract fun renderGoods(items: List<GoodsItem>, limit: Int)

    /**
     * In China the list is built synchronously from getItems. Elsewhere a group limit is chosen
     * and goods are fetched asynchronously; each callback stops once the fragment is detached.
     * bypassCache is forwarded to every fetch.
     */
    protected fun loadGoodsItems(bypassCache: Boolean = false) {
        if (ModuleIapInputHelper.getInstance().isInChina()) {
            // This local list shadows the goodsList field, which is not filled here.
            val goodsList: MutableList<GoodsItem> = ArrayList<GoodsItem>()
            for (item in getItems()) {
                val goods = GoodsItem()
                goods.goodsId = item.id
                goods.title = item.name
                goods.description = item.label
                goods.price = item.price
                goods.originalPrice = item.originalPrice
                goodsList.add(goods)
            }
            renderGoods(goodsList, 0)
            return
        }
        // A missing arguments bundle counts as false.
        val fromVip: Boolean = arguments?.getBoolean("vip_home_from", false) ?: false
        // 550 when opened with vip_home_from true, otherwise 570 for an alternate build, otherwise
        // 450.
        val limit: Int = if (fromVip) {
            550
        } else if (ApkInfoProvider.getIns().isAlternateBuild()) {
            570
        } else {
            450
        }
        VipGoodsLoader.fetchGoods(limit, 0, { loadedGoods, _, _ ->
            if (isDetached) return@fetchGoods
            // An empty entry group falls back to the default goods group
            if (fromVip && loadedGoods.isEmpty()) {
                // The fallback group 450 is fetched but rendered with the original limit, e.g. 550
                // when fromVip, and only when it returns items.
                VipGoodsLoader.fetchGoods(450, 0, { fallbackItems, _, _ ->
                    if (!isDetached && fallbackItems.isNotEmpty()) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            renderGoods(fallbackItems, limit)
                        }
                    }
                }, bypassCache)
            }
            // An empty primary result is not rendered; for fromVip the fallback fetch above has
            // already started.
            if (loadedGoods.isEmpty()) return@fetchGoods

            lifecycleScope.launch(Dispatchers.Main) {
                renderGoods(loadedGoods, limit)
            }
        }, bypassCache)
    }

    /**
     * Reloads without bypassing the cache.
     */
    protected fun reloadGoods() {
        loadGoodsItems()
    }

    protected abstract fun onGoodsReloadNeeded()

    /**
     * Called after a purchase callback sets an item's permanent flag, so the subclass can refresh
     * its views.
     */
    protected abstract fun notifyGoodsChanged()

    /**
     * Receives the response code of each PurchaseReloadEvent that passes the checks, before any
     * restore bookkeeping.
     */
    protected abstract fun onPurchaseResult(responseCode: Int)

    /**
     * Both flags are set before the restore is triggered because onPurchaseReload reads them when
     * the resulting event arrives.
     */
    private fun startRestore() {
        restoreRequested = true
        isLoggedIn = !TextUtils.isEmpty(UserServiceProxy.getUserId())
        ConfigStore.onRestoreStart()
        ModuleIapOutputHelper.getInstance().restoreGoodsAndPurchaseInfo()
    }

    fun isRestoreRequested(): Boolean {
        return restoreRequested
    }

    /**
     * Checked in order: any platinum or permanent pack held by the assets service gives the member
     * title. Otherwise, a purchased product whose goods group is gold yearly or gold monthly gives
     * the gold title. With neither, it returns null.
     */
    fun getGoldMemberTitle(): String? {
        val service = WarehouseServiceMgr.getAssetsService()
        val goldPackIds = arrayOf(
            VipGoodsType.PLATINUM_WEEKLY.id, VipGoodsType.PLATINUM_MONTHLY.id,
            VipGoodsType.PLATINUM_YEARLY.id, VipGoodsType.PLATINUM_HALF_YEARLY.id,
            VipGoodsType.PLATINUM_QUARTERLY.id,
            VipGoodsType.PERMANENT_PACKAGE_NEW.id, VipGoodsType.PERMANENT_PACKAGE.id
        )

        if (service.hasAnyOf(*goldPackIds)) {
            return getString(R.string.xiaoying_str_vip_member_subscription)
        }

        val accountManager = IapService.getService().purchaseProvider
        var hasGoldVip = false
        // Stops at the first gold match; an empty productIds list leaves hasGoldVip false.
        for (productId in accountManager.productIds) {
            val packageName = SubGoodsGroupManager.getGoodsGroupId(productId)
            if (packageName == VipGoodsType.GOLD_YEARLY.id || packageName == VipGoodsType.GOLD_MONTHLY.id) {
                hasGoldVip = true
                break
            }
        }
        if (hasGoldVip) {
            return getString(R.string.xiaoying_str_vip_gold_member_subscription)
        }
        return null
    }

    /**
     * Chooses what to buy and whether to ask first; it returns silently on an empty list, even
     * when forceRetry ignores the selection.
     */
    protected fun purchaseSelected(forceRetry: Boolean) {
        if (getGoodsList().isEmpty())
            return
        // Clamps the selection into the list, e.g. with size 3, selectPosition -1 gives index 0
        // and selectPosition 5 gives index 2.
        val index = min((getGoodsList().size) - 1, max(0, selectPosition))
        val item =
            if (forceRetry) GoodsItem().apply { this.goodsId = "video_premium_year" } else getGoodsList().get(index)
        // && binds tighter than ||. The confirm dialog appears when the user is permanent and does
        // not own the item, or when canPurchase holds and a platinum plan is purchased. Otherwise
        // the purchase starts directly if the item is not owned or canPurchase holds. If none of
        // these match, nothing happens.
        if (isPermanent() && isGoodsNotOwned(item.goodsId) || canPurchase(item) && isPlatinum()) {
            (ConfirmDialog(context).createDialog<ConfirmDialog>())
                .setTitle(requireContext().getString(if (isPermanent()) R.string.iap_vip_str_permanent_vip_at_present else R.string.iap_vip_str_pay_then_become_vip_forever))
                .setCancelButton(requireContext().getString(R.string.xiaoying_str_com_cancel), null)
                .setConfirmButton(
                    requireContext().getString(R.string.xiaoying_str_publish_export_hw_enable_continue_op),
                    object : ConfirmDialog.ConfirmListener {
                        override fun onClick(view: View?) {
                            // isPermanent is read again at click time and passed as restoreOnly;
                            // it is not captured when the dialog is built.
                            purchaseItem(item, isPermanent(), forceRetry)
                        }
                    }).showAsync<ConfirmDialog>()
        } else if (isGoodsNotOwned(item.goodsId) || canPurchase(item)) {
            purchaseItem(item, false, forceRetry)
        }
    }

    /**
     * Fallback give-up dialog used when startPurchase cannot show its own. A VIP user gets no
     * dialog; vipDetected is set instead.
     */
    private fun showPurchaseDialog(itemId: String) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (WarehouseServiceMgr.getAssetsService().isVip) {
            vipDetected = true
            return
        }
        purchaseRequested = true
        // The message depends on ExportState.functionName: more, empty, or any other name, which
        // is formatted into the function-specific text.
        val message = when (ExportState.functionName) {
            "more" -> getString(R.string.xiaoying_str_edit_export_give_up)
            "" -> getString(R.string.xiaoying_str_edit_vip_give_up)
            else -> String.format(
                getString(R.string.xiaoying_str_edit_vip_such_function_give_up),
                ExportState.functionName
            )
        }
        // Shared with the hide listener. Choosing to become VIP clears it, so the later hide is
        // not reported as a cancel. That choice calls purchaseSelected(false) for the current
        // selection, not for itemId.
        val confirmed = booleanArrayOf(true)
        PayCancelDialog(activity, message,
            object : PayCancelDialog.OnBecomeVipListener {
                override fun onBecomeVip() {
                    confirmed[0] = false
                    SubscriptionReporter.reportGiveUpDialog("purchase", itemId)
                    purchaseSelected(false)
                }
            }).createDialog<PayCancelDialog>().setHideListener<PayCancelDialog>(object : BaseDialog.HideListener {
                override fun hide() {
                    if (confirmed[0]) {
                        vipDetected = true
                        SubscriptionReporter.reportGiveUpDialog("cancel", itemId)
                    }
                }
            }).showAsync<PayCancelDialog>()
    }

    /**
     * Returns whether the retention dialog was shown. It returns false when the activity is gone
     * or the user is already VIP, which lets purchaseItem fall back to showPurchaseDialog.
     * purchaseRequested is set before tryShow, so it stays true even if showing fails.
     */
    private fun startPurchase(productId: String): Boolean {
        if (activity == null || requireActivity().isFinishing) {
            return false
        }
        if (WarehouseServiceMgr.getAssetsService().isVip) {
            vipDetected = true
            return false
        }
        purchaseRequested = true
        // Cleared when the user chooses to buy, so onDismissed reports a cancel only for a plain
        // dismissal.
        val confirmed = booleanArrayOf(true)
        val vipPayCancelDialog = VipPayCancelDialog(activity,
            productId,
            object : VipPayCancelDialog.CancelListener {
                override fun onBecomeVip(recordGoodsId: String) {
                    confirmed[0] = false
                    SubscriptionReporter.reportGiveUpDialog("purchase", recordGoodsId)
                    // Buys recordGoodsId from the dialog, which can differ from productId. This
                    // callback is like purchaseItem's but never offers the give-up path again.
                    launchPurchase(recordGoodsId, object : PayCallback {
                        override fun onPayResult(result: PayResult?, s2: String?) {
                            if (purchaseRequested && !vipDetected) {
                                vipDetected = true
                                // The selected goods id is reported only with a successful result;
                                // a failure passes null.
                                val selectedGoodsId = if ((result != null) && result.isSuccess)
                                    getSelectedGoodsId() else null
                                SubscriptionReporter.reportPayResult(result, recordGoodsId, selectedGoodsId)
                            }
                            if (result != null) {
                                if (result.isSuccess) {
                                    ModuleIapOutputHelper.getInstance().restoreGoodsAndPurchaseInfo()
                                    showConfirmDialog(recordGoodsId)
                                }
                                // A still-unowned item or a failure shows the non-forced retry
                                // dialog when shouldShowError allows it. An owned success marks
                                // every goodsList entry with that id as permanent and notifies the
                                // subclass.
                                if (isGoodsNotOwned(recordGoodsId) || !result.isSuccess) {
                                    if (shouldShowError(result)) {
                                        showRetryDialog(recordGoodsId, false)
                                    }
                                } else {
                                    var index = 0
                                    val size = getGoodsList().size
                                    while (index < size) {
                                        if (recordGoodsId == getGoodsList().get(index).goodsId) {
                                            getGoodsList().get(index).permanent = 1
                                        }
                                        index++
                                    }
                                    notifyGoodsChanged()
                                }
                            }
                        }
                    })
                }

                override fun onDismissed(recordGoodsId: String) {
                    if (confirmed[0]) {
                        vipDetected = true
                        SubscriptionReporter.reportGiveUpDialog("cancel", recordGoodsId)
                    }
                }
            })
        return vipPayCancelDialog.tryShow()
    }

    /**
     * Success dialog, skipped when the activity is gone or the assets service already reports VIP.
     * With exportSource -1 the button only confirms. Otherwise it finishes the activity with
     * RESULT_OK, the export item title under name and ExportState.vipExport under vip_export.
     */
    private fun showConfirmDialog(itemId: String) {

        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (WarehouseServiceMgr.getAssetsService().isVip) {
            return
        }
        // Cleared by the button, so ConfirmCloseListener reports Close only when the dialog hides
        // without the button being used.
        val yes = booleanArrayOf(true)
        val ua = VipPaySuccessDialog(activity,
            if (ExportState.exportSource == -1) getString(R.string.xiaoying_str_community_confirm_btn) else getString(
                R.string.xiaoying_iap_return_edit
            ),
            object : VipPaySuccessDialog.SuccessListener {
                override fun onBecomeVip() {
                    yes[0] = false
                    if (ExportState.exportSource == -1) {
                        SubscriptionReporter.reportPaySuccessDialog("Confirm", itemId)
                        return
                    }
                    SubscriptionReporter.reportPaySuccessDialog("Edit", itemId)
                    val intent = Intent()
                    intent.putExtra(
                        "name",
                        if (ExportState.exportItem == -1) ""
                        else VipItemBuilder.buildDialogItem(activity, ExportState.exportItem).title
                    )
                    intent.putExtra("vip_export", ExportState.vipExport)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                }
            })
        ua.createDialog<VipPaySuccessDialog>().setHideListener<VipPaySuccessDialog>(ConfirmCloseListener(yes, itemId)).showAsync<VipPaySuccessDialog>()
    }

    /**
     * Retry calls purchaseSelected again with the same forceRetry, and Feedback opens feedback.
     * Both clear the shared flag, so RetryCloseListener reports Close only for other hides.
     */
    private fun showRetryDialog(itemId: String, forceRetry: Boolean) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        val on = booleanArrayOf(true)
        val dialog = VipPayFailedDialog(activity, object : VipPayFailedDialog.FailedListener {
            override fun onBecomeVip() {
                on[0] = false
                SubscriptionReporter.reportPayFailedDialog("Retry", itemId)
                purchaseSelected(forceRetry)
            }

            override fun onFeedback() {
                on[0] = false
                SubscriptionReporter.reportPayFailedDialog("Feedback", itemId)
                openFeedback()
            }
        })
        dialog.createDialog<VipPayFailedDialog>().setHideListener<VipPayFailedDialog>(RetryCloseListener(on, itemId)).showAsync<VipPayFailedDialog>()
    }

    /**
     * Shows loading while connecting and hides it when connecting ends. A finished but
     * unsuccessful connection, with billing not ready, shows the unavailable notice once.
     */
    private fun handleConnection(connecting: Boolean, connected: Boolean) {
        if (activity == null || outputShown) return
        if (connecting) {
            ModuleIapInputHelper.getInstance().showLoading(activity, false)
        } else {
            ModuleIapInputHelper.getInstance().hideLoading()
            if (!connected && !ModuleIapOutputHelper.getInstance().isBillingReady()) {
                ModuleIapOutputHelper.getInstance().showBillingUnavailable(activity)
                outputShown = true
            }
        }
    }

    /**
     * Reports the result once after a give-up dialog was requested, and also to IapStatistics when
     * forceRetry is true. A reporting exception is logged and does not stop the handling below.
     */
    private fun purchaseItem(item: GoodsItem, restoreOnly: Boolean, forceRetry: Boolean) {
        launchPurchase(item.goodsId, object : PayCallback {
            override fun onPayResult(result: PayResult?, callbackTag: String?) {

                try {
                    if (purchaseRequested && (!vipDetected)) {
                        vipDetected = true
                        SubscriptionReporter.reportPayResult(result, item.goodsId, "")
                    }

                    if (forceRetry) {
                        IapStatistics.reportPayResult(result)
                    }
                } catch (e1: Exception) {
                    LogUtilsV2.e("pay point error", e1)
                }

                if (result != null) {
                    if (result.isSuccess) {
                        ModuleIapOutputHelper.getInstance().restoreGoodsAndPurchaseInfo()
                        // With restoreOnly false, the unsubscribe prompt appears only for an owned
                        // item while a platinum plan is purchased. A permanent user who confirmed
                        // in purchaseSelected passes restoreOnly true and always gets the success
                        // dialog.
                        if (restoreOnly || !isGoodsOwned(item.goodsId) || !isPlatinum()) {
                            showConfirmDialog(item.goodsId)
                        } else {
                            showUnsubscribeDialog()
                        }
                        // The host is notified only when it is a VipHomeNewActivity; the input
                        // helper is told about every successful purchase.
                        val homeActivity = getActivity()
                        val vipHomeActivity = if ((homeActivity is VipHomeNewActivity)) homeActivity else null
                        vipHomeActivity?.onVipPurchased()
                        ModuleIapInputHelper.getInstance().onGoodsPurchased(item.goodsId)
                    }
                    // For an unowned item or a failure, the first user cancel without forceRetry
                    // offers a retention dialog: startPurchase first, then showPurchaseDialog if
                    // that showed nothing. Later cancels and other failures show the retry dialog
                    // when shouldShowError allows it. An owned success marks the item permanent
                    // instead.
                    if (isGoodsNotOwned(item.goodsId) || !result.isSuccess) {
                        if (!purchaseRequested && ModuleIapOutputHelper.getInstance().isUserCanceled(result)) {
                            if (!forceRetry) {
                                if (!startPurchase(item.goodsId)) {
                                    showPurchaseDialog(item.goodsId)
                                }
                            }
                        } else {
                            if (shouldShowError(result)) {
                                showRetryDialog(item.goodsId, forceRetry)
                            }
                        }
                    } else {
                        item.permanent = 1
                        notifyGoodsChanged()
                    }
                }
            }
        })
    }

    /**
     * Every purchase in this class goes through here with a null third argument; the callback
     * decides what follows.
     */
    private fun launchPurchase(itemId: String, callback: PayCallback) {
        ModuleIapOutputHelper.getInstance().pay(activity, itemId, null, callback)
    }

    /**
     * Loading is updated only while attached. A pending -101 retry is handled even when detached:
     * the first successful event clears the flag and reloads the purchase provider.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoogleConnection(event: ConnectionState?) {
        event?.let {
            if ((!isDetached)) {
                handleConnection(event.isConnecting(), event.isSuccess)
            }
            if (event.isSuccess && purchaseRetryPending) {
                purchaseRetryPending = false
                IapService.getService().purchaseProvider.reload()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toastView = view.findViewById(R.id.rtToast)
    }

    /**
     * Ignored when null, when detached or when billing is not ready. If a restore was requested,
     * restore statistics are sent (plus the login variant when the user was logged in at restore
     * time). A local broadcast with the helper's restore action then goes out through the
     * application context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseReload(result: PurchaseReloadEvent?) {
        if ((result == null) || isDetached || (!ModuleIapOutputHelper.getInstance().isBillingReady())) {
            return
        }
        val code: Int = result.responseCode
        onPurchaseResult(code)

        if (restoreRequested) {
            val isVip: Boolean = WarehouseServiceMgr.getAssetsService().isVip

            IapStatistics.reportRestore("purchase page", isVip, code)

            if (isLoggedIn) {
                IapStatistics.reportLoginRestore("purchase page", isVip, code)
            }

            // Cleared before the broadcast, so a later reload without a new restore request skips
            // this block.
            restoreRequested = false

            val data: Intent = Intent()
            data.setAction(ModuleIapInputHelper.getInstance().getRestoreAction())
            LocalBroadcastManager.getInstance(requireContext().applicationContext).sendBroadcast(data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsReload(event: PurchaseStatusHolder?) {
        if (!isDetached) {
            loadGoodsItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy, so subscribers stay registered for the whole
        // fragment lifetime, including after the view is gone.
        EventBus.getDefault().register(this)
        VipPageTracker.recordEnter(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any code other than 1 shows the error toast. With code 1 it shows a status toast if the user
     * is already VIP, a verify toast if a gold purchase is found, and the VIP dialog otherwise.
     * Each toast hides after 1000 ms.
     */
    protected fun showRestoreToast(activity: Activity, responseCode: Int) {
        if (responseCode != 1) {
            val drawable: Drawable =
                ResourcesCompat.getDrawable(resources, R.drawable.iap_vip_toast_bg_hint_error, null)!!
            // setCompoundDrawables draws with explicit bounds, so the drawable's minimum size is
            // set here first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())

            toastView?.setCompoundDrawables(null, drawable, null, null)
            toastView?.setVisibility(View.VISIBLE)
            toastView?.setText(getString(R.string.iap_vip_restore_empty_vip_info))
            toastView?.postDelayed(object : Runnable {
                override fun run() {
                    if (toastView != null) {
                        toastView?.setVisibility(View.GONE)
                    }
                }
            }, 1000)
        } else {
            if (WarehouseServiceMgr.getAssetsService().isVip) {
                toastView?.setVisibility(View.VISIBLE)
                toastView?.setText(getString(R.string.xiaoying_str_vip_status_update))

                toastView?.postDelayed(object : Runnable {
                    override fun run() {
                        if (toastView != null) {
                            toastView?.setVisibility(View.GONE)
                        }
                    }
                }, 1000)

                return
            }

            if (VipHelper.hasGoldPurchase(activity)) {
                toastView?.setVisibility(View.VISIBLE)
                toastView?.setText(getString(R.string.xiaoying_str_vip_restore_verify_gold))

                toastView?.postDelayed(object : Runnable {
                    override fun run() {
                        if (toastView != null) {
                            toastView?.setVisibility(View.GONE)
                        }
                    }
                }, 1000)
                return
            }

            // Reused while alive. The dismiss listener releases it and nulls the field, so the
            // next restore builds a new one.
            if ((vipDialog == null)) {
                vipDialog = VipDialog(requireActivity(), "vip page")

                vipDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        vipDialog!!.release()
                        vipDialog = null
                    }
                })
            }

            // Prevents a second show of a dialog that is already visible.
            if (!vipDialog!!.isShowing()) {
                vipDialog!!.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseRequesterFail(result: PurchaseResponse?) {
        // Each failed response overwrites the flag: true only for code -101, false for any other
        // failure. Successful or null responses leave it unchanged.
        if (result != null && !result.success) {
            purchaseRetryPending = result.code == -101
        }
    }

    /**
     * True when the item's permanent value is 0 and the assets service reports it as owned.
     */
    private fun canPurchase(item: GoodsItem): Boolean {
        return item.permanent == 0 && !isGoodsNotOwned(item.goodsId)
    }

    /**
     * Returns an empty string when nothing valid is selected, e.g. when selectPosition is -1.
     */
    private fun getSelectedGoodsId(): String {
        return if (selectPosition < 0 || selectPosition >= getGoodsList().size) "" else getGoodsList().get(selectPosition).goodsId
    }

    /**
     * Opens the Google Play subscriptions page with a VIEW intent; a failure to start it, such as
     * no handler, is logged instead of thrown.
     */
    private fun openPlayStoreSubscriptions() {
        try {
            val intent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(intent)
        } catch (e1: Exception) {
            Log.e("openPlayStoreAccount", "Exception:$e1")
        }
    }

    /**
     * Shown after a successful purchase of an owned item while a platinum plan is held. The
     * go-cancel button opens the store page and reports unsubscribe. The no button does nothing,
     * so that dismissal is reported as close.
     */
    private fun showUnsubscribeDialog() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        val closed = booleanArrayOf(false)

        CloseConfirmDialog(activity)
            .setDesc(getString(R.string.xiaoying_str_permanent_vip_tip_android))
            .setNegativeText(getString(R.string.xiaoying_str_vip_forever_cancel_subscription_no))
            .setPositiveText(getString(R.string.xiaoying_str_vip_go_cancel))
            .setNegativeListener(NoOpClickListener.NO_OP)
            .setPositiveListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openPlayStoreSubscriptions()
                    // Set so the dismiss listener skips the close report.
                    closed[0] = true
                    SubscriptionReporter.reportUnsubscribeDialog("unsubscribe")
                }
            })
            .setDismissListener(UnsubscribeDismissListener(closed))
            .show()
    }

    private fun isPermanent(): Boolean {
        return WarehouseServiceMgr.getAssetsService().isPermanent
    }

    private fun isPlatinum(): Boolean {
        // True when any of the five platinum periods is purchased according to the goods group
        // manager; the check stops at the first match.
        return SubGoodsGroupManager.isPurchased(VipGoodsType.PLATINUM_MONTHLY.id) ||
                (SubGoodsGroupManager.isPurchased(VipGoodsType.PLATINUM_YEARLY.id) ||
                        (SubGoodsGroupManager.isPurchased(VipGoodsType.PLATINUM_WEEKLY.id) ||
                                (SubGoodsGroupManager.isPurchased(VipGoodsType.PLATINUM_HALF_YEARLY.id) ||
                                        SubGoodsGroupManager.isPurchased(VipGoodsType.PLATINUM_QUARTERLY.id))))
    }

    /**
     * Builds the China list from the month and year ids that VipHomePresenter derives from
     * vip_home_init_goods_id; requireArguments throws when there are no arguments. Missing
     * products are skipped. The ProductItem objects returned by findItem are changed directly.
     */
    private fun getItems(): List<ProductItem> {
        val vipHomePresenter = VipHomePresenter(
            (requireArguments().getString("vip_home_init_goods_id"))
        )
        var purchaseMonth: ProductItem? = IapService.getService().providerGoods
            .findItem(vipHomePresenter.getMonthGoodsId()) as ProductItem?
        var twelveMonth: ProductItem? = IapService.getService().providerGoods
            .findItem(vipHomePresenter.getYearGoodsId()) as ProductItem?

        val result: MutableList<ProductItem> = ArrayList<ProductItem>()
        var inHomeItem: ProductItem? = null
        if ((purchaseMonth != null)) {
            // A subscribe item gets the subscribe name and both prices cleared; a one-off item
            // gets a duration name, an average-price label and the presenter's original price.
            if (purchaseMonth.isSubscribeItem()) {
                inHomeItem = purchaseMonth
                purchaseMonth.setName(getString(R.string.xiaoying_str_vip_subscribe))
                purchaseMonth.setOriginalPrice(null)
                purchaseMonth.setPrice(null)
            } else {
                purchaseMonth.setName(getString(R.string.iap_vip_month))
                purchaseMonth.setLabel(
                    getString(
                        R.string.xiaoying_str_vip_home_purchase_month,
                        vipHomePresenter.getMonthAveragePrice()
                    )
                )
                purchaseMonth.setOriginalPrice(vipHomePresenter.getMonthOriginalPrice())
            }
            result.add(purchaseMonth)
        }

        if ((twelveMonth != null)) {
            if (twelveMonth.isSubscribeItem()) {
                inHomeItem = twelveMonth
                twelveMonth.setName(getString(R.string.xiaoying_str_vip_subscribe))
                twelveMonth.setOriginalPrice(null)
                twelveMonth.setPrice(null)
            } else {
                twelveMonth.setName(getString(R.string.xiaoying_str_vip_home_twelve_months))
                twelveMonth.setLabel(
                    getString(
                        R.string.xiaoying_str_vip_home_purchase_month, vipHomePresenter.getYearAveragePrice()
                    )
                )
                twelveMonth.setOriginalPrice(vipHomePresenter.getYearOriginalPrice())
            }
            result.add(twelveMonth)
        }
        // The subscribe item is shown first
        if (inHomeItem != null) {
            // If both are subscribe items, only the year one moves, because inHomeItem keeps the
            // last match; e.g. [month, year] with year subscribing becomes [year, month].
            result.remove(inHomeItem)
            result.add(0, inHomeItem)
        }
        return result.toList()
    }

    companion object
}
