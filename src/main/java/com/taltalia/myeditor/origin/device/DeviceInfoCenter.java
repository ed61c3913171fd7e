package com.taltalia.myeditor.origin.device;

import android.content.Context;

import com.taltalia.mobile.platform.device.DeviceFacade;
import com.taltalia.myeditor.router.app.device.DeviceLoginCallback;
import com.taltalia.myeditor.router.app.device.DeviceLoginObserver;
import com.taltalia.myeditor.router.app.device.DeviceUserInfo;

/**
 * Public entry to the device login of this package (DeviceUserManager is package-private).
 */
public final class DeviceInfoCenter {
    private DeviceInfoCenter() {
    }

    /**
     * Reads the stored info, starts a login and listens for connectivity to log in again.
     */
    public static void init(Context context) {
        DeviceUserManager.getInstance().init(context);
    }

    public static void registerObserver(DeviceLoginObserver observer) {
        DeviceUserManager.getInstance().registerObserver(observer);
    }

    public static void deviceLogin(DeviceLoginCallback callback) {
        DeviceUserManager.getInstance().deviceLogin(callback);
    }

    public static DeviceUserInfo getDeviceUserInfo() {
        return DeviceUserManager.getInstance().getDeviceUserInfo();
    }

    public static void deactivate() {
        DeviceUserManager.getInstance().deactivate();
    }

    public static String getFingerPrint() {
        return DeviceFacade.getFingerPrint();
    }
}
