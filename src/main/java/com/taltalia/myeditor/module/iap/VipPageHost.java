/*
 * Host contract for the purchase module, served by the object IapManager2 returns: login, pay
 * logging, user and subscription state, page and goods loading, locale, device id, banners, SKU
 * records and hybrid pages. Callers reach it through the static getInstance, as
 * IapManager3.launchVipPage does when it chooses between the China renew pages and the overseas
 * VIP home.
 */
package com.taltalia.myeditor.module.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.module.AppEnvironment;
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

/**
 * Extends AppEnvironment, so isInChina, which IapManager3 calls through this type, comes from that
 * interface.
 */
public interface VipPageHost extends AppEnvironment {

    /** The host the app installed (IapManager2 hands on to it). */
    static VipPageHost getInstance() {
        // Static interface method, so implementers do not inherit it; each call asks IapManager2
        // again.
        return IapManager2.getInstance();
    }

    boolean isVipEnabled();

    Drawable applyVipBadge(Drawable vipIcon);

    void openVipPage(Activity activity);

    void showVipBanner(Activity activity, int type, boolean isFullScreen);

    void showTemplateVip(Activity activity, long ttidLong);

    void showPrivacyClickDialog(Activity activity, View.OnClickListener listener);

    void launchPaidPage(Activity activity, String entrance, String item);

    // ---- Login ----

    interface LoginCallback {
        /**
         * Listener type accepted by both addLoginListener methods; the flag variant also states
         * whether the login is internal.
         */
        void onLoginRequired();
        void onLoginSuccess();
    }

    void requestLogin(Context context, ResultListener resultListener);

    void addLoginListener(LoginCallback listener);

    void addLoginListenerWithFlag(LoginCallback listener, boolean isInternalLogin);

    // ---- Pay ----

    void setPayCallback(GoodsSelector.GoodsListCallback callback);

    /**
     * The first of two revenue hooks: this one takes a double price and a currency string, while
     * trackRevenue takes a BigDecimal amount and a java.util.Currency.
     */
    void logPurchase(String goodsId, double price, String currency);

    void trackRevenue(String goodsId, String itemName, BigDecimal amount, Currency currency);

    // ---- Activity Stack ----

    List<WeakReference<Activity>> getActivityStack();

    // ---- Launch ----

    int getLaunchCount();

    // ---- Page ----

    List<PageElementResp.PageElementInfo> getPageElements();

    // ---- User Status ----

    boolean isRenewVersion();
    boolean isPaidUser();
    boolean isTrialUser();
    boolean isSubscriber();
    void refreshUserState();
    String getUserLabel();
    Single<JSONObject> getVipInfoRx();
    boolean isAdFree();
    TODOParamModel getTodoParam();
    boolean isTodoPending();
    boolean isPromotionActive();
    String getPromotionText();
    void clearPromotion();
    boolean isGuideShown();
    boolean isCouponAvailable();
    /**
     * IapManager3 treats mode 1 as the try variant when choosing icons, and any other value as
     * VIP.
     */
    int getTryMode();
    boolean isTrialExpired();
    boolean isVipExpiringSoon();
    boolean isUpgradeAvailable();
    boolean isBannerVisible();
    void showRenewDialog();
    void hideRenewDialog();
    String getRenewText();
    boolean isRenewEnabled();
    boolean isRenewPending();
    boolean isRenewRequired();
    boolean isLegacyUser();

    // ---- Perform ----

    void handlePerformResult(VipPerformResp vipPerformResp);

    /**
     * Results come back through the callback, grouped by int key in a SparseArray.
     */
    void loadGroupedGoods(com.taltalia.myeditor.apicore.ResultCallback<SparseArray<List<TagOrder>>> resultCallback);

    void loadGoodsList(com.taltalia.myeditor.apicore.ResultCallback<List<TodoCard>> resultCallback);

    void executeTodo(Activity activity, TODOParamModel todoParam);

    void showLoginPage(Activity activity, boolean isFromCrown);

    void openTemplatePage(Activity activity, int groupCode);

    void loadPriceList(com.taltalia.myeditor.apicore.ResultCallback<List<EventNotice>> resultCallback);

    // ---- Context ----

    Application getApplication();

    // ---- Locale ----

    String getCountryCode();

    /** The app's current zone code (server zone of the user's region). */
    String getZoneCode();

    // ---- Device ----

    String getFirebaseId();

    void showRechargePage(Activity activity, int paramId);

    // ---- Community ----

    boolean isCommunitySupport();

    boolean isHD4KSupport();
    /**
     * IapManager3.isIapEnabled returns false whenever this is true.
     */
    boolean isYoungerMode();

    /**
     * Takes a boxed Long, so a null id can reach the implementation.
     */
    boolean isTemplateFree(Long ttidLong);

    // ---- Banner ----

    View createBannerView(ViewGroup parent, int viewId);

    String getLocalizedName(String itemName);

    boolean isSkuEnabled(String itemId);

    boolean isSkuPurchased(String itemId);

    void recordSku(String itemId);

    void setTabIndex(int tabIndex);

    Map<String, String> getTabParams(int type);

    // ---- Hybrid ----

    void startHybridPage(String url);
}
