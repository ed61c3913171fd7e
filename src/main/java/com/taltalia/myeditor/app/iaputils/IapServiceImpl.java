/*
 * Implements the AdHostFull and AppCallback host interfaces mostly by forwarding each call to the
 * app's singletons, routers, preference stores and a remote value lookup. The upper methods wrap
 * those app services, and the lower group maps the interface members onto the upper methods, so
 * changing an upper method also changes every interface member that calls it. Each instance keeps
 * a little state: the pending login callbacks, the pay callback, a set of recorded item ids and
 * the current tab index, which getTabParams adds to the common request parameters. Every login
 * flow uses the id 9527 and releases it on each outcome.
 */
package com.taltalia.myeditor.app.iaputils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvalio.base.ActivityStack;
import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.AppKeyChecker;
import com.taltalia.myeditor.FeatureFlags;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.ads.versionhelper.AdsVersionHelper;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.app.ActivityTracker;
import com.taltalia.myeditor.app.AppTodoInterceptorImpl;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.StartupHelper;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.app.config.PageElementConfig;
import com.taltalia.myeditor.app.feedback.FeedbackHelper;
import com.taltalia.myeditor.app.homepage.AppModelConfigInfo;
import com.taltalia.myeditor.app.homepage.HomeConfigManager;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.app.manager.OperationConfigManager;
import com.taltalia.myeditor.app.switcher.AppSwitchManager;
import com.taltalia.myeditor.app.util2.ContextUtils;
import com.taltalia.myeditor.app.youngermode.YoungerModeHelper;
import com.taltalia.myeditor.app.youngermode.YoungerModeManager;
import com.taltalia.myeditor.app.youngermode.YoungerModePrefs;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.common.utils.PreferUtils;
import com.taltalia.myeditor.module.AppCallback;
import com.taltalia.myeditor.module.ad.route.AdHostFull;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.GoodsSelector;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TagOrder;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.module.iap.business.pricing.PriceFormatter;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.origin.route.RouteManager;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.LoginRouter;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.template.ITemplateService;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.sns.SnsShareManager;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.LocaleUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.ripple.RippleDrawables;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.codec.IdCodec;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IapServiceImpl implements AdHostFull, AppCallback {

    @Override
    public void startHybridPage(String url) {
        HybridLauncher.openPageWithPrefetch(url);
    }

    @Override
    public String getAppVersionName() {
        try {
            // Asks the package manager about the app's own package; if that lookup throws
            // NameNotFoundException the result is an empty string, never null.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getFirebaseId() {
        return UserBehaviorLog.getFirebaseId();
    }

    public boolean isEnvironmentReady() {
        return ClickUtils.isEnvironmentReady(VivaBaseApplication.getInstance());
    }

    /**
     * Starts the bind-account screen under id 9527 and releases the id on success, cancel and
     * failure alike; no outcome reaches the caller. requestLogin and showLoginPage both land here.
     */
    public void startBindAccount() {
        LoginRouter.startSettingBindAccountActivity(9527, new LoginRouter.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginRouter.releaseResource(9527);
            }

            @Override
            public void onLoginCancel() {
                LoginRouter.releaseResource(9527);
            }

            @Override
            public void onLoginFail() {
                LoginRouter.releaseResource(9527);
            }
        });
    }

    public boolean isFeatureFlagOn() {
        return FeatureFlags.isEnabled();
    }

    public boolean isShareAppInstalled() {
        return SnsShareManager.isSnsSDKAndApkInstalled(VivaBaseApplication.getInstance(), 7, false);
    }

    public boolean isHDSupport() {
        return DeviceInfo2.isHDSupport();
    }

    public boolean checkNetwork(boolean hintFlag) {
        return NetworkUtils2.isNetworkAvailable(VivaBaseApplication.getInstance(), hintFlag);
    }

    @Override
    public boolean isCommunitySupport() {
        return AppStateModel.getInstance().getSnsConfig().isCommunitySupport();
    }

    public void dismissProgressDialog() {
        DialogUtils.dismissProgressDialog();
    }

    public void bindAccount(VipPageHost.LoginCallback loginCallback) {
        // Success maps to onLoginSuccess and failure to onLoginRequired. Cancel releases the
        // request code and tells the caller nothing. loginCallback may be null.
        LoginRouter.startSettingBindAccountActivity(9527, new LoginRouter.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginRouter.releaseResource(9527);
                // Drops the entry that addLoginListenerWithFlag stored before calling back, so a
                // finished flow leaves nothing in loginCallbacks; removing a null or absent entry
                // changes nothing.
                loginCallbacks.remove(loginCallback);
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess();
                }
            }

            @Override
            public void onLoginCancel() {
                LoginRouter.releaseResource(9527);
                loginCallbacks.remove(loginCallback);
            }

            @Override
            public void onLoginFail() {
                LoginRouter.releaseResource(9527);
                loginCallbacks.remove(loginCallback);
                if (loginCallback != null) {
                    loginCallback.onLoginRequired();
                }
            }
        });
    }

    public void openWebPage(Activity activity, String title, String url) {
        AppRouter.startWebPage(activity, title, url);
    }

    @Override
    public String getCountryCode() {
        return AppStateModel.getInstance().getCountryCode();
    }

    @Override
    public void logException(Throwable e) {

    }

    /**
     * A null map drops the event silently; trackEvent and trackEventWithParams both come through
     * here, so they share that rule.
     */
    public void logKVEvent(String eventName, HashMap<String, String> mapParams) {
        if (mapParams != null) {
            UserBehaviorLog.onKVEvent(eventName, mapParams);
        }
    }

    @Override
    public boolean isInChina() {
        return false;
    }

    /**
     * Unlike logKVEvent, this passes a null map on without checking it.
     */
    public void logAliEvent(String en, HashMap<String, String> mapParams) {
        UserBehaviorLog.onAliEvent(en, mapParams);
    }

    /**
     * The dialog text depends on isPaidUser; only the positive button runs onClickListener,
     * wrapped in DialogClickAdapter, and the show is counted in IapStatistics after the dialog
     * opens. showPrivacyClickDialog reuses this method unchanged.
     */
    public void showRestoreDialog(Activity activity, final View.OnClickListener onClickListener) {
        MaterialDialog.Builder builder = ConfirmDialog.newBuilder(activity);
        builder.content(isPaidUser() ? R.string.xiaoying_str_iap_restore_desc_android_huawei : R.string.xiaoying_str_iap_restore_desc_android);
        // The negative button is given no callback, so cancel never reaches onClickListener.
        builder.negativeText(R.string.xiaoying_str_com_cancel).positiveText(R.string.xiaoying_str_iap_restore).onPositive(new DialogClickAdapter(onClickListener)).build().show();
        IapStatistics.onRestoreDialogShow();
    }

    public void launchPageForRequest(Activity context, int requestCode) {
        ContextUtils.startPageForRequest(context, requestCode);
    }

    @Override
    public Context getContext() {
        return VivaBaseApplication.getInstance();
    }

    /**
     * The listener is stored on the YoungerModeManager singleton before the screen opens, so it is
     * shared app-wide and remains until clearYoungerModeListener or the next start replaces it.
     */
    public void startYoungerMode(Context context, final ResultListener resultListener) {
        YoungerModeManager.getInstance().setResultListener(resultListener);
        YoungerModeHelper.launch(context);
    }

    /**
     * Turns the push tag off through the listener held by MiscManager, with the application as
     * context.
     */
    public void disablePushTag() {
        MiscManager.getInstance().getListener().setPushTag(VivaBaseApplication.getInstance(), false);
    }

    @Override
    public TODOParamModel getTodoParam() {
        AppModelConfigInfo configInfo = HomeConfigManager.getInstance().getTodoConfig();
        TODOParamModel paramModel = new TODOParamModel();
        if (configInfo == null) {
            paramModel.mTODOCode = 16007;
        } else {
            paramModel.mTODOCode = configInfo.eventType;
            paramModel.mJsonParam = configInfo.eventContent;
        }
        return paramModel;
    }

    @Override
    public void executeTodo(Activity activity, TODOParamModel param) {
        if(activity==null||param==null){
            AdRouter.launchVipRenew(getContext());
        }else {
            BizAppTodoActionManager.getInstance().executeTodo(activity, param);
        }
    }

    /**
     * Config 935 is fetched once here, when the Single is built, not when it is subscribed; a
     * missing config yields a Single that fails with IllegalArgumentException. getVipInfoRx
     * returns this same result.
     */
    public Single<JSONObject> getPopupConfig() {
        OperationConfigManager.OperationConfig configInfo = OperationConfigManager.getConfig(935);
        if (configInfo == null) {
            return Single.error(new IllegalArgumentException("data is empty"));
        } else {
            // ConfigSubscribeAction runs on each subscription, so every subscriber gets a newly
            // built JSONObject from the same config object.
            return Single.create(new ConfigSubscribeAction(configInfo));
        }
    }

    public boolean isChineseLocale() {
        return LocaleUtils.isChineseLocale();
    }

    /**
     * False when there is no state model; otherwise both the region flag and the community switch
     * must be on.
     */
    public boolean isCommunitySupportInChina() {
        AppStateModel stateModel = AppStateModel.getInstance();
        if (stateModel == null) {
            return false;
        }
        return stateModel.isInChina() && stateModel.getSnsConfig().isCommunitySupport();
    }

    /**
     * Starts from the default Locale, but when a setting router is registered its saved locale
     * replaces that result completely, so the default is returned only when the router is missing.
     */
    public String getAppLanguage() {
        Locale locale = Locale.getDefault();
        String result = ClickUtils.formatLocale(locale);
        ISettingRouter settingRouter = ARouter.getInstance().navigation(ISettingRouter.class);
        if (settingRouter == null) {
            return result;
        }
        String settingLocale = settingRouter.getAppSettedLocaleModel(getContext()).value;
        Locale uselocale = LocaleUtils.parseLocale(settingLocale);
        result = ClickUtils.formatLocale(uselocale);
        return result;
    }

    @Override
    public String getZoneCode() {
        return AppStateModel.getInstance().getZoneCode();
    }

    public void logPurchaseRevenue(String productId, double originalAmount, String originalCurrency) {

    }

    public void logIapPurchase(String productId, String purchaseToken, BigDecimal price, Currency currency) {
        StartupHelper.logIapPurchase(productId, purchaseToken, price, currency);
    }

    public void openFeedback(Activity activity) {
        FeedbackHelper.openFeedback(activity);
    }

    /**
     * Answers from the build variant reported by VersionInfo, not from any purchase record; it
     * also picks the text of showRestoreDialog.
     */
    @Override
    public boolean isPaidUser() {
        return VersionInfo.getInstance().isHuaweiBuild();
    }

    public boolean isLiteVersion() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isLiteBuild() || versionInfo.isLeapEditor();
    }

    public boolean isDefaultVersion() {
        return VersionInfo.getInstance().isDefaultBuild();
    }

    public boolean isFeatureFlagEnabled() {
        return FeatureFlags.isEnabled();
    }

    @Override
    public Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public String formatUrl(String url) {
        return AppTodoInterceptorImpl.formatVivaUrl(VivaBaseApplication.getInstance(), url);
    }

    public void onInAppEvent(String inappName) {
    }

    /**
     * With a test app key the ad-log preference is written true and true is returned; since that
     * write persists, later calls without a test key still read true. Without a test key and no
     * stored value the default is false.
     */
    @Override
    public boolean isAdsEnabled() {
        boolean isTestAppKey = AppKeyChecker.isTestAppKey(ApplicationBase.getInstance());
        boolean canOutputAdsLog = false;
        if (isTestAppKey) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("key_pref_can_output_ad_log", true);
            canOutputAdsLog = true;
        } else {
            canOutputAdsLog = AppPreferencesSetting.getInstance().getAppSettingBoolean("key_pref_can_output_ad_log", false);
        }
        return canOutputAdsLog;
    }

    @Override
    public boolean isHD4KSupport() {
        return DeviceInfo2.isHD4KSupport();
    }

    /**
     * isInChina always returns false, so the outcome rests on the remote range alone; an
     * unrecognised value such as "5" gives false. isBannerEnabled returns this result.
     */
    @Override
    public boolean isBannerVisible() {
        if (isInChina()) {
            return false;
        }
        String exportAdsRange = getExportAdsRange();
        // "0": off, "1": on, "2" and "3" follow the editor's HD export state
        if ("0".equals(exportAdsRange)) {
            return false;
        } else if ("1".equals(exportAdsRange)) {
            return true;
        } else if ("2".equals(exportAdsRange)) {
            return isHDExportBetaTest();
        } else if ("3".equals(exportAdsRange)) {
            return isHigherHDExport();
        }
        return false;
    }

    // Remote switch for export ads, defaults to "2"
    private String getExportAdsRange() {
        // A new PriceFormatter is created on every call, so each banner check asks for the remote
        // value again.
        PriceFormatter formatter = new PriceFormatter();
        String exportAdsRange = formatter.getRemoteValue("Export_Ads_Range");
        if (TextUtils.isEmpty(exportAdsRange)) {
            // An empty or null remote value becomes "2", which makes the banner follow
            // isHDExportBetaTest.
            exportAdsRange = "2";
        }
        return exportAdsRange;
    }

    /**
     * Both editor checks return false when BizServiceManager has no IEditorService, so ranges "2"
     * and "3" then hide the banner.
     */
    private boolean isHDExportBetaTest() {
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService == null) {
            return false;
        }
        return editorService.isHDExportBetaTest();
    }

    private boolean isHigherHDExport() {
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService == null) {
            return false;
        }
        return editorService.isHigherHDExport();
    }

    /**
     * Keeps input order and turns each non-null config into a GoodsEntry of its type and title.
     * The entry is added before its extend JSON is read, so missing or bad extend data keeps the
     * entry but leaves the threshold unset; only an effectiveTime that parses to zero or more
     * becomes the threshold.
     */
    private List<GoodsSelector.GoodsEntry> convertConfigs(List<AppModelConfigInfo> infos) {
        // Null or empty input gives a new empty list, never null.
        if (infos == null || infos.isEmpty()) {
            return new ArrayList<>();
        }
        List<GoodsSelector.GoodsEntry> result = new ArrayList<>();
        for (AppModelConfigInfo info : infos) {
            if (info == null) {
                continue;
            }
            // The entry starts without a threshold; setThreshold below is the only change made to
            // it here.
            GoodsSelector.GoodsEntry entry = new GoodsSelector.GoodsEntry(info.type, info.title);
            result.add(entry);
            String ex = info.extend;
            if (TextUtils.isEmpty(ex)) {
                continue;
            }
            JSONObject exObj = null;
            try {
                exObj = new JSONObject(ex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stays -1 when the JSON failed to parse, so that entry keeps no threshold; a missing
            // effectiveTime key reaches parseEffectiveTime as an empty string.
            int effectTime = -1;
            if (exObj != null) {
                effectTime = parseEffectiveTime(exObj.optString("effectiveTime"));
            }
            if (effectTime < 0) {
                continue;
            }
            entry.setThreshold(effectTime);
        }
        return result;
    }

    // effectiveTime
    private int parseEffectiveTime(String str) {
        try {
            return IdCodec.parseInt(str);
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }


    public void recordAppsFlyerEvent(String eventName) {
        MiscManager.getInstance().getListener().recordEvtOnAppflyer(VivaBaseApplication.getInstance(), eventName);
    }

    /**
     * Only 101 does anything, opening the project page with id -1; every other code is ignored.
     * showRechargePage forwards its paramId here.
     */
    public void handleRequestCode(Activity context, int requestCode) {
        if (requestCode == 101) {
            ContextUtils.startProjectPage(context, -1L);
        }
    }

    public void showProgressDialog(Activity context, boolean cancelable) {
        // Shows the shared wait-tip progress dialog; cancelable is passed on to DialogUtils, and
        // dismissProgressDialog or hideRenewDialog closes it.
        DialogUtils.showProgressDialogCancelable(context, R.string.xiaoying_str_com_wait_tip, null, cancelable);
    }

    public String getRouteMediaParam(String location) {
        // Returns the "medi" value only when the route, its params map and that key all exist, and
        // null otherwise; the route is looked up anew for each check.
        if (RouteManager.getInstance().getRoute(location) != null
                && RouteManager.getInstance().getRoute(location).params != null
                && RouteManager.getInstance().getRoute(location).params.containsKey("medi")) {
            return RouteManager.getInstance().getRoute(location).params.get("medi");
        } else {
            return null;
        }
    }

    /**
     * Hands the callback over directly, without the null guard that loadTodoCards and
     * loadTagOrders add.
     */
    public void loadEventNotices(final ResultCallback<List<EventNotice>> callback) {
        HomeConfigManager.getInstance().loadEventNotices(callback);
    }

    public void launchPage(Activity activity, int requestCode, boolean isPersona) {
        ContextUtils.startPage(activity, requestCode, isPersona);
    }

    public void loadTodoCards(final ResultCallback<List<TodoCard>> callback) {
        // The wrapper lets callback be null: results and errors are passed through unchanged when
        // it is set and dropped when it is not. loadGoodsList lands here.
        HomeConfigManager.getInstance().loadTodoCards(new ResultCallback<List<TodoCard>>() {
            @Override
            public void onSuccess(List<TodoCard> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public void loadTagOrders(final ResultCallback<SparseArray<List<TagOrder>>> callback) {
        // Same null-tolerant pass-through as loadTodoCards, for tag orders grouped under int keys
        // in a SparseArray; loadGroupedGoods lands here.
        HomeConfigManager.getInstance().loadTagOrders(new ResultCallback<SparseArray<List<TagOrder>>>() {
            @Override
            public void onSuccess(SparseArray<List<TagOrder>> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public boolean isYoungerMode() {
        return YoungerModePrefs.getInstance().isYoungerMode();
    }

    /**
     * Clears the listener that startYoungerMode left on the shared manager.
     */
    public void clearYoungerModeListener() {
        YoungerModeManager.getInstance().setResultListener(null);
    }

    public void onVipPerform(VipPerformResp resp) {

    }

    public boolean isNetworkReady() {
        // Always asks with the hint flag set to true, whereas checkNetwork lets the caller choose.
        return NetworkUtils2.isNetworkAvailable(ApplicationBase.getInstance(), true);
    }

    @Override
    public View createBannerView(ViewGroup viewGroup, int position) {
        return VipOperateBannerHelper.createBanner(viewGroup, position);
    }

    public void launchProjectPage(Activity activity, long projectId) {
        ContextUtils.startProjectPage(activity, projectId);
    }

    @Override
    public Application getApplication() {
        return VivaBaseApplication.getInstance();
    }

    public void onPhoneBound(String code, String mobile) {

    }

    public boolean isCrashReportingDisabled() {
        return FeatureConfig.isCrashReportingDisabled();
    }

    public boolean isSwitchOn() {
        return AppSwitchManager.getInstance().isSwitchOn();
    }

    public int getDisplayMode() {
        return AppConfig.getInstance().getDisplayMode();
    }

    public boolean isDisplayModeEnabled() {
        return AppConfig.getInstance().isDisplayModeEnabled();
    }

    public int getHomeMode() {
        return AppConfig.getInstance().getHomeMode();
    }

    public boolean isHomeModeEnabled() {
        return AppConfig.getInstance().isHomeModeEnabled();
    }

    @Override
    public List<PageElementResp.PageElementInfo> getPageElements() {
        return PageElementConfig.getPageElements();
    }

    public List<WeakReference<Activity>> getActivityRefs() {
        return ActivityTracker.getInstance().getActivityRefs();
    }

    public boolean isCountryAvailable() {
        return ContextUtils.isCountryAvailable(VivaBaseApplication.getInstance());
    }

    public String getCachedCountry() {
        return null;
    }

    public boolean checkTemplateId(Long templateId) {
        return TemplateIdUtil.checkTemplateId(templateId);
    }

    public boolean canLoadNextAd(String adType) {
        return AdsVersionHelper.canLoadNextAd(adType);
    }

    public boolean isLegacyOrLiteBuild() {
        // isRenewVersion and isRenewEnabled return the negation of this, and isLegacyUser returns
        // it as is.
        return VersionInfo.getInstance().isVersionCode6Series() || VersionInfo.getInstance().isLiteBuild();
    }

    public boolean shouldShowMvToolTip() {
        // True only when the shortcut dialog has not been shown and the tip flag in the app's
        // UtilsPrefs store is true; an unset flag reads false. isGuideShown returns the negation.
        UtilsPrefs preferences = UtilsPrefs.with(getContext(), "viva_biz_app", true);
        return !PreferUtils.isPhotoMvShortCutDialogShow() && preferences.readBoolean("key_show_main_tool_mv_tip", false);
    }

    public Drawable createRippleDrawable(Drawable maskDrawable) {
        return RippleDrawables.wrapWithRipple(maskDrawable);
    }

    public void refreshOperationConfig(int featuredTabIndex) {
        OperationConfigManager.refreshConfig(featuredTabIndex);
    }

    public boolean isMainActivity(Activity activity) {
        // A null activity gives false, since instanceof is false for null.
        return activity instanceof MainActivity;
    }

    public boolean isAnimSubtitleRollcode(String rollCode) {
        // False when BizServiceManager has no ITemplateService; otherwise the template service
        // decides.
        ITemplateService templateService = BizServiceManager.getService(ITemplateService.class);
        if (templateService == null) {
            return false;
        }
        return templateService.isAnimSubtitleRollcode(rollCode);
    }

    /**
     * Builds a fresh HashMap each call, which getTabParams then extends. type is always "0" and
     * modelcode is the argument as text, so 12 gives "12". duid and auid are added only when
     * non-empty, so the map holds five to seven keys.
     */
    public Map<String, String> getCommonParams(int commonModelCode) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("lang", ClickUtils.getLanguage());
        params.put("countryCode", AppStateModel.getInstance().getCountryCode());
        params.put("modelcode", String.valueOf(commonModelCode));
        params.put("mobileType", Build.MODEL);
        String duid = ClickUtils.getDeviceId(getContext());
        if (!TextUtils.isEmpty(duid)) {
            params.put("duid",duid);
        }
        String auid = UserServiceProxy.getUserId();
        if (!TextUtils.isEmpty(auid)) {
            params.put("auid", auid);
        }
        return params;
    }

    public boolean isFastDoubleClick() {
        return ClickUtils.isFastDoubleClick();
    }

    public void bindWechatAccount(VipPageHost.LoginCallback loginCallback, boolean bindMode) {
        // Maps outcomes like bindAccount, success to onLoginSuccess and failure to
        // onLoginRequired, but never touches loginCallbacks, and bindMode is passed on to the
        // router.
        LoginRouter.startAccountWechatActivity(9527, new LoginRouter.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginRouter.releaseResource(9527);
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess();
                }
            }

            @Override
            public void onLoginCancel() {
                LoginRouter.releaseResource(9527);
            }

            @Override
            public void onLoginFail() {
                LoginRouter.releaseResource(9527);
                if (loginCallback != null) {
                    loginCallback.onLoginRequired();
                }
            }
        }, bindMode);
    }

    public void loadGoodsEntries(GoodsSelector.EntriesCallback callback) {
        // Converts the loaded configs with convertConfigs before handing them on; only onSuccess
        // is overridden, so no error is forwarded to callback.
        HomeConfigManager.getInstance().loadGoodsConfigs(new ResultCallback<List<AppModelConfigInfo>>() {
            @Override
            public void onSuccess(List<AppModelConfigInfo> result) {
                if (callback != null) {
                    callback.onEntriesLoaded(convertConfigs(result));
                }
            }
        });
    }

    public boolean isInRestrictedRegion() {
        // True when the state model reports either of the two region codes.
        return AppStateModel.getInstance().isIn("IL") || AppStateModel.getInstance().isIn("UA");
    }

    public boolean isExtraFeatureEnabled() {
        return false;
    }

    // ---- Members of the module's host interfaces (AdHost, AdHostWithMode, AppEnvironment, VipPageHost),
    // handed on to the app-level methods above and the app's singletons. Purchases answer unpaid. ----

    private final List<VipPageHost.LoginCallback> loginCallbacks = new ArrayList<>();
    /**
     * Set by setPayCallback and replaced on each call.
     */
    private GoodsSelector.GoodsListCallback payCallback;
    /**
     * Item ids from recordSku; as a set it keeps each id once, and nulls never get in.
     */
    private final java.util.Set<String> recordedSkus = new java.util.HashSet<>();
    /**
     * Last value from setTabIndex, 0 until first set; getTabParams sends it as "tabIndex".
     */
    private int tabIndex;

    @Override
    public boolean isDebugMode() {
        // The same test-app-key check that isAdsEnabled makes; isTestMode returns this too.
        return AppKeyChecker.isTestAppKey(ApplicationBase.getInstance());
    }

    @Override
    public boolean isTestMode() {
        return isDebugMode();
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, String> params) {
        logKVEvent(eventName, params);
    }

    @Override
    public void trackEventWithParams(String eventName, HashMap<String, String> params) {
        logKVEvent(eventName, params);
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public boolean isBannerEnabled() {
        return isBannerVisible();
    }

    @Override
    public boolean isInterstitialEnabled() {
        // isAdFree returns isYoungerMode, so both terms test the same flag: interstitials are
        // enabled exactly when younger mode is off.
        return !isYoungerMode() && !isAdFree();
    }

    @Override
    public boolean canShowAd(Activity activity) {
        // A null activity answers false before any other check; a finishing activity or younger
        // mode also blocks the ad.
        return activity != null && !activity.isFinishing() && !isYoungerMode() && !isAdFree();
    }

    @Override
    public String getDeviceId() {
        return ClickUtils.getDeviceId(getContext());
    }

    @Override
    public void setPreference(String key, String value) {
        AppPreferencesSetting.getInstance().setAppSettingStr(key, value);
    }

    @Override
    public boolean toggleFeature(boolean enabled) {
        // True only when the caller asks to enable and the feature flag is on; false in always
        // gives false out.
        return enabled && isFeatureFlagEnabled();
    }

    @Override
    public String translateKey(String key) {
        return getLocalizedName(key);
    }

    @Override
    public boolean isVipEnabled() {
        // Disabled in younger mode and enabled otherwise; isAdFree reads the same flag.
        return !isYoungerMode();
    }

    @Override
    public Drawable applyVipBadge(Drawable vipIcon) {
        // Returns the icon wrapped in a ripple by createRippleDrawable.
        return createRippleDrawable(vipIcon);
    }

    @Override
    public void openVipPage(Activity activity) {
        AdRouter.launchVipRenew(activity);
    }

    @Override
    public void showVipBanner(Activity activity, int type, boolean isFullScreen) {
        // The type is passed to the renew page as text, e.g. 3 becomes "3", together with -1.
        AdRouter.launchVipRenew(activity, String.valueOf(type), -1);
    }

    @Override
    public void showTemplateVip(Activity activity, long ttidLong) {
        // The template id goes over as decimal text, with "template" in two argument positions.
        AdRouter.launchVipHome(activity, "template", String.valueOf(ttidLong), -1, "template");
    }

    @Override
    public void showPrivacyClickDialog(Activity activity, View.OnClickListener listener) {
        showRestoreDialog(activity, listener);
    }

    @Override
    public void launchPaidPage(Activity activity, String url, String title) {
        IapManager2.getInstance().launchPaidPageWithTerms(activity, url, title);
    }

    @Override
    public void requestLogin(Context context, ResultListener resultListener) {
        startBindAccount();
    }

    @Override
    public void addLoginListener(VipPageHost.LoginCallback listener) {
        addLoginListenerWithFlag(listener, false);
    }

    @Override
    public void addLoginListenerWithFlag(VipPageHost.LoginCallback listener, boolean isInternalLogin) {
        // A non-null listener is stored and a bind-account flow starts for it at once; bindAccount
        // removes it again on any outcome. Adding the same listener twice starts two flows under
        // id 9527 and keeps two entries until both finish. A null listener does nothing.
        if (listener != null) {
            loginCallbacks.add(listener);
            bindAccount(listener);
        }
    }

    @Override
    public void setPayCallback(GoodsSelector.GoodsListCallback callback) {
        payCallback = callback;
    }

    @Override
    public void logPurchase(String goodsId, double price, String currency) {
        logPurchaseRevenue(goodsId, price, currency);
    }

    @Override
    public void trackRevenue(String goodsId, String itemName, BigDecimal amount, Currency currency) {
        logIapPurchase(goodsId, itemName, amount, currency);
    }

    @Override
    public List<WeakReference<Activity>> getActivityStack() {
        return getActivityRefs();
    }

    @Override
    public int getLaunchCount() {
        return com.taltalia.myeditor.app.util2.AppLaunchHelper.getLaunchCount();
    }

    @Override
    public boolean isRenewVersion() {
        return !isLegacyOrLiteBuild();
    }

    @Override
    public boolean isTrialUser() {
        return false;
    }

    @Override
    public boolean isSubscriber() {
        return false;
    }

    @Override
    public void refreshUserState() {
    }

    @Override
    public String getUserLabel() {
        return com.taltalia.myeditor.app.userstate.UserStateManager.getInstance().getUserFlag();
    }

    @Override
    public Single<JSONObject> getVipInfoRx() {
        return getPopupConfig();
    }

    @Override
    public boolean isAdFree() {
        // Ad-free status here is the younger-mode flag alone, which isInterstitialEnabled,
        // canShowAd and isVipEnabled all rely on.
        return isYoungerMode();
    }

    @Override
    public boolean isTodoPending() {
        return HomeConfigManager.getInstance().getTodoConfig() != null;
    }

    @Override
    public boolean isPromotionActive() {
        return false;
    }

    @Override
    public String getPromotionText() {
        return null;
    }

    @Override
    public void clearPromotion() {
    }

    @Override
    public boolean isGuideShown() {
        return !shouldShowMvToolTip();
    }

    @Override
    public boolean isCouponAvailable() {
        return false;
    }

    @Override
    public int getTryMode() {
        return 0;
    }

    @Override
    public boolean isTrialExpired() {
        return false;
    }

    @Override
    public boolean isVipExpiringSoon() {
        return false;
    }

    @Override
    public boolean isUpgradeAvailable() {
        return false;
    }

    @Override
    public void showRenewDialog() {
        // Opens the renew page from the application context rather than an activity.
        AdRouter.launchVipRenew(getContext());
    }

    @Override
    public void hideRenewDialog() {
        // Dismisses the shared progress dialog shown by showProgressDialog.
        dismissProgressDialog();
    }

    @Override
    public String getRenewText() {
        return null;
    }

    @Override
    public boolean isRenewEnabled() {
        // Same answer as isRenewVersion: true unless isLegacyOrLiteBuild holds.
        return isRenewVersion();
    }

    @Override
    public boolean isRenewPending() {
        return false;
    }

    @Override
    public boolean isRenewRequired() {
        return false;
    }

    @Override
    public boolean isLegacyUser() {
        return isLegacyOrLiteBuild();
    }

    @Override
    public void handlePerformResult(VipPerformResp vipPerformResp) {
        onVipPerform(vipPerformResp);
    }

    @Override
    public void loadGroupedGoods(ResultCallback<SparseArray<List<TagOrder>>> resultCallback) {
        loadTagOrders(resultCallback);
    }

    @Override
    public void loadGoodsList(ResultCallback<List<TodoCard>> resultCallback) {
        loadTodoCards(resultCallback);
    }

    @Override
    public void showLoginPage(Activity activity, boolean isFromCrown) {
        startBindAccount();
    }

    @Override
    public void openTemplatePage(Activity activity, int groupCode) {
        // groupCode travels as the request code of launchPage, with isPersona false.
        launchPage(activity, groupCode, false);
    }

    @Override
    public void loadPriceList(ResultCallback<List<EventNotice>> resultCallback) {
        loadEventNotices(resultCallback);
    }

    @Override
    public void showRechargePage(Activity activity, int paramId) {
        handleRequestCode(activity, paramId);
    }

    @Override
    public boolean isTemplateFree(Long ttidLong) {
        return checkTemplateId(ttidLong);
    }

    @Override
    public String getLocalizedName(String itemName) {
        if (itemName == null) {
            return null;
        }
        Context context = getContext();
        // getIdentifier returns 0 when no string resource has that name in the app package, and
        // then the name itself is returned, so translateKey("no_such_key") gives "no_such_key".
        int id = context.getResources().getIdentifier(itemName, "string", context.getPackageName());
        return id == 0 ? itemName : context.getString(id);
    }

    @Override
    public boolean isSkuEnabled(String itemId) {
        // Any non-empty id counts as enabled; null or "" gives false.
        return !TextUtils.isEmpty(itemId);
    }

    @Override
    public boolean isSkuPurchased(String itemId) {
        return false;
    }

    @Override
    public void recordSku(String itemId) {
        // Null ids are skipped; a repeated id is stored once by the set.
        if (itemId != null) {
            recordedSkus.add(itemId);
        }
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public Map<String, String> getTabParams(int type) {
        Map<String, String> params = getCommonParams(type);
        // getCommonParams returns a fresh map, so this put affects only this call; after
        // setTabIndex(2), getTabParams(5) has modelcode "5" and tabIndex "2".
        params.put("tabIndex", String.valueOf(tabIndex));
        return params;
    }
}
