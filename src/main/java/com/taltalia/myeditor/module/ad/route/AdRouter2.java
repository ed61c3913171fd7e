package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.ads.listener.NativeAdsListener;
import com.taltalia.myeditor.module.ad.nativead.NativeAdLoader;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

/**
 * The app's entry to the ad mediation: placements are addressed by their position number (9, 19,
 * 30, 43, 50 ...). Requests go to AdConfigManager, which checks ad-free / younger mode and queues
 * the listener of each position; a position that has an ad ready hands out its view through
 * getAdView. The ad SDKs behind it never fill in this build, so isAdAvailable stays false and
 * listeners hear that a load did not succeed.
 */
public final class AdRouter2 {

    /** Called once an ad for the position has loaded. */
    public interface AdLoadListener {
        void onAdLoadComplete();
    }

    private static final class Holder {
        static final AdRouter2 INSTANCE = new AdRouter2();
    }

    private final SparseArray<NativeAdsListener> listeners = new SparseArray<>();
    private final SparseArray<AdLoadListener> loadListeners = new SparseArray<>();
    private WeakReference<Activity> attachedActivity = new WeakReference<>(null);
    private int attachedPosition = -1;

    private boolean adPaused;
    private boolean adShown;
    private boolean editorForeground;
    private boolean leaveEditor;
    private boolean returnToHome;
    private boolean visible = true;
    private String adScene = "";

    private AdRouter2() {
    }

    public static AdRouter2 getInstance() {
        return Holder.INSTANCE;
    }

    private AdConfigManager manager() {
        return AdConfigManager.getInstance();
    }

    public void init(Context context, AdConfigManager.InitListener2 listener) {
        manager().initAds(context, listener);
        manager().refreshAds(false);
    }

    // ======================================= listeners =======================================

    public synchronized void setNativeAdsListener(int position, NativeAdsListener listener) {
        if (listener == null) {
            listeners.remove(position);
        } else {
            listeners.put(position, listener);
        }
    }

    public void setListener(int position, NativeAdsListener listener) {
        setNativeAdsListener(position, listener);
    }

    public synchronized void setAdListener(int position, AdLoadListener listener) {
        if (listener == null) {
            loadListeners.remove(position);
        } else {
            loadListeners.put(position, listener);
        }
    }

    private synchronized NativeAdsListener listenerOf(int position) {
        return listeners.get(position);
    }

    /** Tells the position's listeners the outcome of a load: an ad is available or it is not. */
    private void deliver(int position) {
        boolean available = manager().isAdAvailable(position);
        NativeAdsListener listener = listenerOf(position);
        if (listener != null) {
            AdPositionInfoParam param = new AdPositionInfoParam();
            listener.onAdStartLoad(param);
            listener.onAdLoaded(param, available, available ? "" : "no fill");
        }
        AdLoadListener loadListener;
        synchronized (this) {
            loadListener = loadListeners.get(position);
        }
        if (available && loadListener != null) {
            loadListener.onAdLoadComplete();
        }
    }

    // ======================================== loading ========================================

    /** Loads the position's ad; the listener hears the result. */
    public void loadAd(int position, NativeAdsListener listener) {
        setNativeAdsListener(position, listener);
        request(position);
    }

    public void loadAd(Context context, int position) {
        request(position);
    }

    private void request(int position) {
        NativeAdsListener listener = listenerOf(position);
        if (listener != null) {
            // Refused while ad-free or while the position was recently removed.
            if (!manager().requestNativeAd(position, listener)) {
                listener.onAdLoaded(new AdPositionInfoParam(), false, "ad free");
                return;
            }
        }
        deliver(position);
    }

    public void preloadAd(Context context, int position) {
        if (manager().isAdFree()) {
            return;
        }
        manager().onPositionChanged(position);
    }

    /** Preloads the rewarded ad that unlocks content (position 19). */
    public void preloadAd(Context context) {
        preloadAd(context, 19);
    }

    public void prepareAd(Activity activity) {
        attachActivity(activity);
        preloadAd(activity, 19);
    }

    public Observable<View> loadNativeAd(Fragment fragment) {
        return NativeAdLoader.getInstance().loadNativeAd(fragment);
    }

    public boolean isAdAvailable(int position) {
        return !manager().isAdFree() && manager().isAdAvailable(position);
    }

    public View getAdView(Context context, int position) {
        if (manager().isAdFree()) {
            return null;
        }
        return manager().pollCachedView(position);
    }

    public View getNativeAdView(int position) {
        return getAdView(null, position);
    }

    public synchronized void releasePosition(int position) {
        listeners.remove(position);
        loadListeners.remove(position);
        if (attachedPosition == position) {
            attachedPosition = -1;
        }
        manager().onPositionChanged(position);
    }

    /** The provider (mediation network) name for the order number the SDK reported. */
    public String getProviderName(String providerOrder) {
        String name = manager().getAdConfig(providerOrder);
        return name != null ? name : providerOrder;
    }

    // ======================================== showing ========================================

    public void attachActivity(Activity activity) {
        attachedActivity = new WeakReference<>(activity);
    }

    public void attachActivity(int position, Activity activity) {
        attachedPosition = position;
        attachActivity(activity);
    }

    /** Ties the home/back ad to the fragment's activity. */
    public void register(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            attachActivity(fragment.getActivity());
        }
    }

    public void show(Activity activity, int position) {
        if (activity == null || !isAdAvailable(position) || adPaused) {
            return;
        }
        manager().showAdAt(activity, position);
        adShown = true;
    }

    /** Shows the position's ad on the activity attached last. */
    public void showAd(int position) {
        show(attachedActivity.get(), position);
    }

    // ======================================== state ========================================

    public void setAdPaused(boolean paused) {
        adPaused = paused;
    }

    public void setAdShown(boolean shown) {
        adShown = shown;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setEditorForeground(boolean foreground) {
        editorForeground = foreground;
    }

    public void setLeaveEditor(boolean leave) {
        leaveEditor = leave;
    }

    public void setReturnToHome(boolean value) {
        returnToHome = value;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setAdScene(String scene) {
        adScene = scene == null ? "" : scene;
    }
}
