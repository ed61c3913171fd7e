/*
 * Plain holder of device login results: ids, token, zone and time values.
 */
package com.taltalia.myeditor.router.app.device;

public class DeviceUserInfo {
    public long duid;
    public String token;
    public long expired;

    public String deviceId;
    public String zoneCode;
    public long validTime;
}
