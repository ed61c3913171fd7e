/*
 * Serves as the IAP module's single entry point: a lazily created singleton that passes most
 * IapModuleInput calls on to a host AppCallback held in a static field. Until install runs, that
 * field holds a no-op delegate. install should run first so that the field and the instance both
 * point at the real host; getInstance otherwise creates an instance that still forwards through
 * the no-op delegate. A smaller set of calls is answered here instead of by the host: adding
 * locale and country to URLs, opening web pages in an H5 activity, checking the network, e-mail
 * feedback, a weakly held loading dialog and locale queries. Several public methods are alternate
 * names that route into these.
 */
package com.taltalia.myeditor.module.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.module.AppCallback;
import com.taltalia.myeditor.module.AppEnvironment;
import com.taltalia.myeditor.module.AppEnvironmentWrapper;
import com.taltalia.myeditor.module.NoOpAppDelegate;
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TagOrder;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IapManager2 extends AppEnvironmentWrapper implements IapModuleInput {
    /**
     * Set by install, or created lazily by getInstance if install has not run yet.
     */
    private static IapManager2 instance;
    /**
     * Starts as a no-op delegate, so calls made before install reach NoOpAppDelegate rather than a
     * null field. Every forwarding method below reads this static field, not the constructor
     * argument, so a later install also redirects calls made on an older instance.
     */
    private static AppCallback delegate2 = new NoOpAppDelegate();

    /**
     * 模块初始化时安装桥接实现。
     */
    public static void install(AppCallback vipHost) {
        // The delegate is replaced before the instance is built, so the forwarding methods and
        // later getInstance callers see the host from this point on.
        delegate2 = vipHost;
        instance = new IapManager2(vipHost);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_cb_success");
        filter.addAction("action_logout_success");
    }

    /**
     * The environment goes to AppEnvironmentWrapper; the forwarding overrides in this class still
     * go through the static delegate2.
     */
    public IapManager2(AppEnvironment application) {
        super(application);
    }

    /**
     * 获取接口实例。
     */
    public static IapManager2 getInstance() {
        // If install never ran, the instance is built on the no-op delegate; a later install
        // replaces both the instance and the delegate.
        if (instance == null) {
            instance = new IapManager2(delegate2);
        }
        return instance;
    }

    @Override
    public boolean isVipEnabled() {
        return delegate2.isVipEnabled();
    }

    @Override
    public Drawable applyVipBadge(Drawable icon) {
        return delegate2.applyVipBadge(icon);
    }

    @Override
    public void openVipPage(Activity activity) {
        delegate2.openVipPage(activity);
    }

    @Override
    public void showVipBanner(Activity activity, int viewId, boolean isEnable) {
        delegate2.showVipBanner(activity, viewId, isEnable);
    }

    @Override
    public void showTemplateVip(Activity activity, long id) {
        delegate2.showTemplateVip(activity, id);
    }

    @Override
    public void showPrivacyClickDialog(Activity mActivity, View.OnClickListener listener) {
        delegate2.showPrivacyClickDialog(mActivity, listener);
    }

    @Override
    public void launchPaidPage(Activity activity, String from, String source) {
        delegate2.launchPaidPage(activity, from, source);
    }

    @Override
    public void requestLogin(Context context, ResultListener listener) {
        delegate2.requestLogin(context, listener);
    }

    @Override
    public void addLoginListener(LoginCallback callback) {
        delegate2.addLoginListener(callback);
    }

    @Override
    public void addLoginListenerWithFlag(LoginCallback callback, boolean isUnregister) {
        delegate2.addLoginListenerWithFlag(callback, isUnregister);
    }

    @Override
    public void setPayCallback(GoodsSelector.GoodsListCallback callback) {
        delegate2.setPayCallback(callback);
    }

    @Override
    public void logPurchase(String productId, double price, String eventName) {
        delegate2.logPurchase(productId, price, eventName);
    }

    @Override
    public void trackRevenue(String eventName, String orderId, BigDecimal price, Currency currency) {
        delegate2.trackRevenue(eventName, orderId, price, currency);
    }

    @Override
    public List<WeakReference<Activity>> getActivityStack() {
        return delegate2.getActivityStack();
    }

    @Override
    public int getLaunchCount() {
        return delegate2.getLaunchCount();
    }

    @Override
    public List<PageElementResp.PageElementInfo> getPageElements() {
        return delegate2.getPageElements();
    }

    @Override
    public boolean isRenewVersion() {
        return delegate2.isRenewVersion();
    }

    @Override
    public boolean isPaidUser() {
        return delegate2.isPaidUser();
    }

    @Override
    public boolean isTrialUser() {
        return delegate2.isTrialUser();
    }

    @Override
    public boolean isSubscriber() {
        return delegate2.isSubscriber();
    }

    @Override
    public void refreshUserState() {
        delegate2.refreshUserState();
    }

    @Override
    public String getUserLabel() {
        return delegate2.getUserLabel();
    }

    @Override
    public Single<JSONObject> getVipInfoRx() {
        return delegate2.getVipInfoRx();
    }

    @Override
    public boolean isAdFree() {
        return delegate2.isAdFree();
    }

    @Override
    public TODOParamModel getTodoParam() {
        return delegate2.getTodoParam();
    }

    @Override
    public boolean isTodoPending() {
        return delegate2.isTodoPending();
    }

    @Override
    public boolean isPromotionActive() {
        return delegate2.isPromotionActive();
    }

    @Override
    public String getPromotionText() {
        return delegate2.getPromotionText();
    }

    @Override
    public void clearPromotion() {
        delegate2.clearPromotion();
    }

    @Override
    public boolean isGuideShown() {
        return delegate2.isGuideShown();
    }

    @Override
    public boolean isCouponAvailable() {
        return delegate2.isCouponAvailable();
    }

    @Override
    public int getTryMode() {
        return delegate2.getTryMode();
    }

    @Override
    public boolean isTrialExpired() {
        return delegate2.isTrialExpired();
    }

    @Override
    public boolean isVipExpiringSoon() {
        return delegate2.isVipExpiringSoon();
    }

    @Override
    public boolean isUpgradeAvailable() {
        return delegate2.isUpgradeAvailable();
    }

    @Override
    public boolean isBannerVisible() {
        return delegate2.isBannerVisible();
    }

    @Override
    public void showRenewDialog() {
        delegate2.showRenewDialog();
    }

    @Override
    public void hideRenewDialog() {
        delegate2.hideRenewDialog();
    }

    /**
     * Returns a fixed action string instead of asking the host, unlike the neighbouring renew
     * methods.
     */
    @Override
    public String getRenewText() {
        return "iap_state_update_action";
    }

    @Override
    public boolean isRenewEnabled() {
        return delegate2.isRenewEnabled();
    }

    @Override
    public boolean isRenewPending() {
        return delegate2.isRenewPending();
    }

    @Override
    public boolean isRenewRequired() {
        return delegate2.isRenewRequired();
    }

    @Override
    public boolean isLegacyUser() {
        return delegate2.isLegacyUser();
    }

    @Override
    public void handlePerformResult(VipPerformResp resp) {
        delegate2.handlePerformResult(resp);
    }

    @Override
    public void loadGroupedGoods(ResultCallback<SparseArray<List<TagOrder>>> callback) {
        delegate2.loadGroupedGoods(callback);
    }

    @Override
    public void loadGoodsList(ResultCallback<List<TodoCard>> callback) {
        delegate2.loadGoodsList(callback);
    }

    /**
     * The web page address with the app's language and country code added as query parameters
     * (the terms and paid pages read them to show the right text).
     */
    public String decorateUrl(String url) {
        // A null or empty URL is returned unchanged, so no query parameters are attached to a
        // missing address.
        if (url == null || url.isEmpty()) {
            return url;
        }
        // Any query parameters already in the URL are kept, and the new ones are appended after
        // them, with the builder handling encoding.
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        // Uses the full locale string, so under an en_US default the parameter becomes lang=en_US,
        // and a host country of US then adds countryCode=US after it.
        builder.appendQueryParameter("lang", java.util.Locale.getDefault().toString());
        // The country comes from the host through getCountryCode. If it is null or empty, the
        // countryCode parameter is left out and only lang is added.
        String country = getCountryCode();
        if (country != null && !country.isEmpty()) {
            builder.appendQueryParameter("countryCode", country);
        }
        return builder.build().toString();
    }

    /**
     * Alternate name; the result is identical to decorateUrl.
     */
    public String appendUrlParams(String url) {
        return decorateUrl(url);
    }

    /** Opens the web page (terms, paid page) in the app's H5 container with the given title. */
    public void openWebPage(Activity activity, String url, String title) {
        // A null activity or a null or empty URL makes this a silent no-op. The title is not
        // checked and is passed through as given, even when null.
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        // The page is handed to H5Activity through the "url" and "title" extras.
        android.content.Intent intent = new android.content.Intent(activity, com.weldelix.mobile.h5core.ui.H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public void launchPaidPageWithTerms(Activity activity, String url, String title) {
        // No terms-specific handling; this opens the page exactly as openWebPage does.
        openWebPage(activity, url, title);
    }

    /**
     * The goods entries GoodsSelector chooses the preferred goods from, built by the app from its
     * goods config.
     */
    public void loadGoodsList(final GoodsSelector.GoodsListCallback callback) {
        // Differs from the ResultCallback overload of loadGoodsList only by parameter type. The
        // entries the host delivers go straight to the callback, and with a null callback the
        // result is dropped.
        delegate2.loadGoodsEntries(new GoodsSelector.EntriesCallback() {
            @Override
            public void onEntriesLoaded(List<GoodsSelector.GoodsEntry> entries) {
                if (callback != null) {
                    callback.onGoodsLoaded(entries);
                }
            }
        });
    }

    @Override
    public void executeTodo(Activity activity, TODOParamModel param) {
        delegate2.executeTodo(activity, param);
    }

    @Override
    public void showLoginPage(Activity activity, boolean requireDeviation) {
        delegate2.showLoginPage(activity, requireDeviation);
    }

    @Override
    public void openTemplatePage(Activity activity, int requireDeviation) {
        delegate2.openTemplatePage(activity, requireDeviation);
    }

    @Override
    public void loadPriceList(ResultCallback<List<EventNotice>> callback) {
        delegate2.loadPriceList(callback);
    }

    @Override
    public Application getApplication() {
        return delegate2.getApplication();
    }

    @Override
    public String getCountryCode() {
        return delegate2.getCountryCode();
    }

    @Override
    public String getZoneCode() {
        return delegate2.getZoneCode();
    }

    @Override
    public String getFirebaseId() {
        return delegate2.getFirebaseId();
    }

    @Override
    public Activity getTopActivity() {
        return delegate2.getTopActivity();
    }

    @Override
    public void showRechargePage(Activity activity, int requireDeviation) {
        delegate2.showRechargePage(activity, requireDeviation);
    }

    /** Payments go through Huawei's IAP (the Huawei channel build). */
    public boolean isHuaweiPay() {
        // Decided by the build through VersionInfo, not by the host delegate, so it cannot change
        // at run time through install.
        return com.galtafen.framework.VersionInfo.getInstance().isHuaweiBuild();
    }

    /** The Huawei channel (its pay handler comes first): the Huawei build. */
    public boolean isHuaweiChannel() {
        // Same answer as isHuaweiPay.
        return isHuaweiPay();
    }

    /** Pay in China goes through WeChat when the WeChat app is installed, else Alipay may be offered. */
    public boolean isWechatPayPreferred() {
        Context context = getContext();
        // True only when a context is available and the package "com.tencent.mm" is installed;
        // without a context the answer is false.
        return context != null && com.taltalia.share.AppInstallUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /** The premium page's "support" link opens the feedback page when the app has its own. */
    public boolean isSupportEnabled() {
        // Because isCustomFeedback here always returns false, this also always returns false.
        return isCustomFeedback();
    }

    public void openSupport(Activity activity) {
        // Goes through launchFeedbackPage with -1, which yields the e-mail composer with the plain
        // subject.
        launchFeedback(activity);
    }

    /** The current locale lays text out right to left (Arabic, Hebrew ...). */
    public boolean isRtlLayout() {
        // Compares the default locale's layout direction with View.LAYOUT_DIRECTION_RTL, so a
        // right-to-left locale gives true.
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean isCommunitySupport() {
        return delegate2.isCommunitySupport();
    }

    @Override
    public boolean isHD4KSupport() {
        return delegate2.isHD4KSupport();
    }

    @Override
    public boolean isYoungerMode() {
        return delegate2.isYoungerMode();
    }

    @Override
    public boolean isTemplateFree(Long id) {
        return delegate2.isTemplateFree(id);
    }

    @Override
    public View createBannerView(ViewGroup container, int bannerType) {
        return delegate2.createBannerView(container, bannerType);
    }

    @Override
    public String getLocalizedName(String key) {
        return delegate2.getLocalizedName(key);
    }

    @Override
    public boolean isSkuEnabled(String sku) {
        return delegate2.isSkuEnabled(sku);
    }

    @Override
    public boolean isSkuPurchased(String sku) {
        return delegate2.isSkuPurchased(sku);
    }

    @Override
    public void recordSku(String sku) {
        delegate2.recordSku(sku);
    }

    @Override
    public void setTabIndex(int index) {
        delegate2.setTabIndex(index);
    }

    @Override
    public Map<String, String> getTabParams(int index) {
        return delegate2.getTabParams(index);
    }

    @Override
    public void startHybridPage(String path) {
        delegate2.startHybridPage(path);
    }

    // ========================= ModuleIapInput (answered here, not by the host) =========================

    private static final String RESTORE_ACTION = "com.taltalia.myeditor.module.iap.ACTION_RESTORE_FINISHED";
    /**
     * Held weakly so the long-lived singleton does not keep the dialog, and through it the
     * activity, alive. Starting with an empty reference lets hideLoading run before any
     * showLoading.
     */
    private WeakReference<android.app.ProgressDialog> loading = new WeakReference<>(null);

    @Override
    public String getlangCode() {
        // Returns only the language part, for example "en" under en_US, unlike decorateUrl, which
        // sends the full locale.
        return java.util.Locale.getDefault().getLanguage();
    }

    @Override
    public String getLocalizedString(String key) {
        // Answered through translateKey from the wrapper, not by the host delegate.
        return translateKey(key);
    }

    @Override
    public boolean checkNetwork(boolean showTip) {
        Context context = getContext();
        // With no context, the method reports offline without showing a toast.
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the service and the active network info can be null; either case counts as not
        // connected.
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // The toast appears only when the device is offline and the caller asked for a tip.
        if (!connected && showTip) {
            android.widget.Toast.makeText(context, com.taltalia.myeditor.R.string.xiaoying_str_com_msg_network_inactive, android.widget.Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** The app has no feedback screen of its own; feedback goes by e-mail. */
    @Override
    public boolean isCustomFeedback() {
        return false;
    }

    @Override
    public void launchFeedback(Activity activity) {
        // Passing -1 fails the templateId > 0 test, so the mail subject is just "Feedback".
        launchFeedbackPage(activity, -1L);
    }

    @Override
    public void launchFeedbackPage(Activity activity, long templateId) {
        if (activity == null) {
            return;
        }
        // A mailto URI with no recipient opens a composer and leaves the address to the user.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        // For example, templateId 42 gives "Feedback 42", while 0 or any negative id gives
        // "Feedback".
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback" + (templateId > 0 ? " " + templateId : ""));
        // If no installed app handles mailto, nothing is started, so startActivity is never called
        // without a target.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void gotoLogin() {
        // Uses the host's top activity. When there is none, no login page is shown.
        Activity top = getTopActivity();
        if (top != null) {
            showLoginPage(top, false);
        }
    }

    @Override
    public void showLoginDialog(Activity activity, android.view.View.OnClickListener onLoggedIn) {
        // Shows the login page on the given activity with requireDeviation false, the same way
        // gotoLogin does for the top activity.
        if (activity != null) {
            showLoginPage(activity, false);
        }
    }

    @Override
    public void showLoading(Activity activity, boolean cancelable) {
        // Skips showing a dialog over an activity that is missing or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismisses any earlier dialog first, so at most one dialog is tracked. Otherwise the old
        // one would be unreachable once the reference is replaced and would stay on screen.
        hideLoading();
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Tracks the new dialog so hideLoading can dismiss it later.
        loading = new WeakReference<>(dialog);
    }

    @Override
    public void hideLoading() {
        android.app.ProgressDialog dialog = loading.get();
        // The dialog may already have been collected or dismissed. Both cases are skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when nothing was showing, so a repeated hideLoading is
        // harmless.
        loading = new WeakReference<>(null);
    }

    @Override
    public void onGoodsPurchased(String goodsId) {
        // Asks the host to refresh user state after a purchase; the refresh itself is the host's
        // work.
        refreshUserState();
    }

    @Override
    public String getRestoreAction() {
        return RESTORE_ACTION;
    }

    /** trackEvent for callers holding the parameters in any Map. */
    public void trackEvent(String eventName, java.util.Map<String, String> params) {
        // Copies the map into a new HashMap, or uses an empty one for null. The HashMap argument
        // type makes this call resolve to the trackEvent(String, HashMap) overload; passing the
        // Map itself would call this method again.
        trackEvent(eventName, params == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<>(params));
    }

    /** A behaviour event (the name some callers use for trackEvent). */
    public void logEvent(String eventName, java.util.HashMap<String, String> params) {
        // The parameter is already a HashMap, so it goes straight to the HashMap overload of
        // trackEvent without a copy.
        trackEvent(eventName, params);
    }

    /** Opens the feedback page (the name some callers use for launchFeedbackPage). */
    public void startFeedback(Activity activity, long templateId) {
        // Alternate name for launchFeedbackPage, with the same templateId subject rule.
        launchFeedbackPage(activity, templateId);
    }

    /** Opens customer service (the feedback page). */
    public void openCustomerService(Activity activity, long templateId) {
        // Customer service is the same e-mail composer that launchFeedbackPage opens.
        launchFeedbackPage(activity, templateId);
    }

    /** A behaviour event (the name some callers use for trackEvent). */
    public void reportEvent(String eventName, java.util.HashMap<String, String> params) {
        // Same route as logEvent: straight to the HashMap overload of trackEvent.
        trackEvent(eventName, params);
    }

    /** The name some callers use for checkNetwork. */
    public boolean isNetworkConnected(boolean showTip) {
        // Alternate name; it keeps checkNetwork's null-context and toast behaviour.
        return checkNetwork(showTip);
    }
}
