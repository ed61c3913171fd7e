package com.taltalia.mobile.platform.device.model;

import com.taltalia.mobile.platform.device.DeviceCallback;

/**
 * How device login runs: whether private ids may be collected, the region, and who hears the
 * result.
 */
public class DeviceConfig {
    public boolean isAllowCollectPrivacy;
    public String countryCode;
    public String zoneCode;
    public DeviceCallback callback;
}
