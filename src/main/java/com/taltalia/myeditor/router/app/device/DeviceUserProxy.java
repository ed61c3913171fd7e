package com.taltalia.myeditor.router.app.device;

import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to the device account (IDeviceUserService, route /app/IDeviceUserService): the
 * id and token the server gave this device. Empty until the device has logged in.
 */
public class DeviceUserProxy {

    private static IDeviceUserService getService() {
        return BizServiceManager.getService(IDeviceUserService.SERVICE_NAME, IDeviceUserService.class);
    }

    private static DeviceUserInfo getInfo() {
        IDeviceUserService service = getService();
        return service != null ? service.getDeviceUserInfo() : null;
    }

    /**
     * The device user id as text, or "" before the device login.
     */
    public static String getDuid() {
        DeviceUserInfo info = getInfo();
        return info != null && info.duid > 0 ? String.valueOf(info.duid) : "";
    }

    public static String getDeviceToken() {
        DeviceUserInfo info = getInfo();
        return info != null && info.token != null ? info.token : "";
    }

    public static String getFingerPrint() {
        IDeviceUserService service = getService();
        String fingerPrint = service != null ? service.getFingerPrint() : null;
        return fingerPrint != null ? fingerPrint : "";
    }

    /**
     * Logs the device in; without the service the callback is answered at once.
     */
    public static void deviceLogin(DeviceLoginCallback callback) {
        IDeviceUserService service = getService();
        if (service != null) {
            service.deviceLogin(callback);
        } else if (callback != null) {
            callback.onResult();
        }
    }
}
