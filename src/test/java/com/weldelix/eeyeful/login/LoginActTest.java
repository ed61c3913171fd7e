/*
 * Drives the login screen with the SDK set to country US and English, and checks that an all-digit
 * account is refused on the account step. setUp routes RxJava's io and computation work to one
 * TestScheduler, so background steps run only when settle advances it, and the main looper is
 * idled by hand between advances. The test types the account and taps continue. It then expects
 * the e-mail error, no check-code step, no login and an activity still open. tearDown restores the
 * default schedulers.
 */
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
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulConfig;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.eeyeful.iap.PaymentChannel;
import com.weldelix.eeyeful.login.view.LoginAct;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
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

    /** The Rx clock of the screen's background steps (the account check waits 100 ms, the write-back 800 ms). */
    private final TestScheduler rx = new TestScheduler();

    @Before
    public void setUp() {
        // These are installed before the activity is built, so any Schedulers.io() or
        // computation() call from its chains returns rx; both map to the same clock.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> rx);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx);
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

    @After
    public void tearDown() {
        // RxJavaPlugins handlers are static; without the reset, later tests in the same JVM would
        // still get the frozen rx.
        RxJavaPlugins.reset();
    }

    /** The background steps and the main looper, in turn, a few rounds. */
    private void settle() {
        // There are three rounds of one virtual second each, 3000 ms in all, which leaves room for
        // a main-to-background-to-main hop even with the 800 ms step. The final idle delivers what
        // the last advance posted.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            rx.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void accountThatIsNoEmailIsRefusedBeforeAnyRequest() {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.llEnterAccount).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.llEnterCheckCode).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.vgAccountError).getVisibility());

        ((EditText) act.findViewById(R.id.etAccount)).setText("12345678");
        settle();
        assertTrue(act.findViewById(R.id.tvContinue).performClick());
        settle();

        assertEquals(View.VISIBLE, act.findViewById(R.id.vgAccountError).getVisibility());
        assertEquals(act.getString(R.string.xy_eeyeful_login_email_not_exist),
                ((TextView) act.findViewById(R.id.tvAccountError)).getText().toString());
        // Still on the account step, and not signed in.
        assertEquals(View.GONE, act.findViewById(R.id.llEnterCheckCode).getVisibility());
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
        assertFalse(act.isFinishing());
    }
}
