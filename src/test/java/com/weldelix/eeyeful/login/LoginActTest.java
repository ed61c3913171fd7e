package com.weldelix.eeyeful.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.mobile.platform.ucenter.UserCenter;
import com.taltalia.mobile.platform.ucenter.UserStatusListener;
import com.taltalia.myeditor.CalbeRixId;
import com.weldelix.eeyeful.EeyeFulConfig;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.eeyeful.iap.PaymentChannel;
import com.weldelix.eeyeful.login.view.LoginAct;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Stock-media login: outside China the account must be an e-mail address; no code is sent for anything else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActTest {

    @Before
    public void setUp() {
        // As at app start: the SDK's init provider captures the application.
        Robolectric.setupContentProvider(InitContentProvider.class);
        UserCenter.init(RuntimeEnvironment.getApplication(), new UserStatusListener() {
            @Override
            public void onStatusChanged(int status) { }
        });
        EeyeFulSdk.instance.init(EeyeFulConfig.factory.newBuilder().withCountryCode("US").withLanguageCode("en")
                .withZoneCode("").withIapChannel(PaymentChannel.Google).withProductIds(Collections.<String>emptyList())
                .withEnabled(true).build());
    }

    private static void settle(long ms) {
        // Wall-clock wait: the paused main looper's clock does not move by itself.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void accountThatIsNoEmailIsRefusedBeforeAnyRequest() {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        settle(200);
        assertEquals(View.VISIBLE, act.findViewById(CalbeRixId.id.llEnterAccount).getVisibility());
        assertEquals(View.GONE, act.findViewById(CalbeRixId.id.llEnterCheckCode).getVisibility());
        assertEquals(View.GONE, act.findViewById(CalbeRixId.id.vgAccountError).getVisibility());

        ((EditText) act.findViewById(CalbeRixId.id.etAccount)).setText("12345678");
        settle(400);
        assertTrue(act.findViewById(CalbeRixId.id.tvContinue).performClick());
        settle(400);

        assertEquals(View.VISIBLE, act.findViewById(CalbeRixId.id.vgAccountError).getVisibility());
        assertEquals(act.getString(CalbeRixId.string.xy_eeyeful_login_email_not_exist),
                ((TextView) act.findViewById(CalbeRixId.id.tvAccountError)).getText().toString());
        // Still on the account step, and not signed in.
        assertEquals(View.GONE, act.findViewById(CalbeRixId.id.llEnterCheckCode).getVisibility());
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
        assertFalse(act.isFinishing());
    }
}
