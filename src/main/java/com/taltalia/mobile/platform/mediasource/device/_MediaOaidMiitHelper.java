package com.taltalia.mobile.platform.mediasource.device;

/**
 * The device's OAID for the attribution sources (same as OaidHelper, its twin under the name
 * HuaWeiMediaSource imports): empty until the MSA SDK has answered, which the stand-in never does.
 */
public class _MediaOaidMiitHelper {

    public static String getDeviceOaid() {
        return OaidHelper.getOaid();
    }
}
