/*
 * Plain holder for one launch's classification plus the install-time and previous-launch version
 * data that LaunchTracker fills in.
 */
package com.taltalia.mobile.platform.mediasource.launch;

public class LaunchInfo {
    public enum LaunchType {
        UnKnown("UnKnown"),
        FirstInstallLaunch("FirstInstallLaunch"),
        UpgradeLaunch("UpgradeLaunch"),
        NormalLaunch("NormalLaunch");

        String value;

        LaunchType(String value) {
            this.value = value;
        }
    }

    public LaunchType launchType;

    public long installTime;
    public String installVersionName;
    public long installVersionCode;

    public String lastVersionName;
    public long lastVersionCode;

    public LaunchInfo() {
        // Stays UnKnown only until LaunchTracker's constructor assigns FirstInstallLaunch,
        // UpgradeLaunch or NormalLaunch, which it does on every path.
        launchType = LaunchType.UnKnown;
    }
}
