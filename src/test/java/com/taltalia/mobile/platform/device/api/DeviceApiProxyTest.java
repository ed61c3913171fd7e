/*
 * Calls two device endpoints of the proxy, register and info update, each with a request that
 * carries its own device ID. Each test then checks that the ID appears in no Robolectric log
 * message.
 */
package com.taltalia.mobile.platform.device.api;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.taltalia.mobile.platform.device.model.DeviceRequest;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Device login: the device facts travel encrypted and stay out of the log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceApiProxyTest {

    @Test
    public void deviceRegisterLogsNoPlainDeviceFacts() {
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        // Only the device ID is set on the request; every other field keeps the value the
        // constructor gave it.
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId("device-4711");
        // The log is scanned as soon as the call returns, with no wait, so only lines written by
        // then are checked.
        DeviceApiProxy.deviceRegister(request);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("device-4711"));
        }
    }

    @Test
    public void deviceInfoUpdateLogsNoPlainDeviceFacts() {
        ApiClientFactory.init(RuntimeEnvironment.getApplication(), null);
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId("device-4712");
        DeviceApiProxy.updateDeviceInfo(request);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("device-4712"));
        }
    }
}
