package com.taltalia.myeditor.module.iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.iap.business.home.VipHomeFragment4;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Opened with no page style (as the home premium button does), the premium home shows the default
 * subscription page, VipHomeFragment4; nothing is bought under the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PremiumDefaultPageTest {

    private Activity caller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        new BizAppLifeCycleManager(app);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAStyleThePremiumHomeShowsTheDefaultPage() {
        AdRouter.launchVipHome(caller, "watermark", "video_premium_year", 7, "edit");
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        VipHomeNewActivity home = Robolectric.buildActivity(VipHomeNewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = home.getSupportFragmentManager().findFragmentById(CalbeRixId.id.vip_home_fragment_container);
        assertTrue(page instanceof VipHomeFragment4);
        assertFalse(home.isFinishing());
        assertFalse(home.isVipPurchased());
    }
}
