/*
 * Drives the cart screen under Robolectric with two stock clips priced 30 and 50 coins, passed in
 * the launch intent under "skuList". Before each test, setUp initialises the user center and the
 * SDK with US/English settings, a Google payment channel and no coin products. The test polls
 * until the total appears, checks that it reads 80 and that the login prompt is shown, then clicks
 * checkout and expects LoginAct as the next activity started for a result.
 */
package com.weldelix.eeyeful.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.platform.ucenter.UserCenter;
import com.taltalia.mobile.platform.ucenter.UserStatusListener;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulConfig;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.login.view.LoginAct;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfoType;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

/** Stock-media cart: sums the items' coin prices; checking out needs a signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EeyefulCartActTest {

    @Before
    public void setUp() {
        // The listener ignores every status change; the test only needs the user center set up.
        UserCenter.init(RuntimeEnvironment.getApplication(), new UserStatusListener() {
            @Override
            public void onStatusChanged(int status) { }
        });
        EeyeFulSdk.instance.init(EeyeFulConfig.factory.newBuilder().withCountryCode("US").withLanguageCode("en")
                .withZoneCode("").withIapChannel(PaymentChannel.Google).withProductIds(Collections.<String>emptyList())
                .withProvider(new CoinTradeActTest.Host(Collections.<CoinProduct>emptyList())).withEnabled(true).build());
    }

    /**
     * Builds a video item whose code also makes its title ("clip c1") and link ("link_c1"); the
     * coin price fills two argument slots, so both hold 30 or 50 here.
     */
    private static EeyeFulTempInfo item(String code, float coins) {
        return new EeyeFulTempInfo(code, 1920, 1080, EeyeFulTempInfoType.Video, 5000, null, "", "", "", 0,
                "clip " + code, coins, coins, code, "link_" + code, "stock");
    }

    @Test
    public void signedOutCheckoutShowsTotalAndOpensLogin() {
        ArrayList<EeyeFulTempInfo> items = new ArrayList<>();
        items.add(item("c1", 30f));
        items.add(item("c2", 50f));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EeyefulCartAct.class)
                .putParcelableArrayListExtra("skuList", items);
        EeyefulCartAct act = Robolectric.buildActivity(EeyefulCartAct.class, intent).setup().get();

        // The cart list is read off the main thread, then shown on it.
        TextView total = act.findViewById(R.id.tvTotalCoin);
        // Polls for up to 20 s of wall time: each round runs pending main-looper work and sleeps
        // 20 ms only while the total is still empty; an interrupt ends the wait early, and the
        // assertion then reads whatever text is there.
        long end = System.currentTimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
        } while (total.getText().length() == 0 && sleep() && System.currentTimeMillis() < end);
        assertEquals("80", total.getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tvLogin).getVisibility());

        // performClick returns true only when the button has a click listener; the next line reads
        // only activities started for a result, so a plain startActivity would leave it null.
        assertTrue(act.findViewById(R.id.btnCheckout).performClick());
        ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(LoginAct.class.getName(), next.intent.getComponent().getClassName());
    }

    /**
     * Returns false when the thread is interrupted, which stops the polling loop; otherwise
     * returns true after a 20 ms pause.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }
}
