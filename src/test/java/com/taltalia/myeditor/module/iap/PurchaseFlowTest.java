package com.taltalia.myeditor.module.iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A purchase goes through the module's pay entry (IapService.pay, the Google channel's interceptor
 * chain, the pay client); billing answers unpaid, so nothing is owned afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowTest {

    @Test
    public void googlePurchaseIsAnsweredUnpaidAndUnlocksNothing() {
        // As the app's start does: the application holder and the router.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        // No Play Store on this device: a connection to the store of an earlier test in this JVM
        // (HostApp's) is closed.
        if (GooglePaymentManager.getInstance().getBillingClient() != null) {
            GooglePaymentManager.getInstance().getBillingClient().endConnection();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<PayResult> answer = new AtomicReference<>();
        IapService.getInstance().pay(activity, "video_premium_year", "uuid-1", 1, new PayCallback() {
            @Override
            public void onPayResult(PayResult result, String receipt) {
                answer.set(result);
            }
        });
        ShadowLooper.idleMainLooper();

        // Without a Play Store (a plain Application, not HostApp) billing never connects, so the
        // purchase is not completed: either no answer at all (the client is not ready) or a
        // failed one.
        assertFalse(GooglePaymentManager.getInstance().isReady());
        assertTrue(answer.get() == null || !answer.get().isSuccess());
        assertFalse(IapServiceHolder.getAssetsService().isVip());
        assertFalse(IapServiceHolder.getAssetsService().isUnlockedByItem("video_premium_year"));
    }
}
