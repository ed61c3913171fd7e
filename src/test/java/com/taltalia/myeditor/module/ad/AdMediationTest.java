/*
 * Exercises the ad hub the way the editor calls it: each test asks the AdRouter2 singleton for an
 * ad position by number and checks that the caller gets no ad and can carry on. setUp puts the
 * app-wide state in place first, the application holder, the route table, ARouter and the
 * lifecycle manager, then builds a resumed FragmentActivity that hosts views, interstitials and
 * fragments. Since the singleton is shared by every test in the JVM, a listener it kept would
 * outlive its test, which the second test guards against.
 */
package com.taltalia.myeditor.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.StaleDataException;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.ad.listener.AdListenerAdapter;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.router.lifecycle.BizAppLifeCycleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The ad hub (AdRouter2 over the ad config manager) on ad networks that never fill: callers ask
 * for ads the way the editor does and go on as with no ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMediationTest {

    /**
     * Resumed host shared by the view, show and fragment calls within one test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        new BizAppLifeCycleManager(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void rewardedAdNeverFillsAndNothingIsShown() {
        final List<Boolean> loaded = new ArrayList<>();
        // Records every success flag reported; the test fails if any load reports true, and no
        // call at all also passes.
        AdRouter2.getInstance().loadAd(19, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdPositionInfoParam param, boolean success, String reason) {
                loaded.add(success);
            }
        });
        // Runs posted main-thread work so any load answer arrives before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(loaded.contains(Boolean.TRUE));
        assertFalse(AdRouter2.getInstance().isAdAvailable(19));
        // No view is handed out for an unfilled position, so callers must cope with null.
        assertNull(AdRouter2.getInstance().getAdView(activity, 19));

        // The export interstitial: nothing is shown, the caller goes on.
        AdRouter2.getInstance().show(activity, 43);
        assertFalse(AdRouter2.getInstance().isAdShown());
    }

    @Test
    public void anAnsweredAdRequestDoesNotKeepItsListener() {
        AdListenerAdapter first = new AdListenerAdapter();
        // The weak reference lets the test see whether anything still holds the first listener
        // strongly.
        WeakReference<AdListenerAdapter> firstRef = new WeakReference<>(first);
        AdRouter2.getInstance().loadAd(9, first);
        // A second request for the same position; after it the hub must hold no strong reference
        // to first, or the weak reference survives the collections below.
        AdRouter2.getInstance().loadAd(9, new AdListenerAdapter());
        // Dropping the local leaves the hub as the only possible strong holder.
        first = null;
        // Up to ten collection requests, stopping early once the reference clears; System.gc is
        // only a hint, so the loop gives it several chances.
        for (int i = 0; i < 10 && firstRef.get() != null; i++) {
            System.gc();
        }
        assertNull(firstRef.get());
    }

    @Test
    public void draftListNativeAdFailsWhenNoAdSourceIsConfigured() {
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment at once, so it is attached when the load
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();

        // test() subscribes at once and records every event for the asserts below.
        TestObserver<View> observer = AdRouter2.getInstance().loadNativeAd(fragment).test();

        observer.assertError(StaleDataException.class);
        observer.assertNoValues();
        // A refused request does not block the next one.
        assertTrue(com.taltalia.myeditor.module.ad.nativead.NativeAdLoader.getInstance().loadable);
    }
}
