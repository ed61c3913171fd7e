/*
 * Supplies an AppCallback that answers every query with a neutral default. Boolean queries report
 * false, except isRenewVersion, which reports true; int queries report 0; object, list, map and
 * string queries report null. Actions and listener registrations do nothing. loadGoodsEntries is
 * the only method that calls back, and it hands over an empty list; callers waiting on any other
 * callback never hear back.
 */
package com.taltalia.myeditor.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.module.iap.GoodsSelector;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TagOrder;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so repeated calls always give the same answers.
 */
public class NoOpAppDelegate implements AppCallback {
    @Override
    public boolean isVipEnabled() {
        return false;
    }
    @Override
    public android.graphics.drawable.Drawable applyVipBadge(android.graphics.drawable.Drawable d) {
        return null;
    }
    @Override
    public void openVipPage(Activity a) {
    }
    @Override
    public void showVipBanner(Activity a, int tag, boolean smallSize) {
    }
    @Override
    public void showTemplateVip(Activity a, long templateId) {
    }
    @Override
    public void showPrivacyClickDialog(Activity a, View.OnClickListener cb) {
    }
    @Override
    public void launchPaidPage(Activity source, String productId, String callback) {
    }
    /**
     * The listener is never invoked, so a caller waiting on the login result keeps waiting.
     */
    @Override
    public void requestLogin(Context context, ResultListener listener) {
    }
    /**
     * The callback is dropped, not stored, so it never fires.
     */
    @Override
    public void addLoginListener(VipPageHost.LoginCallback callback) {
    }
    @Override
    public void addLoginListenerWithFlag(VipPageHost.LoginCallback callback, boolean reLogin) {
    }
    /**
     * The goods list callback is discarded, so no pay result is ever delivered through it.
     */
    @Override
    public void setPayCallback(GoodsSelector.GoodsListCallback callback) {
    }
    /**
     * Without a host there is no goods config: the callback gets an empty list.
     */
    @Override
    public void loadGoodsEntries(GoodsSelector.EntriesCallback callback) {
        // A null callback is ignored; otherwise it is called at once on the calling thread with a
        // new empty ArrayList, never null, so receivers can iterate it directly.
        if (callback != null) {
            callback.onEntriesLoaded(new java.util.ArrayList<GoodsSelector.GoodsEntry>());
        }
    }
    @Override
    public void logPurchase(String productType, double price, String currencyCode) {
    }
    @Override
    public void trackRevenue(String sku, String skuType, java.math.BigDecimal price, java.util.Currency currency) {
    }
    /**
     * Returns null, not an empty list: callers must check for null before iterating.
     */
    @Override
    public List<WeakReference<Activity>> getActivityStack() {
        return null;
    }
    @Override
    public int getLaunchCount() {
        return 0;
    }
    @Override
    public List<PageElementResp.PageElementInfo> getPageElements() {
        return null;
    }
    /**
     * The only boolean here that answers true, so code branching on it takes its true branch even
     * with this delegate.
     */
    @Override
    public boolean isRenewVersion() {
        return true;
    }
    @Override
    public boolean isPaidUser() {
        return false;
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
        return null;
    }
    /**
     * Returns no Single at all, so subscribing to the result throws NullPointerException; callers
     * must check for null first.
     */
    @Override
    public Single<JSONObject> getVipInfoRx() {
        return null;
    }
    @Override
    public boolean isAdFree() {
        return false;
    }
    /**
     * Returns null here, and executeTodo below does nothing with any param it is given.
     */
    @Override
    public TODOParamModel getTodoParam() {
        return null;
    }
    @Override
    public boolean isTodoPending() {
        return false;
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
        return false;
    }
    @Override
    public boolean isCouponAvailable() {
        return false;
    }
    /**
     * Reports 0, so callers comparing modes fall into whichever branch handles 0.
     */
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
    public String getDeviceId() {
        return null;
    }
    @Override
    public boolean isBannerVisible() {
        return false;
    }
    @Override
    public boolean isDebugMode() {
        return false;
    }
    @Override
    public String getAppVersionName() {
        return null;
    }
    @Override
    public void showRenewDialog() {
    }
    @Override
    public void hideRenewDialog() {
    }
    @Override
    public String getRenewText() {
        return null;
    }
    @Override
    public boolean isRenewEnabled() {
        return false;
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
        return false;
    }
    @Override
    public void setPreference(String key, String value) {
    }
    @Override
    public void handlePerformResult(VipPerformResp vipPerformResp) {
    }
    /**
     * Like loadGoodsList and loadPriceList, never calls the callback, so neither success nor
     * failure arrives.
     */
    @Override
    public void loadGroupedGoods(ResultCallback<SparseArray<List<TagOrder>>> callback) {
    }
    @Override
    public void loadGoodsList(ResultCallback<List<TodoCard>> callback) {
    }
    /**
     * Ignores the requested state and reports false whatever is passed.
     */
    @Override
    public boolean toggleFeature(boolean state) {
        return false;
    }
    @Override
    public void executeTodo(Activity activity, TODOParamModel paramModel) {
    }
    @Override
    public void showLoginPage(Activity activity, boolean reLogin) {
    }
    @Override
    public void openTemplatePage(Activity activity, int templateId) {
    }
    @Override
    public void loadPriceList(ResultCallback<List<EventNotice>> callback) {
    }
    @Override
    public void trackEvent(String eventName, HashMap<String, String> params) {
        // No-op
    }
    @Override
    public Application getApplication() {
        return null;
    }
    /**
     * getApplication and getContext both return null here, so code that needs a Context must get
     * it elsewhere.
     */
    @Override
    public Context getContext() {
        return null;
    }
    @Override
    public String getCountryCode() {
        return null;
    }
    @Override
    public String getZoneCode() {
        return null;
    }
    @Override
    public String getFirebaseId() {
        return null;
    }
    @Override
    public Activity getTopActivity() {
        return null;
    }
    @Override
    public void showRechargePage(Activity activity, int sn) {
    }
    @Override
    public boolean isCommunitySupport() {
        return false;
    }
    @Override
    public boolean isHD4KSupport() {
        return false;
    }
    @Override
    public boolean isInChina() {
        return false;
    }
    @Override
    public boolean isYoungerMode() {
        return false;
    }
    /**
     * Takes a boxed Long but never reads it, so a null id also returns false without an unboxing
     * error.
     */
    @Override
    public boolean isTemplateFree(Long templateId) {
        return false;
    }
    @Override
    public void logException(Throwable throwable) {
    }
    @Override
    public View createBannerView(ViewGroup parent, int templateId) {
        return null;
    }
    @Override
    public void setUserId(String oaid) {
    }
    /**
     * Like translateKey below, returns null rather than the key, so callers that display the
     * result need their own fallback.
     */
    @Override
    public String getLocalizedName(String key) {
        return null;
    }
    /**
     * Every SKU reads as disabled and not purchased; recordSku stores nothing, so a recorded SKU
     * still reads as not purchased afterwards.
     */
    @Override
    public boolean isSkuEnabled(String sku) {
        return false;
    }
    @Override
    public boolean isSkuPurchased(String productKey) {
        return false;
    }
    @Override
    public void recordSku(String productKey) {
    }
    @Override
    public String translateKey(String key) {
        return null;
    }

    @Override
    public void setTabIndex(int tabIndex) {

    }

    /**
     * Returns null rather than an empty map for every tabIndex; setTabIndex above keeps no index.
     */
    @Override
    public Map<String, String> getTabParams(int tabIndex) {
        return null;
    }

    /**
     * Ignores pageType, and no page opens.
     */
    @Override
    public void startHybridPage(String pageType) {

    }
}
