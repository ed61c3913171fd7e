package com.taltalia.mobile.platform.device.model;

import android.os.Build;

/**
 * The device account the server gave: device id (digest) and duid, zone, model at login, when it
 * was last asked, how long it is registered and how it was matched.
 */
public class DeviceUserInfo {
    public String deviceId;
    public long duid;
    public String zoneCode;
    public String deviceModel;
    public long lastRequestTime;
    public long registerDuration;
    public int matchType = -1;

    /** Maker and model of this device, e.g. "Google Pixel 4". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
