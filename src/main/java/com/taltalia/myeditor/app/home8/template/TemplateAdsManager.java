/*
 * Singleton that preloads native ads for four list slots and hands out ad views per group and item
 * position. getAd serves a view from a two-level cache (group, then item position) or asks
 * AdRouter2 for one. When no view is ready, the caller's listener waits in a queue under its item
 * position, and a finished preload makes dispatchAdView pass a new view to the oldest waiting
 * listener. The two load methods run at most once per current group position, as recorded in
 * firstInLoadedMap. setGroupPosition selects that group and the group recordAdShow counts, and
 * release empties all three maps.
 */
package com.taltalia.myeditor.app.home8.template;

import android.util.Log;
import android.view.View;

import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TemplateAdsManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TemplateAdsManager instance;
    /**
     * Starts at 0; it decides which group the load flags and recordAdShow apply to.
     */
    private int groupPosition = 0;

    /**
     * Outer keys are group positions and inner keys are item positions. Only non-null views are
     * stored, because cacheAdView returns early on null.
     */
    private Map<Integer, Map<Integer, View>> cachedAdViews = new ConcurrentHashMap<>();
    /**
     * Keyed by group position, so changing the group lets a new preload round run.
     */
    private Map<Integer, Boolean> firstInLoadedMap = new HashMap<>();
    /**
     * Keyed by list item position (3, 12, 21 or 30), not by placement id: cacheAdView passes item
     * positions in, and dispatchAdView converts a placement id back before looking up.
     */
    private Map<Integer, Queue<AdViewLoadListener>> adListenerMap = new HashMap<>();
    /**
     * Read once when the singleton is built, so changing the preference later has no effect on
     * logging until the process restarts.
     */
    private boolean canOutputAdLog = AppPreferencesSetting.getInstance().getAppSettingBoolean("key_pref_can_output_ad_log", false);


    /**
     * The same listener is queued at most once per item position, so one view reaches it at most
     * once from a queue. put runs after add so that a newly created queue is stored in the map.
     */
    private void cacheAdListener(int adPosition, AdViewLoadListener adViewLoadListener) {
        if (adViewLoadListener == null) {
            return;
        }
        if (adListenerMap == null) {
            adListenerMap = new HashMap<>();
        }
        Queue<AdViewLoadListener> adViewLoadListeners = null;
        if (adListenerMap.containsKey(adPosition)) {
            adViewLoadListeners = adListenerMap.get(adPosition);
        }
        if (adViewLoadListeners == null) {
            adViewLoadListeners = new ConcurrentLinkedQueue<>();
        }
        if (adViewLoadListeners.contains(adViewLoadListener)) {
            return;
        }
        adViewLoadListeners.add(adViewLoadListener);
        adListenerMap.put(adPosition, adViewLoadListeners);
        log("cacheAdListenerMap == " + adPosition);
    }


    public interface AdViewLoadListener {
        void onAdViewLoaded(View nativeAdView);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TemplateAdsManager getInstance() {
        if (null == instance) {
            synchronized (TemplateAdsManager.class) {
                if (null == instance) {
                    instance = new TemplateAdsManager();
                }
            }
        }
        return instance;
    }

    private TemplateAdsManager() {

    }

    public int getGroupPosition() {
        return groupPosition;
    }

    private void markFirstInLoaded() {
        if (firstInLoadedMap == null) {
            firstInLoadedMap = new HashMap<>();
        }
        // Marks only the current group; other groups still count as not loaded.
        firstInLoadedMap.put(groupPosition, true);
    }

    private Boolean isFirstInLoaded() {
        if (firstInLoadedMap == null) {
            return false;
        }
        // A missing key or a null value both count as not loaded.
        if (firstInLoadedMap.containsKey(groupPosition) && firstInLoadedMap.get(groupPosition) != null) {
            return firstInLoadedMap.get(groupPosition);
        }
        return false;
    }

    // Hands an ad view that is already cached for this group to another group that lacks one at this position.
    private void fillCacheAdView(int groupPosition, int itemPosition, View adView) {
        // If every other group already holds a view at this position, or no other group exists
        // yet, the view is not stored anywhere.
        if (cachedAdViews == null) {
            return;
        }
        Iterator iter = cachedAdViews.keySet().iterator();
        while (iter.hasNext()) {
            // Keys come in the ConcurrentHashMap's iteration order, so the group that receives the
            // view is the first match in that order, not necessarily the lowest number.
            int key = (int) iter.next();
            if (key == groupPosition) {
                continue;
            }
            if (!cachedAdViews.containsKey(key) || cachedAdViews.get(key) == null || !cachedAdViews.containsKey(key) || cachedAdViews.get(key) == null || !cachedAdViews.get(key).containsKey(itemPosition)) {
                log("fillCacheAdView == " + groupPosition + "/" + itemPosition);
                // The target group has no view at this position, so cacheAdView stores the view
                // there directly and passes no listener.
                cacheAdView(key, itemPosition, adView, null);
                break;
            }
        }
    }

    private boolean hasCachedAdView(int groupPosition, int itemPosition) {
        if (cachedAdViews == null || cachedAdViews.isEmpty()) {
            return false;
        }
        if (!cachedAdViews.containsKey(groupPosition)) {
            return false;
        }
        Map<Integer, View> itemMap = cachedAdViews.get(groupPosition);
        if (itemMap == null || itemMap.isEmpty()) {
            return false;
        }
        if (!itemMap.containsKey(itemPosition)) {
            return false;
        }
        // A key with a null value is treated as empty.
        if (itemMap.get(itemPosition) == null) {
            return false;
        }
        return true;
    }

    // Maps a list item position to its ad placement id.
    private int toAdPosition(int itemPosition) {
        // Positions outside the four listed ones fall back to 54; for example, item 12 gives 55
        // and item 5 gives 54.
        int adPosition = 54;
        switch (itemPosition) {
            case 3:
                adPosition = 54;
                break;
            case 12:
                adPosition = 55;
                break;
            case 21:
                adPosition = 56;
                break;
            case 30:
                adPosition = 57;
                break;
        }
        return adPosition;
    }

    // Maps an ad placement id back to its list item position.
    private int getRealItemPosition(int adPosition) {
        // This is the inverse of toAdPosition for 54 to 57; any other id falls back to item
        // position 3.
        int itemPosition = 3;
        switch (adPosition) {
            case 54:
                itemPosition = 3;
                break;
            case 55:
                itemPosition = 12;
                break;
            case 56:
                itemPosition = 21;
                break;
            case 57:
                itemPosition = 30;
                break;
        }
        return itemPosition;
    }

    private void log(String msg) {
        if (canOutputAdLog) {
            Log.e("TemplateAdsMgr", msg);
        }
    }

    private void preloadAd(final int adPosition) {
        // When the router reports a finished load, the same placement id goes to dispatchAdView,
        // which feeds a waiting listener.
        AdRouter2.getInstance().setAdListener(adPosition, new AdRouter2.AdLoadListener() {
            @Override
            public void onAdLoadComplete() {
                dispatchAdView(adPosition);
            }
        });
        AdRouter2.getInstance().loadAd(ApplicationBase.getAppContext(), adPosition);
    }

    public View getAd(int groupPosition, int itemPosition, AdViewLoadListener adViewLoadListener) {

        // For example, getAd(1, 12, l) with nothing cached asks for placement 55. If that returns
        // null, l waits under item 12 and null is returned; a later load of 55 delivers a view to
        // l.
        View adView = null;
        if (cachedAdViews != null && cachedAdViews.containsKey(groupPosition)) {
            Map<Integer, View> itemMap = cachedAdViews.get(groupPosition);
            if (itemMap != null && itemMap.containsKey(itemPosition)) {
                adView = itemMap.get(itemPosition);
                log("getAd from cache ==" + groupPosition + "/" + itemPosition + "adView =" + adView);
                // Cached views are returned without checking the router again.
                return adView;
            } else {
                adView = AdRouter2.getInstance().getNativeAdView(toAdPosition(itemPosition));
                log("getMultiNativeAd ==" + groupPosition + "/" + itemPosition + "adView =" + adView);
                // A non-null view is cached for this group; a null view queues the listener
                // instead.
                cacheAdView(groupPosition, itemPosition, adView, adViewLoadListener);
                return adView;
            }
        } else {
            adView = AdRouter2.getInstance().getNativeAdView(toAdPosition(itemPosition));
            log("getMultiNativeAd ==" + groupPosition + "/" + itemPosition + "adView =" + adView);
            cacheAdView(groupPosition, itemPosition, adView, adViewLoadListener);
        }

        return adView;
    }

    public void cacheAdView(int groupPosition, int position, View adView, final AdViewLoadListener adViewLoadListener) {
        if (adView == null) {
            // With no view, only the listener is kept, so a later preload can deliver to it;
            // nothing is cached.
            cacheAdListener(position, adViewLoadListener);
            return;
        }
        if (hasCachedAdView(groupPosition, position)) {
            log("cacheAdView hasCached == " + groupPosition + "/" + position);
            // An existing view for this group and position is never overwritten. The new view is
            // offered to another group instead, and the listener is dropped.
            fillCacheAdView(groupPosition, position, adView);
            return;
        }
        log("cacheAdView == " + groupPosition + "/" + position);
        if (cachedAdViews == null) {
            cachedAdViews = new ConcurrentHashMap<>();
        }

        Map<Integer, View> itemMap;
        if (!cachedAdViews.containsKey(groupPosition)) {
            itemMap = new HashMap<>();
        } else {
            itemMap = cachedAdViews.get(groupPosition);
            if (itemMap == null) {
                itemMap = new HashMap<>();
            }
        }
        itemMap.put(position, adView);
        // The inner map is put back so that a newly created one becomes part of the cache.
        cachedAdViews.put(groupPosition, itemMap);
    }

    public void loadAdFirstIn() {
        if (!NetworkUtils2.isNetworkAvailable(ApplicationBase.getAppContext(), true)) {
            log("loadAdFirstIn no network");
            return;
        }
        // When the user is VIP or getSessionTimeout returns 1, no ads load; this matches
        // shouldShowAd returning false.
        if (IapServiceHolder.getAssetsService().isVip() || FeatureConfig.getSessionTimeout() == 1) {
            return;
        }
        if (isFirstInLoaded()) {
            return;
        }
        log("loadAdFirstIn");
        // Placement 54 (item 3) is requested only when getSessionTimeout returns 0, which is also
        // the only case where shouldShowAd allows position 3. In that case 54 is requested five
        // times in total, and 55 to 57 once each.
        if (FeatureConfig.getSessionTimeout() == 0) {
            preloadAd(54);
        }
        preloadAd(55);
        preloadAd(56);
        preloadAd(57);

        if (FeatureConfig.getSessionTimeout() == 0){
            preloadAd(54);
            preloadAd(54);
            preloadAd(54);
            preloadAd(54);
        }
        // The flag is set once the requests have been sent, whether or not any of them loads.
        markFirstInLoaded();
    }

    /**
     * This uses the same gates and the same per-group flag as loadAdFirstIn, so once either one
     * runs for a group, the other returns early for that group.
     */
    public void loadAdForTemplateType() {
        if (!NetworkUtils2.isNetworkAvailable(ApplicationBase.getAppContext(), true)) {
            log("loadAdFirstIn no network");
            return;
        }
        if (IapServiceHolder.getAssetsService().isVip() || FeatureConfig.getSessionTimeout() == 1) {
            return;
        }
        if (isFirstInLoaded()) {
            return;
        }
        log("loadAdForTemplateType");
        preloadAd(55);
        preloadAd(56);
        preloadAd(57);
        markFirstInLoaded();
    }

    // Delivers a freshly loaded ad for the given placement to the oldest listener waiting at its item position.
    private void dispatchAdView(int adPosition) {
        if (adListenerMap == null) {
            log("handleAdListener mAdListenerMap null");
            return;
        }
        // For example, placement 56 maps to item 21, and the queue under 21 is read.
        int itemPosition = getRealItemPosition(adPosition);
        Queue<AdViewLoadListener> adViewLoadListeners = null;
        if (adListenerMap.containsKey(itemPosition)) {
            adViewLoadListeners = adListenerMap.get(itemPosition);
        }
        if (adViewLoadListeners == null || adViewLoadListeners.size() == 0) {
            log("handleAdListener adViewLoadListeners is empty");
            return;
        }

        // poll removes the listener before a view is fetched, so if getNativeAdView returns null,
        // that listener gets no callback and leaves the queue.
        AdViewLoadListener adViewLoadListener = adViewLoadListeners.poll();
        if (adViewLoadListener == null) {
            log("handleAdListener adViewLoadListener is null");
            return;
        }
        View view = AdRouter2.getInstance().getNativeAdView(adPosition);
        if (view == null) {
            log("handleAdListener view is null");
            return;
        }

        // The delivered view is handed only to the listener and is not added to cachedAdViews.
        adViewLoadListener.onAdViewLoaded(view);
    }

    public void recordAdShow(int position, int groupPostion) {
        if (!shouldShowAd(position)) {
            return;
        }
        // Shows are recorded only for the current group, and the item position is converted to its
        // placement id.
        if (groupPostion == this.groupPosition) {
            log("recordAdPlaceShow position = " + position + " groupPostion = " + groupPostion);
            AdActionTracker.recordAdPlaceShow(toAdPosition(position));
        }
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public boolean shouldShowAd(int position) {
        if (IapServiceHolder.getAssetsService().isVip() || FeatureConfig.getSessionTimeout() == 1) {
            return false;
        }
        // Position 3 shows only when getSessionTimeout returns 0; positions 12, 21 and 30 show in
        // any other non-VIP case.
        if (FeatureConfig.getSessionTimeout() == 0 && position == 3) {
            return true;
        }
        if (position == 12 || position == 21 || position == 30) {
            return true;
        }
        return false;
    }

    /**
     * The singleton and groupPosition stay as they are. Because the load flags are cleared, the
     * next load call can preload again.
     */
    public void release() {
        if (cachedAdViews != null) {
            cachedAdViews.clear();
        }
        if (firstInLoadedMap != null) {
            firstInLoadedMap.clear();
        }
        if (adListenerMap != null) {
            adListenerMap.clear();
        }
    }
}
