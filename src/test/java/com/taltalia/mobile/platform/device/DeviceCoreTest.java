/*
 * Checks that when a device-info update ends in an error, no log line carries the device's Android
 * ID. The ID is first written into the secure settings, then the update is started, and the
 * Robolectric log is polled until the error line appears. After that, every log message is
 * searched for the ID.
 */
package com.taltalia.mobile.platform.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Device info update: a failed update leaves the device facts out of the log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCoreTest {

    @Test
    public void failedDeviceInfoUpdateLogsNoPlainDeviceFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-4713");
        ApiClientFactory.init(app, null);
        DeviceCore.getInstance().updateDeviceInfo("test");
        boolean failed = false;
        // The loop polls every 50 ms for up to 20 s. The time check runs before each scan, so the
        // first scan needs no wait, and the flag, once set, ends the loop.
        for (long end = System.currentTimeMillis() + 20000; !failed && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                failed |= item.msg.contains("deviceInfoUpdate Result onError");
            }
        }
        assertTrue(failed);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("android-4713"));
        }
    }
}
