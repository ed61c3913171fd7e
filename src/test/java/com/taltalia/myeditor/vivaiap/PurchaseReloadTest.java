package com.taltalia.myeditor.vivaiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.interceptor.result.PurchaseResultEvent;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase dispatcher (IapDispatcher: warehouse, bridge, pay client) as IapService builds it:
 * reloading purchases with billing answering nothing leaves the warehouse and the VIP inventory
 * empty and tells the pages the reload failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseReloadTest {

    private final List<PurchaseResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onPurchaseResult(PurchaseResultEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void reloadWithoutBillingOwnsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        EventBus.getDefault().register(this);
        // No Play Store on this device: a connection to the store of an earlier test in this JVM
        // (HostApp's) is closed.
        if (GooglePaymentManager.getInstance().getBillingClient() != null) {
            GooglePaymentManager.getInstance().getBillingClient().endConnection();
        }

        IapService service = IapService.getInstance();
        service.getLoadSource().loadPurchases();
        ShadowLooper.idleMainLooper();

        assertTrue(service.getSecondaryCallbacks().getAll() == null || service.getSecondaryCallbacks().getAll().isEmpty());
        assertFalse(service.getWarehouse().hasItem("video_premium_year"));
        assertFalse(LocalInventory.getInstance().isVip());
        // The reload fails (billing never connects); the pages hear it failed.
        assertFalse(events.isEmpty());
        assertEquals(PurchaseResultEvent.FAILED, events.get(events.size() - 1).getResponseCode());
    }
}
