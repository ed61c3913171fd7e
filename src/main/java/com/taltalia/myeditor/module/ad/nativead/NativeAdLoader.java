/*
 * Loads one native ad for ad id 50 as an RxJava Observable. loadNativeAd checks the loadable flag,
 * the fragment state and the provider list, then clears loadable and returns an Observable built
 * on AdSubscriber with a ten-second timeout. Subscribing calls loadAd, which registers a listener
 * with AdRouter2 and starts the load; the listener emits the ready view and completes, or errors
 * if the fragment is gone, and it logs show and click events.
 */
package com.taltalia.myeditor.module.ad.nativead;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import android.app.Activity;
import android.database.StaleDataException;
import android.util.Log;
import android.view.View;

import com.taltalia.myeditor.ads.entity.AdCloseReason;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.ads.listener.NativeAdsListener;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NativeAdLoader {
    /**
     * This gate is shared by every caller of the singleton; once loadNativeAd clears it, later
     * calls fail at once until it is set back to true.
     */
    public boolean loadable = true;

    /**
     * The holder class creates the instance lazily on the first getInstance call, and JVM class
     * initialization ensures there is only one.
     */
    private static class SingletonHolder {
        private static final NativeAdLoader INSTANCE = new NativeAdLoader();
    }

    private NativeAdLoader() {
    }

    public static NativeAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Click and show events carry the same keys: the current time in ms, the provider name and the
     * default locale's language.
     */
    private void trackClick(String adName) {
        Map<String, String> map = new HashMap<>();
        map.put("time_period", String.valueOf(System.currentTimeMillis()));
        map.put("platform", adName);
        map.put("language", Locale.getDefault().getLanguage());
        UserBehaviorLog.onKVEvent("Ad_Newdraft_Click", map);
    }
    private void trackShow(String adName) {
        Map<String, String> map = new HashMap<>();
        map.put("time_period", String.valueOf(System.currentTimeMillis()));
        map.put("platform", adName);
        map.put("language", Locale.getDefault().getLanguage());
        UserBehaviorLog.onKVEvent("Ad_Newdraft_Show", map);
    }

    /**
     * 加载原生广告
     */
    public Observable<View> loadNativeAd(Fragment fragment) {

        final FragmentActivity activity = fragment.getActivity();
        // The checks run in order: the loadable flag, then a destroyed fragment or missing
        // activity, then an empty provider list; each returns an error Observable without loading.
        if (!loadable) {
            return Observable.error(new IllegalStateException("当前不可加载广告"));
        } else if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || activity == null) {
            return Observable.error(new IllegalStateException("状态错误"));
        } else {
            AdActionTracker.onPositionRequested(50);
            if (EditorAnalytics.getListShowAds().isEmpty()) {
                return Observable.error(new StaleDataException("没有对应的广告提供商"));
            }
            final WeakReference fragmentRef = new WeakReference(fragment);
            // The flag is cleared before subscription, so it is used up even if the returned
            // Observable is never subscribed.
            loadable = false;
            // Nothing loads until subscription; if no item arrives within 10 seconds, the timeout,
            // scheduled on the main thread, signals a TimeoutException.
            return Observable.create(new AdSubscriber(this, fragmentRef, fragment, activity)).timeout(10, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    final void loadAd(WeakReference fragmentRef, Fragment hostFragment, FragmentActivity activity, ObservableEmitter<View> emitter) throws Exception {
        // The listener is set before the load call so that a load that reports at once still
        // reaches it.
        AdRouter2.getInstance().setNativeAdsListener(50, new NativeAdsListener() {
            @Override
            public void onAdStartLoad(AdPositionInfoParam param) {
            }

            @Override
            public void onAdLoaded(AdPositionInfoParam param, boolean cancel, String reason) {
                Fragment fragment = (Fragment) fragmentRef.get();
                Activity host = fragment != null ? fragment.getActivity() : null;

                // The weak reference shows whether the fragment is still reachable and attached,
                // while the strongly held hostFragment supplies the lifecycle check.
                if (fragment != null && host != null && hostFragment.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    View view = AdRouter2.getInstance().getAdView(host.getApplicationContext(), 50);
                    // A null view emits nothing, which leaves the Observable to end by timeout.
                    if (view != null) {
                        emitter.onNext(view);
                        emitter.onComplete();
                        trackShow(AdRouter2.getInstance().getProviderName(String.valueOf(param.providerOrder)));
                        Log.d("测试广告", "拿到了广告");
                    }
                } else {
                    // This error marks a fragment that was gone, detached or destroyed when the
                    // load finished.
                    emitter.onError(new StaleDataException("状态错误"));
                }

            }

            @Override
            public void onAdClosed(AdPositionInfoParam param) {
            }

            @Override
            public void onAdImpression(AdPositionInfoParam param) {
            }

            @Override
            public void onAdClicked(AdPositionInfoParam param) {
                trackClick(AdRouter2.getInstance().getProviderName(String.valueOf(param.providerOrder)));
            }
            @Override
            public void onCloseBtnClick(AdPositionInfoParam adPositionInfoParam, List<AdCloseReason> list) {

            }
        });
        AdRouter2.getInstance().loadAd(activity.getApplicationContext(), 50);
    }

}
