/*
 * Singleton purchase facade that routes VIP, template-lock and payment requests to IapService, to
 * the host returned by IapManager2, to the assets service and to the template stores. The three
 * purchase entry points first pass through setup. It shows the privacy dialog on a
 * FragmentActivity and calls IapService only after the user agrees; a disagreement, or no
 * FragmentActivity at all, ends in a failed PayResult. Template checks share one chain:
 * hasPurchased and isSubscribed both lead to isTemplateNeedPurchase, which combines
 * isNeedToPurchase with an assets-service right named "iap.template." plus the lowercased id. The
 * static needRestore flag makes restoreOnce act only on its first call, and every icon is a
 * drawable loaded from the host's context.
 */
package com.taltalia.myeditor.module.iap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.coupon.CouponTipPopF;
import com.taltalia.myeditor.module.iap.business.dialog.VipThemeNoticeBottomLayout;
import com.taltalia.myeditor.module.iap.business.product.Goods;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.home.BaseSubscriptionProducts;
import com.taltalia.myeditor.module.iap.business.home.HomeGoodsLoader;
import com.taltalia.myeditor.module.iap.business.home.VipHomeData;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.store.ConfigStore;
import com.taltalia.myeditor.module.iap.business.store.ExportState;
import com.taltalia.myeditor.module.iap.business.store.IapPreferences;
import com.taltalia.myeditor.module.iap.business.store.PriceFormatter;
import com.taltalia.myeditor.module.iap.business.template.TemplateIdUtils;
import com.taltalia.myeditor.module.iap.business.template.lock.TemplateLockStore;
import com.taltalia.myeditor.module.iap.business.templatecenter.TemplateCenterCarBottom;
import com.taltalia.myeditor.module.iap.business.templatecenter.TemplateCenterVipBtn;
import com.taltalia.myeditor.module.iap.business.toast.ToastHelper;
import com.taltalia.myeditor.module.iap.business.vip.VipActivityDialogActivity;
import com.taltalia.myeditor.module.iap.business.vip.VipHelper;
import com.taltalia.myeditor.module.iap.business.vip.dialog.VipDialog;
import com.taltalia.myeditor.module.iap.business.vip.dialog.VipPanel;
import com.taltalia.myeditor.module.iap.business.vip.TemplateDialogHelper;
import com.taltalia.myeditor.module.iap.business.vip.VipExportDialog;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.iap.guide.VipGuideStrategy;
import com.taltalia.myeditor.module.iap.guide.VipGuideTask;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.interceptor.check.PayParamBuilder;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.ad.AdServiceProxy;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;
import com.taltalia.myeditor.router.template.ITemplateService;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.myeditor.xyui.dialog.ActionListener;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;
import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusParam;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusResult;
import com.taltalia.priority.task.GuideTask;

import io.reactivex.Single;

import java.util.List;

public class IapManager3 implements PurchaseService {
    /**
     * Created with the class; getInstance, getDefaultService and the nested TemplatePurchaseLookup
     * all hand out or delegate to this one object.
     */
    private static final IapManager3 INSTANCE = new IapManager3();
    /**
     * Static, so it is shared across the process; restoreOnce clears it after its first call
     * whether or not a restore actually ran.
     */
    private static boolean needRestore = true;

    /**
     * Tries VipActivityDialogActivity first and falls back to VipHelper only when that returns
     * false; a true result from either makes launchVipPage skip AdRouter.launchVipHome.
     */
    private boolean canShowVipDialog(Context context, String str, String str2) {
        return VipActivityDialogActivity.tryShow(context, str, str2) 
                || VipHelper.tryShowDialog(context, str);
    }

    public static IapManager3 getInstance() {
        return INSTANCE;
    }

    /** 返回 PurchaseService 形式的单例。 */
    public static PurchaseService getDefaultService() {
        return INSTANCE;
    }

