package com.taltalia.myeditor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.app.splash.SplashActivity;
import com.taltalia.myeditor.common.AppPreferencesSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Back from the background after more than 300 s the splash is shown again (request 1100); after a short pause not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ForegroundSplashTest {

    private static final String LAST_PAUSE = "key_data_refresh_time_SPLASH_SHOW_MODE";

    private static ShadowActivity.IntentForResult backToForeground(ActivityController<MainActivity> home, long awaySeconds) {
        home.pause().stop();
        AppPreferencesSetting.getInstance().setAppSettingStr(LAST_PAUSE,
                String.valueOf(System.currentTimeMillis() - awaySeconds * 1000L));
        home.restart();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        home.resume();
        return started;
    }

    @Test
    public void splashAgainOnlyAfterALongPause() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the count is process-wide: activities of earlier tests in this JVM were never stopped
        ApplicationBase.foregroundCount = 1;
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home.get()).getNextStartedActivityForResult() != null) {
            // drop what the start itself opened
        }

        assertNull(backToForeground(home, 10));

        try {
            ShadowActivity.IntentForResult splash = backToForeground(home, 400);
            assertNotNull(splash);
            assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
            assertEquals(1100, splash.requestCode);
        } finally {
            // no stale "long ago" pause for the tests that follow in this JVM
            AppPreferencesSetting.getInstance().setAppSettingStr(LAST_PAUSE, String.valueOf(System.currentTimeMillis()));
        }
    }
}
