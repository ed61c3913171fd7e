/*
 * Walks the auto-play setting screen through its three rows while the shadow connectivity manager
 * reports a connected mobile network. After each click it checks the row's check mark and the
 * answer of VideoAutoPlayHelper.canAutoPlay. The none and Wi-Fi-only rows refuse on mobile data.
 * The mobile row allows play and stores 2 under pref_key_setting_autoplay_type. The finally block
 * writes -1 back so the saved choice does not carry into other tests.
 */
package com.taltalia.myeditor.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.ui.custom.VideoAutoPlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Auto-play setting: the picked row is saved and decides whether template videos play on the current connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class AutoPlaySettingTest {

    @Test
    public void neverWifiOnlyOrAnyConnection() {
        // A static flag set before the activity is built and not reset afterwards.
        ApplicationBase.asyncInitFinished = true;
        AutoPlaySetting screen = Robolectric.buildActivity(AutoPlaySetting.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected mobile data; every canAutoPlay check below is judged
        // against it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        try {
            screen.findViewById(R.id.check_autoplay_none_layout).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.img_check_autoplay_none).getVisibility());
            assertFalse(VideoAutoPlayHelper.canAutoPlay(screen));

            screen.findViewById(R.id.check_autoplay_wifi_layout).performClick();
            // Picking Wi-Fi clears the none row's mark, so only one row is marked at a time.
            assertEquals(View.GONE, screen.findViewById(R.id.img_check_autoplay_none).getVisibility());
            // mobile data only: the Wi-Fi choice does not play
            assertFalse(VideoAutoPlayHelper.canAutoPlay(screen));

            screen.findViewById(R.id.check_autoplay_mobile_layout).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.img_check_autoplay_mobile).getVisibility());
            assertTrue(VideoAutoPlayHelper.canAutoPlay(screen));
            // The mobile choice is stored as 2; -1 is the fallback the read returns when nothing
            // is stored.
            assertEquals(2, AppPreferencesSetting.getInstance().getAppSettingInt("pref_key_setting_autoplay_type", -1));

            screen.findViewById(R.id.img_back).performClick();
            // The back button closes the screen.
            assertTrue(screen.isFinishing());
        } finally {
            AppPreferencesSetting.getInstance().setAppSettingInt("pref_key_setting_autoplay_type", -1);
        }
    }
}