    /**
     * Prefers the given context, then the host's top activity; it returns null when neither is a
     * FragmentActivity, and setup then takes the onBuy path.
     */
    private FragmentActivity getFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        Activity tapActivity = IapManager2.getInstance().getTopActivity();
        if (tapActivity instanceof FragmentActivity) {
            return (FragmentActivity) tapActivity;
        }
        return null;
    }

    @Override
    public long getFirstPurchaseTime(String productId) {
        // A null id gives -1; otherwise the value comes from TemplateIdUtils.ttidStrToLong,
        // whereas getLastPurchaseTime uses the hex variant ttidHexStrToLong.
        return productId == null ? -1L : TemplateIdUtils.ttidStrToLong(productId);
    }

    @Override
    public long getLastPurchaseTime(String productId) {
        return productId == null ? -1L : TemplateIdUtils.ttidHexStrToLong(productId);
    }

    public boolean isVipTemplate(String productId) {
        return VipFuncCache.isTypeOne(productId);
    }

    public boolean isTimeFreeTemplate(String productId) {
        return VipFuncCache.isTypeThree(productId);
    }

    public String getHomeText(int latency) {
        return HomeGoodsLoader.pickGoodsId(null, latency);
    }

    public String getPayButtonText(int mode) {
        VipHomeData vipHomeData = new BaseSubscriptionProducts();
        // Mode 2 picks the yearly goods id and any other value, 0 included, picks the monthly one;
        // the id is then formatted with the price replacements of the same products object.
        String str = 2 == mode ? vipHomeData.getYearlyGoodsId() : vipHomeData.getMonthlyGoodsId();
        return new PriceFormatter(vipHomeData.getPriceReplacements()).format(str);
    }

    public void saveUserFrom(int i) {
        IapPreferences.getInstance().setInt("iap_pay_user_from", i);
    }

    @Override
    public boolean hasPurchased(Long l) {
        // A result of -1 from toTtid short-circuits to false; otherwise the answer is
        // isSubscribed's, which is true while the template still needs buying.
        long j = TemplateIdUtils.toTtid(l);
        if (j == -1L) {
            return false;
        }
        return isSubscribed(j);
    }

    public VipThemeNoticeBottomLayout showThemeNotice(Activity activity, Long l, VipThemeNoticeBottomLayout.ThemeNoticeListener themeNoticeListener) {
        return VipThemeNoticeBottomLayout.show(activity, themeNoticeListener, l);
    }

    public GuideTask createGuideTask(GuideTask.GuideTaskConfig guideTaskConfig) {
        return new VipGuideTask(guideTaskConfig);
    }

    public Single<Boolean> checkPurchaseRequirements(Activity activity, List<Integer> list, List<String> list2, Runnable runnable, VipExportDialog.VipExportListener vipExportListener) {
        return TemplateDialogHelper.check(activity, list, list2, runnable, vipExportListener);
    }

    /**
     * Every purchase entry wraps setup the same way: on agreement the IapService call runs, while
     * dismissal and the no-activity path both answer payCallback with a failed PayResult that
     * carries the goods id and "error", plus a null second argument.
     */
    public void purchaseGoods(final Context context, final Goods goods, final PayCallback payCallback) {
        setup(context, new PurchaseService.Callback() { 
            @Override
            public void onAgree() {
                IapService.getInstance().buyItem(context, goods, payCallback);
            }
            @Override
            public void onDismiss() {
                payCallback.onPayResult(new PayResult(false, goods.goodsId, "error"), null);
            }
            @Override
            public void onBuy() {
                payCallback.onPayResult(new PayResult(false, goods.goodsId, "error"), null);
            }
        });
    }

    @Override
    public void setup(Context context, final PurchaseService.Callback callback) {
        // With a FragmentActivity the outcome is asynchronous: agreeing in the privacy dialog
        // calls onAgree and disagreeing calls onDismiss. Without one, onBuy runs synchronously
        // before this method returns.
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity != null) {
            DomesticAPIProxy.showPrivacyDialog(fragmentActivity, 0, new IPrivacyListener() { 
                @Override
                public void onAgree() {
                    callback.onAgree();
                }
                @Override
                public void onDisagree() {
                    callback.onDismiss();
                }
            });
        } else {
            callback.onBuy();
        }
    }

    public void purchaseWithPosition(final Context context, final String str, final String str2, final int i, final PayCallback payCallback) {
        setup(context, new PurchaseService.Callback() { 
            @Override
            public void onAgree() {
                IapService.getInstance().payWithPosition(context, str, str2, i, payCallback);
            }
            @Override
            public void onDismiss() {
                payCallback.onPayResult(new PayResult(false, str, "error"), null);
            }
            @Override
            public void onBuy() {
                payCallback.onPayResult(new PayResult(false, str, "error"), null);
            }
        });
    }

    public void purchaseByIds(final Context context, final String str, final String str2, final PayCallback payCallback) {
        setup(context, new PurchaseService.Callback() { 
            @Override
            public void onAgree() {
                IapService.getInstance().pay(context, str, str2, payCallback);
            }
            @Override
            public void onDismiss() {
                payCallback.onPayResult(new PayResult(false, str, "error"), null);
            }
            @Override
            public void onBuy() {
                payCallback.onPayResult(new PayResult(false, str, "error"), null);
            }
        });
    }

    /**
     * Stores each list's toString form under its key before launching, so a list holding 3 and 7
     * is saved as "[3, 7]"; a null list leaves the earlier stored value in place. The launch then
     * uses an empty level and a null goods id.
     */
    public void recordFunctionsAndLaunch(Context context, List<Integer> list, List<String> list2, String str, int i) {
        if (list != null) {
            ConfigStore.put(list.toString(), "KEY_FUNCTIONS_ID");
        }
        if (list2 != null) {
            ConfigStore.put(list2.toString(), "KEY_FUNCTIONS_TTID");
        }
        launchVipPage(context, "", null, str, i);
    }

    public void handlePayResult(PayResult payResult, PayCallback payCallback) {
        PayParamBuilder.queryOrderStatus(payResult, payCallback);
    }

    /**
     * Success means code -2 when the host reports China and code 1 everywhere else; a code of 1 in
     * China, for example, counts as a failure.
     */
    public boolean isPaySuccess(PayResult payResult) {
        boolean inChina = IapManager2.getInstance().isInChina();
        int code = payResult.getCode();
        // 国内与海外渠道使用不同的结果码
        if (inChina) {
            return code == -2;
        }
        return code == 1;
    }

    public boolean isPrivacyAgreed() {
        return IapService.getInstance().isAvailable();
    }

    public void saveXybatEnable(Boolean bool) {
        IapPreferences.getInstance().setBoolean("iap_ad_key_xybat_enable", bool);
    }

    public Drawable getTemplateDrawable(IapProductType iapProductType) {
        // Time-free is checked before VIP, so an id that matches both gets the lock icon; a null
        // type, or an id that matches neither, gives null.
        if (iapProductType == null) {
            return null;
        }
        if (isTimeFreeTemplate(iapProductType.getId())) {
            return getLockIcon();
        } else if (isVipTemplate(iapProductType.getId())) {
            return getVipIcon2();
        } else {
            return null;
        }
    }

    public void launchVipPage(Context context, String str, String str2, String str3, int i) {
        // The source is recorded before branching. In China the host's renew-version flag picks
        // one of the two renew pages and the dialogs are never tried. Elsewhere the VIP home opens
        // only when no dialog is shown; note that the dialog check receives the goods id and then
        // the level, while launchVipHome receives the level and then the goods id.
        IapStatistics.recordFrom(str3);
        VipPageHost vipPageHost = IapManager2.getInstance();
        if (vipPageHost.isInChina()) {
            if (vipPageHost.isRenewVersion()) {
                AdRouter.launchVipRenew(context, null, i);
            } else {
                AdRouter.launchVipLegacyRenew(context, null, i);
            }
        } else if (!canShowVipDialog(context, str2, str)) {
            AdRouter.launchVipHome(context, str, str2, i, str3);
        }
    }

    public void showVipDialog(Activity activity) {
        new VipDialog(activity, 0).show();
    }

    public void showDurationLimitTip(final Activity activity) {
        boolean hasLimitRight = IapServiceHolder.getAssetsService().hasRight(IapProductType.DURATION_LIMIT.getId());
        // Returns early when the user holds the duration-limit right or the tip flag is already
        // saved. The flag is saved right after showAsync is requested, before the user answers, so
        // any later call returns here.
        if (hasLimitRight || IapPreferences.getInstance().getBoolean("key_exceed_duration_tip", false)) {
            return;
        }
        String s = activity.getString(R.string.xiaoying_str_export_with_duration_limit, "5");
        new XYCommonDialog.CommonDialogBuilder(activity).setDialogType(1).setButtonType(0).setContentText(s).setListener(new ActionListener() {
            @Override
            public void onConfirm() {
                // On confirm, export item 10 and its dialog title are set before the page is
                // launched at platinum level with the duration-limit id and request code -1;
                // confirm reports false and cancel reports true.
                ExportState.dialogTitle = VipItemBuilder.buildDialogItem(activity, 10).title;
                ExportState.setItemCode(10);
                launchVipPage(activity, IapLevelNames.getPlatinumName(), IapProductType.DURATION_LIMIT.getId(), "preview di duration limit", -1);
                IapStatistics.reportDurationTip(false);
            }

            @Override
            public void onCancel() {
                IapStatistics.reportDurationTip(true);
            }

            @Override
            public void onToggled(boolean z) {

            }

            @Override
            public void onCloseClick() {

            }
        }).setNegativeText(activity.getString(R.string.xiaoying_str_com_cancel)).setPositiveText(activity.getString(R.string.xiaoying_str_remove_duration_limit)).build().showAsync();
        IapPreferences.getInstance().setBoolean("key_exceed_duration_tip", true);
    }

    public void cacheSpecificGroups(SpecificTemplateGroupResponse specificTemplateGroupResponse) {
        TemplateLockStore.getInstance().saveTemplateResponse(specificTemplateGroupResponse);
    }

    public void cacheGroupList(TemplateGroupListResponse templateGroupListResponse) {
        TemplateLockStore.getInstance().saveTemplateGroupList(templateGroupListResponse);
    }

    public void refreshPurchaseState() {
        IapService.getInstance().getLoadSource().loadPurchases();
    }

    public void resetVipState() {
        VipHelper.updateState(0, 1);
        VipHelper.tryShowDialog(IapManager2.getInstance().getContext(), null);
    }

    public boolean isTemplateCenterEnabled() {
        return TemplateDialogHelper.isTemplateCenterEnabled();
    }

    public Drawable getVipIcon2() {
        // Try mode 1 selects the try icon and any other mode selects the VIP icon; getVipIcon
        // makes the same choice between the large drawables.
        return IapManager2.getInstance().getTryMode() != 1 ? ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_template_vip_icon) : ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_template_try_icon);
    }

    /** 仅首次调用生效：没有商品信息时恢复商品与购买信息。 */
    public void restoreOnce() {
        if (!needRestore) {
            return;
        }
        // The restore runs only when IapService's primary callbacks are empty, and needRestore is
        // cleared either way, so a later call never retries.
        if (IapService.getInstance().getPrimaryCallbacks().isEmpty()) {
            restoreGoodsAndPurchaseInfo();
        }
        needRestore = false;
    }

    public boolean canRemoveAd() {
        return IapPreferences.getInstance().getBoolean("vip_key_can_remove_ad", false);
    }

    public GuideTask createCouponPop() {
        return new CouponTipPopF();
    }

    public boolean isGuideEnabled() {
        return VipGuideStrategy.shouldShowGuide();
    }

    public Single<String> getUserIdRx() {
        return PayCommonHelper.unSignSubs2(UserServiceProxy.getUserId());
    }

    public Single<Boolean> checkSignStatus() {
        // When the user is not logged in, this emits false on the io scheduler, observed on the
        // main thread. When logged in, the sign-status query for the fixed subscription key and
        // the host's country code is mapped to isSuccessful, and this method sets no schedulers on
        // that branch.
        if (!UserServiceProxy.isLogin()) {
            return Single.just(false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        SignStatusParam signStatusParam = new SignStatusParam("vip_subscription#30", IapManager2.getInstance().getCountryCode());
        // Raw Function type: apply casts each item to SignStatusResult and passes it to toBoolean.
        return PayCommonHelper.querySignStatus2(UserServiceProxy.getUserId(), signStatusParam).map(new io.reactivex.functions.Function() {
            public Boolean toBoolean(SignStatusResult signStatusResult) throws Exception {
                return signStatusResult.isSuccessful();
            }

            @Override
            public Object apply(Object obj) throws Exception {
                return toBoolean((SignStatusResult) obj);
            }
        });
    }

    public Single<String> getGuideTextRx() {
        // The guide is marked as requested eagerly, when this method is called, even if the
        // returned Single is never subscribed.
        VipGuideStrategy.markGuideRequested();
        return HomeGoodsLoader.observeGoodsId();
    }

    public void refreshTemplateGroupsAsync() {
        // Loads the template locks on the io scheduler and returns at once; no result or error is
        // handed back to the caller.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                TemplateLockStore.getInstance().loadTemplateLocks();
            }
        });
    }

    public boolean hasPurchasedGoods() {
        List<ProductItem> items = IapService.getInstance().getPrimaryCallbacks().getItems();
        // True only for a non-null, non-empty item list from the primary callbacks.
        return items != null && !items.isEmpty();
    }

    @Override
    public void reloadProducts() {
        TemplateIdUtils.reloadProducts();
    }

    @Override
    public Drawable getVipIcon() {
        return IapManager2.getInstance().getTryMode() != 1 ? ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_template_vip_large) : ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_template_try_large);
    }

    @Override
    public Drawable getCrownIcon() {
        return ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_ad_lock);
    }

    @Override
    public Drawable getBadgeIcon() {
        return ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_ad_lock_large);
    }

    @Override
    public Drawable getLockIcon() {
        return ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_time_during_free);
    }

    @Override
    public Drawable getBannerIcon() {
        return ContextCompat.getDrawable(IapManager2.getInstance().getContext(), R.drawable.iap_vip_icon_time_during_free_large);
    }

    public void refreshGoodsInfo() {
        IapService.getInstance().getLoadSource().loadGoods();
    }

    @Override
    public void showPurchaseDialog(Context context, String msg) {
        ToastHelper.showToast(context, msg);
    }

    @Override
    public boolean isSubscribed(long ttidLong) {
        // True while the template still needs buying: the long ttid is turned into its hex string
        // by EditorXRouter and checked by isTemplateNeedPurchase.
        return isTemplateNeedPurchase(EditorXRouter.ttidLongToHex(ttidLong));
    }

    @Override
    public boolean isTrial(long ttidlong) {
        // All three must hold: the template is a trial one, trials are not disabled, and the user
        // lacks the right built from the decimal ttid, for example 255 gives "iap.template.255".
        return TemplateIdUtils.isTrialTemplate(ttidlong) && !TemplateIdUtils.isTrialDisabled() && !IapServiceHolder.getAssetsService().hasRight(("iap.template." + ttidlong).toLowerCase());
    }

    @Override
    public boolean isExpired(long ttidlong) {
        // True only when all of these hold: the user is not VIP, the host is outside China,
        // FeatureConfig.isCrashReportingDisabled returns true, the template is an ad-unlock one,
        // and the ad service has not unlocked it.
        return !LocalInventory.getInstance().isVip() && !IapManager2.getInstance().isInChina() && FeatureConfig.isCrashReportingDisabled() && TemplateIdUtils.isAdUnlockTemplate(ttidlong) && !AdServiceProxy.isTemplateUnlock(ttidlong);
    }

    @Override
    public String getItemTitle(long ttidlong) {
        return TemplateIdUtils.getTemplateTitle(ttidlong);
    }

    public void showVipPanel(Activity activity, int i, String str) {
        VipPanel.show(activity, i, str);
    }

    @Override
    public boolean isNeedToPurchase(String str) {
        // VIP templates return true without asking the template service; when no ITemplateService
        // is registered, the answer is that no purchase is needed.
        if (TemplateIdUtils.isVipTemplate(str)) {
            return true;
        }
        ITemplateService iTemplateService = BizServiceManager.getService(ITemplateService.class);
        if (iTemplateService == null) {
            return false;
        }
        return iTemplateService.isNeedToPurchase(str);
    }

    public boolean isTemplateFreeOfTimeLimit(String str) {
        ITemplateService iTemplateService = BizServiceManager.getService(ITemplateService.class);
        if (iTemplateService == null) {
            return false;
        }
        return iTemplateService.isTemplateFreeOfTimeLimit(str);
    }

    public View getVipButton(Context context) {
        // VIP users get null instead of a button, so callers must handle a missing view.
        if (LocalInventory.getInstance().isVip()) {
            return null;
        }
        return new TemplateCenterVipBtn(context);
    }

    public View getCarBottomView(Context context) {
        return new TemplateCenterCarBottom(context);
    }

    public Dialog showEncourageAdDialog(Context context, int i, String str) {
        String str2;
        if (IapProductType.ALL_TEMPLATE.getId().equals(str)) {
            str2 = IapProductType.ALL_TEMPLATE.getId();
        } else {
            str2 = str;
        }
        // The dialog is fetched from the ad service by method name; it is shown only when it is
        // non-null, and null is returned otherwise.
        Dialog dialog = (Dialog) AdServiceProxy.execute("getEncourageAdDialog", context, i, str2);
        if (dialog != null) {
            dialog.show();
            return dialog;
        }
        return dialog;
    }

    public void launchVipRenew(Context context, String str, int i) {
        IapStatistics.recordFrom(str);
        AdRouter.launchVipRenew(context, null, i);
    }

    /**
     * Goods are requested before purchases, both through IapService's load source.
     */
    public void restoreGoodsAndPurchaseInfo() {
        refreshGoodsInfo();
        refreshPurchaseState();
    }

    /**
     * A null or empty id gives false. Otherwise the template is locked only when isNeedToPurchase
     * agrees and the user lacks the lowercased right, for example "0x1A" checks
     * "iap.template.0x1a".
     */
    public boolean isTemplateNeedPurchase(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!isNeedToPurchase(str) || IapServiceHolder.getAssetsService().hasRight(("iap.template." + str).toLowerCase())) {
            return false;
        }
        return true;
    }

    /**
     * Walks the built items in list order and returns the function id of the first one whose
     * adUnlock is 0; it returns an empty string when none matches.
     */
    public String getFirstTitle(Context context, List<Integer> list) {
        List<VipItemBuilder.VipItem> itemList = VipItemBuilder.buildItemList(context, list);
        for (VipItemBuilder.VipItem vipItem : itemList) {
            if (vipItem.adUnlock == 0) {
                return VipItemBuilder.getFunctionId(vipItem.vipCode);
            }
        }
        return "";
    }

    public boolean isFreeTemplate(String str) {
        return VipFuncCache.isTypeTwo(str);
    }

    // ----- members other parts call under these names -----

    /** The premium page for a VIP function (same as launchVipPage). */
    public void launchPurchase(Context context, String level, String goodsId, String from, int requestCode) {
        launchVipPage(context, level, goodsId, from, requestCode);
    }

    /** The badge for a product type (same as getTemplateDrawable). */
    public Drawable getProductIcon(IapProductType iapProductType) {
        return getTemplateDrawable(iapProductType);
    }

    public boolean isPurchased(String goodsId) {
        return IapServiceHolder.getAssetsService().isPurchased(goodsId);
    }

    /** Unlocked by purchase, VIP or a rewarded ad. */
    public boolean isFunctionUnlocked(String goodsId) {
        return IapServiceHolder.getAssetsService().isUnlocked(goodsId);
    }

    /** Purchases can be made here (VIP is offered in this build and region). */
    public boolean isIapEnabled() {
        // Needs the host to report VIP enabled and not in younger mode; isPurchaseEnabled returns
        // exactly this.
        return IapManager2.getInstance().isVipEnabled() && !IapManager2.getInstance().isYoungerMode();
    }

    public boolean isPurchaseEnabled() {
        return isIapEnabled();
    }

    public boolean isLockedTemplate(String ttid) {
        return isTemplateNeedPurchase(ttid);
    }

    public VipThemeNoticeBottomLayout createVipThemeNoticeLayout(Activity activity, long templateId,
                                                                 VipThemeNoticeBottomLayout.OnNoticeActionListener listener) {
        // Builds the layout without showing it, unlike showThemeNotice, which delegates to
        // VipThemeNoticeBottomLayout.show.
        VipThemeNoticeBottomLayout layout = new VipThemeNoticeBottomLayout(activity);
        layout.setOnNoticeActionListener(listener);
        layout.setTemplateId(templateId);
        return layout;
    }

    /** Buys the goods (after the privacy gate), answering the callback. */
    public void pay(Context context, String goodsId, String uuid, PayCallback payCallback) {
        purchaseByIds(context, goodsId, uuid, payCallback);
    }

    /** Google Play billing is connected. */
    public boolean isBillingReady() {
        // Reads the Google payment manager singleton directly, independent of IapService.
        return com.taltalia.plugin.payclient.google.GooglePaymentManager.getInstance().isReady();
    }

    /** The user cancelled the store's purchase sheet. */
    public boolean isUserCanceled(PayResult result) {
        // A null or successful result is never a cancel; otherwise the code must equal Play
        // Billing's USER_CANCELED response code.
        return result != null && !result.isSuccess()
                && result.getCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;
    }

    public void showBillingUnavailable(Activity activity) {
        // A null activity does nothing; otherwise a toast shows the payment-failed title string.
        if (activity != null) {
            ToastHelper.showToast(activity, activity.getString(R.string.xy_eeyeful_payment_failed_title));
        }
    }

    /** A behaviour event, sent through the host. */
    public void logEvent(String eventName, java.util.HashMap<String, String> params) {
        IapManager2.getInstance().trackEvent(eventName, params);
    }

    /**
     * Created with the class; every lookup it makes about purchases goes back to INSTANCE.
     */
    private static final TemplatePurchaseLookup TEMPLATE_MANAGER = new TemplatePurchaseLookup();

    /**
     * The template side of the purchase checks (the editor's VipPurchaseChecker): whether an
     * installed template still needs buying, and which template a font file came from.
     */
    public static TemplatePurchaseLookup getTemplateManager() {
        return TEMPLATE_MANAGER;
    }

    public static final class TemplatePurchaseLookup {

        /**
         * Private, so only IapManager3 can create one.
         */
        private TemplatePurchaseLookup() {
        }

        /** Same answer as IapManager3.isSubscribed: true while the template still needs buying. */
        public boolean isSubscribed(long ttidLong) {
            return INSTANCE.isSubscribed(ttidLong);
        }

        /**
         * The ttid of the installed font template whose file has this base name (no folder, no
         * extension); a name that is itself a hex ttid ("0x...") is read as one; 0 when unknown.
         */
        public long getFontTtid(String fontFileBaseName) {
            if (TextUtils.isEmpty(fontFileBaseName)) {
                return 0L;
            }
            // Scans every installed template and compares file base names; the first match in the
            // map's iteration order wins, and a null map skips straight to the hex fallback.
            java.util.Map<Long, com.taltalia.mobile.component.template.model.XytInfo> all =
                    com.taltalia.mobile.component.template.TemplateUtils.getAllTemplates();
            if (all != null) {
                for (com.taltalia.mobile.component.template.model.XytInfo info : all.values()) {
                    if (info == null || TextUtils.isEmpty(info.filePath)) {
                        continue;
                    }
                    String name = new java.io.File(info.filePath).getName();
                    // Strips only the last extension and only when the dot is not the first
                    // character: "font.ttf" gives "font", "a.b.ttf" gives "a.b", and ".ttf" stays
                    // as it is.
                    int dot = name.lastIndexOf('.');
                    if (dot > 0) {
                        name = name.substring(0, dot);
                    }
                    if (fontFileBaseName.equals(name)) {
                        return info.ttidLong;
                    }
                }
            }
            // Used only when no file matched: a name with a 0x or 0X prefix is parsed, and any
            // RuntimeException from the parse gives 0.
            if (fontFileBaseName.startsWith("0x") || fontFileBaseName.startsWith("0X")) {
                try {
                    return com.taltalia.mobile.component.template.TemplateUtils.ttidHexStrToLong(fontFileBaseName);
                } catch (RuntimeException e) {
                    return 0L;
                }
            }
            return 0L;
        }
    }
}
