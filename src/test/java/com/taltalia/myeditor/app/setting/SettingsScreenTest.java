/*
 * Drives three rows of the settings screen. The policy and terms rows must each start
 * PolicyViewActivity, with pol_tos set to pol or tos. The hardware row must flip the engine's
 * hardware acceleration flag and its checkbox together. The main looper is idled between clicks so
 * each click is accepted.
 */
package com.taltalia.myeditor.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.about.PolicyViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings: the policy and terms rows open the viewer; the hardware row flips the engine setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class SettingsScreenTest {

    @Test
    public void policyTermsAndHardwareAcceleration() {
        SettingActivityV6 settings = Robolectric.buildActivity(SettingActivityV6.class).setup().get();

        settings.findViewById(R.id.setting_policy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PolicyViewActivity.class.getName(), policy.getComponent().getClassName());
        // Only the pol_tos extra tells the two viewer starts apart.
        assertEquals("pol", policy.getStringExtra("pol_tos"));

        // ButterKnife's click debouncing lets the next click through once the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_tos).performClick();
        assertEquals("tos", shadowOf(settings).getNextStartedActivity().getStringExtra("pol_tos"));

        CompoundButton hardware = settings.findViewById(R.id.setting_hardware_acc_checkbox);
        assertNotNull(hardware);
        // Read before the click because the test never sets the flag; it only expects the opposite
        // value afterwards.
        boolean before = EngineAudioConfig.isHardwareAccEnabled();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_hardware_acc_rl).performClick();
        assertEquals(!before, EngineAudioConfig.isHardwareAccEnabled());
        // The checkbox must follow the engine setting, not just the stored flag.
        assertEquals(!before, hardware.isChecked());
    }
}
