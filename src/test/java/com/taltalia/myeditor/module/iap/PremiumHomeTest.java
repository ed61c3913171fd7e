/*
 * Checks the route into the premium home: launching from a plain caller activity records a
 * start-for-result intent, which the test then builds into the home itself with a page style added
 * so the expected page class is hosted. setUp primes the same app-wide state as the other premium
 * tests and pauses the choreographer before any activity is built. The assertions read the
 * fragment in the home's container and its arguments, then confirm that both purchase flags stay
 * false.
 */
package com.taltalia.myeditor.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.iap.business.home.VipHomeFragment;
import com.taltalia.myeditor.module.iap.business.home.VipHomeNewActivity;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.lifecycle.BizAppLifeCycleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * The premium home is opened through the VIP router with the function and goods the caller asks
 * for, and hosts the subscription page; nothing is bought under the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PremiumHomeTest {

    private Activity caller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        new BizAppLifeCycleManager(app);
        // Once the plans are priced the page's pay button shimmers without end: frames run only
        // as the test moves the clock, so idling ends.
        ShadowChoreographer.setPaused(true);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void vipRouteOpensThePremiumHomeWithTheSubscriptionPage() {
        // Only the goods id of these arguments is traced here, into the page's
        // vip_home_init_goods_id argument.
        AdRouter.launchVipHome(caller, "watermark", "video_premium_year", 7, "edit");
        // The launch must go through startActivityForResult; had it used a plain start, this
        // lookup would find nothing and the next line would fail.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(VipHomeNewActivity.class.getName(), started.getComponent().getClassName());

        // Style 1 selects VipHomeFragment; with no style the home hosts VipHomeFragment4 instead.
        started.putExtra(VipHomeNewActivity.EXTRA_PAGE_STYLE, 1);
        VipHomeNewActivity home = Robolectric.buildActivity(VipHomeNewActivity.class, started).setup().get();
        // Runs posted work so fragment transactions have committed before the container lookup.
        ShadowLooper.idleMainLooper();

        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.vip_home_fragment_container);
        assertNotNull(page);
        assertTrue(page instanceof VipHomeFragment);
        assertEquals("video_premium_year", page.requireArguments().getString("vip_home_init_goods_id"));
        assertTrue(page.requireArguments().getBoolean("vip_home_from"));
        assertFalse(home.isVipPurchased());
        // Both the activity's flag and the app-wide assets service are checked, so ownership
        // recorded in either fails the test.
        assertFalse(WarehouseServiceMgr.getAssetsService().isVip());
    }
}
