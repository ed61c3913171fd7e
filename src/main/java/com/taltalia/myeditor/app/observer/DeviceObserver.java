package com.taltalia.myeditor.app.observer;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.router.app.device.DeviceLoginObserver;

/**
 * Notes the device login (from cache or a forced HTTP login) of this install.
 */
public class DeviceObserver extends DeviceLoginObserver {

    private static volatile int lastLoginType = 0;

    @Override
    public void onChange(int type) {
        lastLoginType = type;
        LogUtilsV2.d("DeviceObserver onChange type = " + type);
    }

    public static boolean isDeviceLoggedIn() {
        return lastLoginType != 0;
    }
}
