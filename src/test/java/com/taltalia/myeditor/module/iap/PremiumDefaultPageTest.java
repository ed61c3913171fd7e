package com.taltalia.myeditor.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.ServerConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.iap.business.home.VipHomeFragment4;
import com.taltalia.myeditor.module.iap.business.home.VipHomeNewActivity;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.lifecycle.BizAppLifeCycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.vip_home_fragment_container);
        assertTrue(page instanceof VipHomeFragment4);
        assertFalse(home.isFinishing());
        assertFalse(home.isVipPurchased());
        // Log in starts Huawei's login: it sits in the not-logged-in block that only a Huawei build shows.
        assertFalse(home.findViewById(R.id.btn_login).isShown());
    }

    /**
     * The plans are the built-in month/year goods priced by the store's answer (the Play Store
     * stand-in of the host); the yearly one carries its trial. Paying for the chosen plan ends
     * unpaid: the page shows its pay-failed dialog and nothing is owned.
     */
    @Test
    public void plansShowAndAPurchaseEndsInThePayFailedDialog() throws Exception {
        // The goods config server is out of reach (a closed port of this machine): the built-in
        // goods stand.
        ApiClientFactory.setSessionProvider(path -> {
            RequestContext session = new RequestContext();
            session.setServerConfig(new ServerConfig("http://127.0.0.1:1/"));
            return session;
        });
        Intent started = new Intent(caller, VipHomeNewActivity.class);
        VipHomeNewActivity home = Robolectric.buildActivity(VipHomeNewActivity.class, started).setup().get();
        ViewGroup plans = home.findViewById(R.id.layout_items_container);
        // The billing library connects and answers on its own threads.
        for (int i = 0; i < 1000 && plans.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, plans.getChildCount());
        TextView year = plans.getChildAt(0).findViewById(R.id.text_name);
        TextView month = plans.getChildAt(1).findViewById(R.id.text_name);
        assertEquals(home.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, 3, "3")
                + " " + home.getString(R.string.xiaoying_str_vip_home_free_trial), year.getText().toString());
        assertEquals(home.getString(R.string.iap_vip_month), month.getText().toString());
        assertEquals("$12.99", ((TextView) plans.getChildAt(0).findViewById(R.id.text_price)).getText().toString());
        assertEquals("$1.99", ((TextView) plans.getChildAt(1).findViewById(R.id.text_price)).getText().toString());

        plans.getChildAt(1).performClick();
        assertTrue(plans.getChildAt(1).isSelected());
        home.findViewById(R.id.button_pay).performClick();
        for (int i = 0; i < 1000 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(failed);
        assertNotNull(failed.findViewById(R.id.iap_vip_pay_failed_dialog_root));
        assertFalse(home.isVipPurchased());
        assertFalse(WarehouseServiceMgr.getAssetsService().isVip());
        assertFalse(IapServiceHolder.getAssetsService().isUnlockedByItem("video_premium_month"));
    }

    @After
    public void tearDown() {
        ApiClientFactory.setSessionProvider(null);
    }
}
