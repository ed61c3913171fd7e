/*
 * Refreshes the app's remote configuration and drops any refresh asked for while one is in flight.
 * refreshAppConfig builds a cache key from the user, device, region, click id and organic state,
 * and skips the network call when the cache is valid for that key, unless forced. Otherwise
 * AppConfigRequester fetches JSON, which is written to AppConfigCache, saved through AppConfig and
 * pushed to observers with type 2. New observers get the cached JSON at once with type 1.
 */
package com.taltalia.myeditor.origin.appconfig;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.apicore.XYErrorResponse;
import com.taltalia.myeditor.apicore.ApiErrorUtils;
import com.taltalia.myeditor.app.ActivityTracker;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.channel.ChannelHelper;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.router.app.config.AppConfigObserver;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

class AppConfigManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    private static volatile AppConfigManager instance;
    private AppConfigCache cache;
    private AppConfigNotifier observers;
    private AppConfigRequester requester;
    /**
     * True from subscription until onSuccess or onError runs, so refreshes requested meanwhile
     * return at once and are dropped rather than queued.
     */
    private boolean working = false;

    private AppConfigManager() {
        this.cache = new AppConfigCache();
        this.observers = new AppConfigNotifier();
        this.requester = new AppConfigRequester();
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    void refreshAppConfig(boolean force, boolean shouldPrefetchGoods) {
        LogUtilsV2.i("AppConfig: refreshAppConfig isWorking = " + working);
        if (this.working) {
            return;
        }

        final Context context = VivaBaseApplication.getInstance();
        String userId = UserServiceProxy.getUserId();
        String duid = DeviceUserProxy.getDuid();
        String countryCode = AppStateModel.getInstance().getCountryCode();
        String zoneCode = AppStateModel.getInstance().getZoneCode();
        String srcClickId = ClickUtils.getClickId();
        // The key's last part is the negation of AppServiceProxy.isNonOrganic(), written as "true"
        // or "false", so a change of that flag changes the key and misses the cache.
        boolean isNonOrganic = !AppServiceProxy.isNonOrganic();
        final String cacheKey = AppConfigCache.buildKey(userId, duid, zoneCode, srcClickId, countryCode, String.valueOf(isNonOrganic));

        // A cache hit still triggers the goods prefetch, since no request callback will run to do
        // it later.
        if (!force && this.cache.isCacheValid(cacheKey)) {
            VipGoodsLoader.prefetchGoods();
            return;
        }

        // Only organic installs that asked for it prefetch before the request, and with the flag
        // unchanged they do not prefetch again in the callbacks. Every other case prefetches once
        // the request ends.
        if (shouldPrefetchGoods) {
            boolean isOrganic = !AppServiceProxy.isNonOrganic();
            if (isOrganic) {
                VipGoodsLoader.prefetchGoods();
            }
        }

        boolean isColdStart = false;
        if (ActivityTracker.getInstance().getTopActivityRef() == null) {
            isColdStart = true;
        }
        String channelId = ChannelHelper.getChannelId(context);

        this.requester.requestConfig(channelId, userId, duid, countryCode, srcClickId, isColdStart)
                .subscribe(new SingleObserver<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AppConfigManager.this.working = true;
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        // The JSON object is turned back into a string; an empty string counts as
                        // a failed result, which is still reported but neither cached nor pushed
                        // to observers.
                        String jsonStr = new Gson().toJson(json);
                        boolean result = !TextUtils.isEmpty(jsonStr);
                        if (result) {
                            LogUtilsV2.i("AppConfig: result : " + jsonStr);
                            if (cache != null) {
                                cache.setConfigJson(jsonStr);
                                cache.setCacheKey(cacheKey);
                                cache.setTimestamp(System.currentTimeMillis());
                            }
                            // 更新App Config数据
                            AppConfig.getInstance().save(VivaBaseApplication.getInstance(), jsonStr);
                            if (observers != null) {
                                observers.notifyObservers(2, jsonStr);
                            }
                        }
                        // Cleared on both success and error; otherwise every later refresh would
                        // return at the guard.
                        working = false;
                        AppConfigReporter.reportResult(result, json);
                        if (!shouldPrefetchGoods || AppServiceProxy.isNonOrganic()) {
                            VipGoodsLoader.prefetchGoods();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        boolean hasReported = false;
                        try {
                            // API errors are reported by error code. When conversion returns null
                            // or throws, class name and message are sent instead, e.g.
                            // "SocketTimeoutException(timeout)", and a null message prints as
                            // "null".
                            XYErrorResponse err = ApiErrorUtils.toErrorResponse(e);
                            if (err != null) {
                                hasReported = true;
                                AppConfigReporter.reportError(err.errorCode, srcClickId, countryCode);
                            }
                        } catch (Exception ignored) {
                        }
                        if (!hasReported) {
                            String msg = e.getClass().getSimpleName() + "(" + e.getMessage() + ")";
                            AppConfigReporter.reportException(srcClickId, countryCode, msg);
                        }
                        working = false;
                        if (!shouldPrefetchGoods || AppServiceProxy.isNonOrganic()) {
                            VipGoodsLoader.prefetchGoods();
                        }
                    }
                });
    }

    void addObserver(AppConfigObserver observer) {
        if (observer == null) {
            return;
        }
        // The newcomer is first given the current cached JSON with type 1, then registered for
        // type 2 updates from later refreshes.
        observer.onChange(1, getConfigJson());
        this.observers.addObserver(observer);
    }

    String getConfigJson() {
        return this.cache.getConfigJson();
    }

}
