/*
 * Reports a fixed integer version code through a static getter.
 */
package com.weldelix.eeyeful;

public final class VersionInfo {
    private static final int versionCode = 52;

    public static final int getVersionCode() {
        return versionCode;
    }
}
