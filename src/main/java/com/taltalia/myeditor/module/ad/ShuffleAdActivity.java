/*
 * Shows a native ad for ad id 9 inside a container and lets the user request a new one, reporting
 * analytics along the way. onCreate reads the is_from_gif_box preference, builds the handler and
 * views, then calls requestAd. requestAd hides the content, shows the loading animation, asks
 * AdRouter2 to load and queues message 1002 for three seconds later. ActivityHandler handles 1002
 * by pulling the loaded view from AdRouter2 and, if it is new, passing it to showAdView and
 * trackAdEvent. onStop reports how many requests were made, and onDestroy drops pending checks and
 * releases id 9.
 */
package com.taltalia.myeditor.module.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.taltalia.myeditor.module.ad.route.AdHostProvider;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.ad.event.AdStatistics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShuffleAdActivity extends Activity implements View.OnClickListener  {

    private ImageView refreshButton;

    private View closeButton;

    private DynamicLoadingImageView loadingView;

    private Handler handler;

    private RelativeLayout adContainer;

    /**
     * Every requestAd call increments this, including the first one from onCreate, and onStop
     * reports it in buckets.
     */
    private int refreshCount = 0;

    /**
     * The last view shown, compared by reference so that the same view returned again is not
     * re-added or reported twice.
     */
    private View currentAdView;

    /**
     * When true, show, click and close events are also reported under the Ad_Box names with type
     * 910.
     */
    private boolean fromGifBox = false;

    /**
     * Buckets the count for analytics: 3 gives "3", 7 gives "6-10" and 12 gives ">10".
     */
    private String formatRefreshCount(int count) {
        if (count < 6) {
            return String.valueOf(count);
        } else if (count > 5 && count < 11) {
            return "6-10";
        } else {
            return ">10";
        }
    }

    private void initData() {

    }

    private void requestAd() {
        // Hides the old ad and the controls until the 1002 check finds a new view.
        adContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        refreshCount ++;
        // The ad is not read back here; the handler fetches it from AdRouter2 after the delay.
        AdRouter2.getInstance().loadAd(this, 9);
        // Each request makes only one check, so if no view is ready at three seconds the loading
        // view stays up and only the close button below appears.
        scheduleRefresh();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    private void scheduleRefresh() {
        handler.sendEmptyMessageDelayed(1002, 3000);
    }

    private void initView() {
        refreshButton = findViewById(R.id.shuffle_ad_refresh);
        loadingView = findViewById(R.id.shuffle_ad_loading_view);
        ImageLoader.loadImage(R.drawable.iap_ad_bg_shuffle_gif_loading, loadingView);
        adContainer = findViewById(R.id.shuffle_ad_container);
        closeButton = findViewById(R.id.shuffle_ad_close_btn);

        // INVISIBLE keeps the container's layout space while nothing is loaded.
        adContainer.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);

        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void showAdView(View adView) {
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        // A view still attached to another parent cannot be added to a second one, so it is
        // detached first; removeAllViews also removes any siblings in that old parent.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        adContainer.addView(adView);
    }

    /**
     * The platform comes from the tag: an Integer is mapped by AdActionTracker.getPlatformName, a
     * String is used as it is, and anything else, including null, becomes "Unknown".
     */
    private void trackAdEvent(String eventName, Object tag) {
        String provider;
        if (tag instanceof Integer) {
            provider = AdActionTracker.getPlatformName(tag);
        } else if (tag instanceof String) {
            provider = (String) tag;
        } else {
            provider = "Unknown";
        }
        Map<String, String> params = new HashMap<>();
        params.put("platform", provider);
        AdHostProvider.getInstance().trackEvent(eventName, params);

        String newEventName = null;
        if ("Ad_Shuffle_Native_Clireck".equals(eventName)) {
            newEventName = "Ad_Box_Native_Click";
        } else if ("Ad_Shuffle_Native_Show".equals(eventName)) {
            AdStatistics.logAdShow(this, eventName, provider);
            newEventName = "Ad_Box_Native_Show";
        }
        // The same params map, now with type added, is reused for the mirrored event.
        if (fromGifBox) {
            params.put("type", String.valueOf(910));
            AdHostProvider.getInstance().trackEvent(newEventName, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh starts another request; close reports Ad_Box_Close only for gif-box launches and
        // then finishes.
        if (v.equals(refreshButton)) {
            requestAd();
        } else if (v.equals(closeButton)) {
            if (fromGifBox) {
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(910));
                AdHostProvider.getInstance().trackEvent("Ad_Box_Close", params);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_ad_act_shuffle);
        fromGifBox = AdPrefs.getInstance().getBoolean("is_from_gif_box", false);
        handler = new ActivityHandler(this);
        initView();
        initData();
        requestAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the 1002 messages stops a queued check from running after destroy.
        if (handler != null) {
            handler.removeMessages(1002);
            handler = null;
        }
        AdRouter2.getInstance().releasePosition(9);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map<String, String> params = new HashMap<>();
        // This runs on every stop, so a screen that is stopped and restarted reports more than
        // once.
        params.put("count", formatRefreshCount(refreshCount));
        AdHostProvider.getInstance().trackEvent("Ad_Shuffle_Icon_Click", params);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory, and
     * ignores messages once it has been collected.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<ShuffleAdActivity> activityRef;

        public ActivityHandler(ShuffleAdActivity activity) {
            activityRef = new WeakReference<ShuffleAdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShuffleAdActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1002:
                    // Drops any other queued 1002 message so that repeated requests lead to a
                    // single check.
                    removeMessages(1002);
                    View adView = AdRouter2.getInstance().getAdView(activity, 9);
                    // A null view means nothing has loaded yet, and the screen stays as it is.
                    if (adView != null && activity.currentAdView != adView) {
                        activity.currentAdView = adView;
                        activity.showAdView(adView);
                        activity.trackAdEvent("Ad_Shuffle_Native_Show", activity.currentAdView.getTag());
                    }
                    break;
                // Message 1103 closes the screen.
                case 1103: {
                    activity.finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

}
