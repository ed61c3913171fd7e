/*
 * Holds app-level settings for the HTTP core: an app key, a debug flag, a signing listener and an
 * optional version range read through getters.
 */
package com.taltalia.mobile.platform.httpcore.session;

import com.taltalia.mobile.platform.event.KVEventListener;

public class AppConfig {
    public String appKey;
    public boolean debug;
    public KVEventListener signer;

    public Integer minVersion, maxVersion;

    //appKey 的前 6 位即 appId
    public int getAppId() {
        // For an appKey of "123456xyz" this returns 123456; a key shorter than six characters or
        // with a non-numeric prefix throws.
        return Integer.parseInt(appKey.substring(0, 6));
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public Integer getMaxVersion() {
        return maxVersion;
    }

    public String getAppKey() {
        return appKey;
    }
}
