/*
 * Classifies the current app launch as first install, upgrade or normal by comparing the running
 * version with values kept in the PreferenceStore returned by createEncrypted, and exposes the
 * result as a LaunchInfo. All the work happens once in the constructor. The constructor also
 * rewrites the stored last version, so each new instance both reads and changes persisted state.
 */
package com.taltalia.mobile.platform.mediasource.launch;

import android.content.Context;

import com.taltalia.mobile.platform.mediasource.device.AppVersionInfo2;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

/**
 * 启动跟踪器。
 */

public class LaunchTracker {

    private LaunchInfo info;

    public LaunchTracker(Context context) {
        PreferenceStore store = PreferenceStoreFactory.createEncrypted(context, "xy_media_source_info");
        info = new LaunchInfo();

        // A stored install_time of 0, which is also the default for a missing key, marks the first
        // launch; the time written below comes from the clock and is not 0, so later instances
        // take the else branch.
        boolean isFirst = store.getLong("install_time", 0) == 0;
        String appVersionName = AppVersionInfo2.getAppVersionName(context);
        long appVersionCode = AppVersionInfo2.getAppVersionCode(context);
        if (isFirst) {
            info.launchType = LaunchInfo.LaunchType.FirstInstallLaunch;

            info.installTime = System.currentTimeMillis();
            info.installVersionName = appVersionName;
            info.installVersionCode = appVersionCode;

            store.setLong("install_time", info.installTime);
            store.setString("install_version_name", info.installVersionName);
            store.setLong("install_version_code", info.installVersionCode);

            // On first launch the last version equals the install version, so a later launch with
            // the same code is classified as Normal.
            info.lastVersionName = appVersionName;
            info.lastVersionCode = appVersionCode;

            store.setString("last_version_name", info.installVersionName);
            store.setLong("last_version_code", info.installVersionCode);
        } else {
            info.installTime = store.getLong("install_time", 0);
            info.installVersionName = store.getString("install_version_name", null);
            info.installVersionCode = store.getLong("install_version_code", 0);

            info.lastVersionName = store.getString("last_version_name", null);
            info.lastVersionCode = store.getLong("last_version_code", 0);

            // info keeps the previous launch's version while the store now gets the current one;
            // e.g. stored code 10 and running code 11 gives UpgradeLaunch now and NormalLaunch on
            // the next launch. Any difference, including a lower code, counts as an upgrade.
            store.setString("last_version_name", appVersionName);
            store.setLong("last_version_code", appVersionCode);

            if (info.lastVersionCode == appVersionCode) {
                info.launchType = LaunchInfo.LaunchType.NormalLaunch;
            } else {
                info.launchType = LaunchInfo.LaunchType.UpgradeLaunch;
            }
        }
    }

    public LaunchInfo getInfo() {
        return info;
    }
}
