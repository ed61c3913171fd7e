/*
 * Registers a static SettingsCallback on PermissionProxyActivity and starts the proxy in
 * write-settings mode. Its create step must launch the write-settings screen for a result. The
 * test then feeds RESULT_OK back through the activity's shadow and expects one onGranted call. The
 * callback is registered before the activity is built, so it is in place when the result arrives.
 */
package com.weldelix.component.permission.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The permission proxy: a special permission opens its settings screen and hands back what the user chose there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionProxyActivityTest {

    @Test
    public void writeSettingsResultReachesTheCaller() {
        final List<String> results = new ArrayList<>();
        PermissionProxyActivity.setSettingsCallback(new PermissionProxyActivity.SettingsCallback() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onSettingsDenied() {
                results.add("denied");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionProxyActivity.class)
                .putExtra(PermissionProxyActivity.KEY_MODE_TYPE, PermissionProxyActivity.MODE_WRITE_SETTINGS);
        PermissionProxyActivity proxy = Robolectric.buildActivity(PermissionProxyActivity.class, intent).create().get();
        // Robolectric records startActivityForResult calls without opening anything. The test uses
        // the recorded request both to check its action and to answer it.
        ShadowActivity.IntentForResult settings = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());

        // The user comes back from the settings screen; this device lets the app write settings.
        shadowOf(proxy).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // A single entry shows the result produced one callback, and "granted" shows onGranted was
        // chosen over onSettingsDenied.
        assertEquals(1, results.size());
        assertEquals("granted", results.get(0));
    }
}
