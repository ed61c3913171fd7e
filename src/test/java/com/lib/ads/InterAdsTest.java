/*
 * Builds InterAds and NativeAds under Robolectric with listeners that record their callbacks, then
 * calls loadAds and idles the main looper so results posted there are delivered. Neither ad is
 * expected to fill. The interstitial must report a load failure, stay unloaded, refuse to show on
 * a live Activity and never dismiss. The native ad must report onAdLoadFalse and never onAdLoaded.
 */
package com.lib.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ads job: both networks are tried and never fill, so callers show nothing and go on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterAdsTest {

    @Test
    public void interstitialNeverFillsAndIsNotShown() {
        final List<String> events = new ArrayList<>();
        InterAds ads = new InterAds.Builder()
                .setPriority(AdsConstants.PRIORITY_FAN)
                .setAdmobId(AdsConstants.ADMOB_INTER_SPLASH)
                .setFanId(AdsConstants.FAN_INTER_SPLASH)
                .setListener(new InterAdsListener() {
                    @Override
                    public void onAdDismiss() {
                        events.add("dismiss");
                    }

                    @Override
                    public void onAdLoadFailed() {
                        events.add("failed");
                    }
                }).build(RuntimeEnvironment.getApplication());
        ads.loadAds();
        // Idling runs callbacks posted to the main looper, so a failure reported asynchronously is
        // recorded before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("failed"));
        assertFalse(ads.isAdLoaded());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Activity from setup is created and resumed, so a false result comes from the
        // unloaded ad and not from the Activity's state.
        assertFalse(ads.showAds(activity));
        // No dismiss event means that showing opened and closed nothing.
        assertFalse(events.contains("dismiss"));
    }

    @Test
    public void nativeAdReportsLoadFalse() {
        final List<String> events = new ArrayList<>();
        new NativeAds.Builder().setListener(new NativeAdsListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFalse() {
                events.add("false");
            }
        }).build(RuntimeEnvironment.getApplication()).loadAds();
        // Same idle step as above, so an asynchronous onAdLoadFalse is recorded before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("false"));
        assertFalse(events.contains("loaded"));
    }
}
