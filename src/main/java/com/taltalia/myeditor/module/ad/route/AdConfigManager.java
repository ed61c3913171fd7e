/*
 * Keeps one shared instance holding ad configuration and native-ad request state, with
 * per-position loading flags, queued NativeAdsListener objects and cached views, all in HashMaps
 * keyed by position. requestNativeAd queues a listener and, when that position's flag is false,
 * runs loadAdIfNeeded, which empties the queue and sets the flag back to false. fetchAdConfig
 * subscribes to AdConfigRepository for the host's country code; each delivered list goes to the
 * callback and is then saved to the "AdConfig" file cache. loadConfigFromCache reads that cache
 * back and falls back to built-in defaults when it is empty.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.taltalia.moblie.component.qvadconfig.AdConfigRepository;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;
import com.taltalia.myeditor.ads.listener.BaseAdListener;
import com.taltalia.myeditor.ads.listener.NativeAdsListener;
import com.taltalia.myeditor.ads.listener.RealAdActionListener;
import com.taltalia.myeditor.ads.listener.VideoRewardListener;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.filecache.FileCacheV2;
import com.taltalia.myeditor.module.ad.RemovedAdStore;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.router.iap.IapServiceProxy;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;
import com.galtafen.framework.VersionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class AdConfigManager {

    private static final String TAG = "k";
    /**
     * Created empty in the constructor and only read, by getAdConfig, within this class.
     */
    private Map<String, String> adConfigMap;
    private RealAdActionListener actionListener;
    /**
     * Passed to onAdEvent on each load; no line in this class assigns it, so it holds null.
     */
    private BaseAdListener baseListener;
    /**
     * No line in this class assigns it, so it keeps its default of false; refreshAds returns early
     * only when it is true and force is false.
     */
    private boolean forceRefresh;
    /**
     * Busy flag per position; ensureLoadingFlag fills a missing key with false, and loadAdIfNeeded
     * writes false after every run.
     */
    private Map<Integer, Boolean> loadingFlags;
    /**
     * Listeners waiting on each position, appended by requestNativeAd and cleared by
     * loadAdIfNeeded when the list is not empty.
     */
    private Map<Integer, ArrayList<NativeAdsListener>> pendingListeners;
    /**
     * Views kept per position and taken from the front of the list by pollCachedView; the
     * constructor creates the map empty.
     */
    private Map<Integer, ArrayList<View>> cachedViews;

    /**
     * Package-private entry point used by AdActionDispatcher; pageId is accepted but not passed to
     * AdActionTracker.
     */
    static void dispatchAction(int code, int value, int pageId, String reason) {
        AdActionTracker.trackAction(code, value, reason);
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, on the
     * first getInstance call, and the JVM runs class initialization only once even across threads.
     */
    private static class InstanceHolder {
        static final AdConfigManager instance = new AdConfigManager();
    }

    /**
     * Builds one AdConfig per position listed for the type in buildPositionMap; for example, type
     * 2 maps to [30] and gives one config with dispPos "30", while types 7 and 8, or any type on
     * an internal build, give an empty list.
     */
    private List<AdConfigResp.AdConfig> getConfigsForType(int type) {
        SparseArray<List<Integer>> dispMap = buildPositionMap();
        List<Integer> adIds = dispMap.get(type);
        List<AdConfigResp.AdConfig> configs = new ArrayList<>();
        if (adIds == null || adIds.isEmpty()) {
            return configs;
        }
        for (Integer pos : adIds) {
            AdConfigResp.AdConfig config = buildAdConfig(type, pos);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * Starts a load only if a listener is queued. The load answers before it returns (the router
     * hands the answer to the listeners), so the queue is emptied and the position is idle again
     * for the next request.
     */
    private void loadAdIfNeeded(int type) {
        // Creating the list first keeps the get below from returning null when no request has
        // touched this position yet.
        ensureListenerList(type);
        ArrayList<NativeAdsListener> listenerList = pendingListeners.get(type);
        boolean hasListeners = listenerList.size() > 0;
        if (hasListeners) {
            // The boolean from canShowAdAt is not used, and the queue is cleared right after these
            // two calls.
            onAdEvent(type, baseListener);
            canShowAdAt(BaseApplicationLifeCycle.getApplication()
                    .getApplicationContext(), type);
            listenerList.clear();
        }
        // Reset even when nothing was queued, so the next requestNativeAd for this position starts
        // a load again.
        loadingFlags.put(type, false);
    }

    private void ensureListenerList(int code) {
        if (!pendingListeners.containsKey(code)) {
            pendingListeners.put(code, new ArrayList<NativeAdsListener>());
        }
    }

    private void ensureLoadingFlag(int position) {
        if (!loadingFlags.containsKey(position)) {
            loadingFlags.put(position, false);
        }
    }

    private void setRefreshing(Boolean flag) {
    }

    /**
     * Private, so the holder's instance is the only one; the four maps start empty, and the
     * listener fields stay null.
     */
    private AdConfigManager() {
        adConfigMap = new HashMap<>();
        loadingFlags = new HashMap<>();
        pendingListeners = new HashMap<>();
        cachedViews = new HashMap<>();
    }

    public static AdConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 从缓存取广告配置信息
     */
    private List<AdConfigResp.AdConfig> loadConfigFromCache() {
        // Reads the list written by saveConfigCache under the same "AdConfig" name and type token,
        // and hands the result to the repository.
        LogUtilsV2.e("-- ad --  getAdInfoListFromDB ------------- ");
        // The anonymous TypeToken subclass keeps the full generic type List<AdConfig> at runtime,
        // which List.class alone would lose to erasure.
        Type typeToken = new TypeToken<List<AdConfigResp.AdConfig>>() {
        }.getType();
        FileCacheV2<List<AdConfigResp.AdConfig>> cache = new FileCacheV2
                .Builder<List<AdConfigResp.AdConfig>>(
                BaseApplicationLifeCycle.getApplication(),
                "AdConfig",
                typeToken
        ).build();
        List<AdConfigResp.AdConfig> cached = cache.getCacheSync();
        // Null and empty are treated alike: both use the defaults and set key_default_config to
        // true, while a non-empty cache sets it to false.
        if (cached == null || cached.isEmpty()) {
            cached = buildDefaultConfigs();
            AdPrefs.getInstance().setBoolean("key_default_config", true);
        } else {
            AdPrefs.getInstance().setBoolean("key_default_config", false);
        }
        // The repository gets the list in both cases, so it also sees the defaults when nothing
        // was cached.
        AdConfigRepository.Companion.getInstance().setCachedConfigs(cached);
        return cached;
    }

    /**
     * Concatenates per-type configs in the fixed order 0, 2, 4, 1, 7, 8, 5; a regular build yields
     * 25 + 1 + 2 + 2 + 0 + 0 + 1 = 31 configs, and an internal build yields none.
     */
    private List<AdConfigResp.AdConfig> buildDefaultConfigs() {
        List<AdConfigResp.AdConfig> configs = new ArrayList<>();
        configs.addAll(getConfigsForType(0));
        configs.addAll(getConfigsForType(2));
        configs.addAll(getConfigsForType(4));
        configs.addAll(getConfigsForType(1));
        configs.addAll(getConfigsForType(7));
        configs.addAll(getConfigsForType(8));
        configs.addAll(getConfigsForType(5));
        return configs;
    }

    private SparseArray<List<Integer>> buildPositionMap() {
        SparseArray<List<Integer>> dispConfigMap = new SparseArray<>();
        // Internal builds get an empty map, so buildDefaultConfigs returns an empty list for them.
        if (VersionInfo.getInstance().isInternalBuild()) {
            return dispConfigMap;
        }
        dispConfigMap.put(1, Arrays.asList(19, 42));
        dispConfigMap.put(4, Arrays.asList(21, 43));
        dispConfigMap.put(2, Arrays.asList(30));
        dispConfigMap.put(0, Arrays.asList(
                50, 54, 55, 56, 57, 9, 10, 11, 12, 13, 15, 16, 18, 20, 22, 23, 24, 25, 26,
                27, 29, 32, 34, 36, 37
        ));
        dispConfigMap.put(5, Arrays.asList(53));
        return dispConfigMap;
    }

    /**
     * Wraps a type and position into one AdConfig with one AdInfo per id; for example, (1, 19)
     * gives disptype 1, dispPos "19" and a single AdInfo with code "2".
     */
    private AdConfigResp.AdConfig buildAdConfig(int adType, int value) {
        List<Integer> adIds = getAdIdsForPosition(adType, value);
        if (adIds.isEmpty()) {
            return null;
        }

        AdConfigResp.AdConfig config = new AdConfigResp.AdConfig();
        config.setDisptype(adType);
        config.setDispPos(String.valueOf(value));
        List<AdConfigResp.AdInfo> adInfoList = new ArrayList<>();
        for (Integer idValue : adIds) {
            AdConfigResp.AdInfo info = new AdConfigResp.AdInfo();
            int adId = idValue;
            info.setCode(String.valueOf(adId));
            adInfoList.add(info);
        }
        config.setAd(adInfoList);
        return config;
    }

    /**
     * Returns a new list holding only 2, whatever the arguments.
     */
    private List<Integer> getAdIdsForPosition(int adType, int value) {
        List<Integer> adIds = new ArrayList<>();
        adIds.add(2);
        return adIds;
    }

    /**
     * Logs the Ad_get_config event with resultCode set to "true" or "false" by String.valueOf.
     */
    private void trackConfigResult(boolean success) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resultCode", String.valueOf(success));
        UserBehaviorLog.onKVEvent("Ad_get_config", params);
    }

    /**
     * Must use the same "AdConfig" name and type token as loadConfigFromCache, or the next read
     * would not find this list.
     */
    private void saveConfigCache(Context ctx, List<AdConfigResp.AdConfig> configs) {
        Type typeToken = new TypeToken<List<AdConfigResp.AdConfig>>() {
        }.getType();
        FileCacheV2<List<AdConfigResp.AdConfig>> cache = new FileCacheV2
                .Builder<List<AdConfigResp.AdConfig>>(
                ctx.getApplicationContext(),
                "AdConfig",
                typeToken
        ).build();
        cache.saveCache(configs);
    }

    /**
     * 从配置中取出对应的广告信息
     *
     * @param adCodeStr 广告位标识符
     */
    public String getAdConfig(String adCodeStr) {
        return adConfigMap.get(adCodeStr);
    }

    public View pollCachedView(int position) {
        // Returns null when the position has no list or an empty one; each view is removed as it
        // is returned, so it is handed out only once.
        if (cachedViews.containsKey(position) &&
                cachedViews.get(position).size() > 0) {
            return cachedViews.get(position).remove(0);
        }
        return null;
    }

    public void showRewardAd(Activity act, int value, VideoRewardListener listener) {
    }

    public void showInitAd(Activity act, InitListener2 initListener2) {
    }

    /**
     * 获取广告配置信息
     */
    public void fetchAdConfig(final Context ctx, final ConfigLoadCallback callback) {
        // The country code comes from the host installed through AdHostProvider; the NoOpAdHost
        // default returns null here.
        String countryCode = AdHostProvider.getInstance().getCountryCode();
        // No scheduler is chosen here, so the observer methods run on whatever thread the
        // repository's observable emits on.
        AdConfigRepository.Companion.getInstance().getConfigs(ctx, countryCode)
                .subscribe(new io.reactivex.observers.DisposableObserver<List<AdConfigResp.AdConfig>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The callback has no failure method and is not called, so a failure shows
                        // only as resultCode false in the log.
                        trackConfigResult(false);
                    }

                    @Override
                    public void onNext(List<AdConfigResp.AdConfig> configs) {
                        // The callback receives the list first; clearing key_default_config and
                        // saving the list then let the next loadConfigFromCache return this list
                        // instead of the defaults.
                        if (callback != null) {
                            callback.onSuccess(configs);
                        }
                        AdPrefs.getInstance().setBoolean("key_default_config", false);
                        saveConfigCache(ctx, configs);
                        setRefreshing(false);
                        trackConfigResult(true);
                    }
                });
    }

    /**
     * Success-only callback; fetchAdConfig accepts null and checks for it before each call.
     */
    public interface ConfigLoadCallback {
        void onSuccess(List<AdConfigResp.AdConfig> configs);
    }

    public void initAds(Context ctx, AdConfigManager.InitListener2 listener) {

    }

    /**
     * Returns false without queueing when isAdFree is true or the position was recently removed;
     * true means the listener was queued, not that an ad is ready.
     */
    public boolean requestNativeAd(int position, NativeAdsListener listener) {
        if (isAdFree() || RemovedAdStore.isRecentlyRemoved(position)) {
            return false;
        }
        // The flag must exist because the get below is unboxed to boolean, and the list must exist
        // because it is appended to.
        ensureLoadingFlag(position);
        ensureListenerList(position);
        ArrayList<NativeAdsListener> listenerList = pendingListeners.get(position);
        listenerList.add(listener);
        // A request for an idle position starts a load; one made while a load runs just queues.
        if (!loadingFlags.get(position)) {
            loadAdIfNeeded(position);
        }
        return true;
    }

    public boolean canShowAdAt(Context ctx, int position) {
        return false;
    }

    public boolean isAdFree() {
        // Younger mode is checked first, so in that mode the purchase service is never asked.
        boolean abroadYoungerMode = AdHostProvider.getInstance().isYoungerMode();
        if (abroadYoungerMode) {
            return true;
        }
        Object execute = IapServiceProxy.execute("isPurchasedAd");
        // No answer (no purchase service) means the ad removal was not bought.
        return Boolean.TRUE.equals(execute);
    }

    public void onAdEvent(int code, Object ev) {
    }

    public void showAdAt(Activity act, int value) {
    }

    public boolean isAdAvailable(int position) {
        return false;
    }

    public void onPositionChanged(int position) {
    }

    public void refreshAds(boolean force) {
        // A non-forced refresh is skipped only while forceRefresh is true; the result of
        // isAdsEnabled is discarded.
        if (forceRefresh && !force) {
            return;
        }
        AdHostProvider.getInstance().isAdsEnabled();
        setRefreshing(true);
    }

    /**
     * Init callback: consumeInitTime gets a start time, an end time and a total time, and
     * onInitFinished gets a result string.
     */
    public interface InitListener2 {
        void consumeInitTime(long startTime, long endTime, long totalTime);

        void onInitFinished(String result);
    }

    public void onPositionReady(int position) {
    }
}
