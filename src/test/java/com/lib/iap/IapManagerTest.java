/*
 * Initialises the IapManager singleton under Robolectric and idles the main looper so any setup
 * posted there runs. It then checks that the app is not VIP. A restore call must then show the
 * toast text "Not vip" before it returns, read back through ShadowToast, and must leave the VIP
 * flag false.
 */
package com.lib.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The subscription job: with no store to reach, the app stays unpaid and restore says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapManagerTest {

    @Test
    public void unpaidWithoutStoreAndRestoreReportsNotVip() {
        Application app = RuntimeEnvironment.getApplication();
        IapManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IapManager.get().isVip());

        IapManager.get().restorePurchase(app);
        assertEquals("Not vip", ShadowToast.getTextOfLatestToast());
        assertFalse(IapManager.get().isVip());
    }
}
