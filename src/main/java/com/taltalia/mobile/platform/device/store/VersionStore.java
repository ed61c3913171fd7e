/*
 * Records app version codes in its own encrypted preference file through a lazily created
 * singleton. saveInstallVersion and saveCurrentVersion both store the running version code read
 * from the package manager. hasInstallVersion only checks that the install key exists, and
 * getCurrentVersion returns the last saved code or 0.
 */
package com.taltalia.mobile.platform.device.store;

import android.content.Context;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

public class VersionStore {

    private static volatile VersionStore instance;

    /**
     * Double-checked locking over the volatile field creates the store once. The context is taken
     * from ApiClientFactory at that moment.
     */
    public static VersionStore getInstance() {
        if (instance == null) {
            synchronized (VersionStore.class) {
                if (instance == null) {
                    instance = new VersionStore();
                }
            }
        }
        return instance;
    }

    private final String PREFS_LOGIN = "DordeNoDeviceNewInstall";

    private final String KEY_INSTALL_VERSION = "install_version";
    private final String KEY_UPDATE_CURRENT_VERSION_TIME = "current_version";

    private final PreferenceStore prefs;

    private VersionStore() {
        prefs = PreferenceStoreFactory.createEncrypted(ApiClientFactory.getContext(), PREFS_LOGIN);
    }

    public static long getVersionCode() {
        Context context = ApiClientFactory.getContext();
        long versionCode = 0L;
        try {
            // Reads this package's versionCode. A non-positive value or any lookup failure yields
            // 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (versionCode <= 0) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return versionCode;
    }

    public void saveInstallVersion() {
        prefs.setLong(KEY_INSTALL_VERSION, getVersionCode());
    }

    public boolean hasInstallVersion() {
        // This checks presence, not value, so a stored 0 from a failed lookup still counts as
        // recorded.
        return prefs.contains(KEY_INSTALL_VERSION);
    }

    public void saveCurrentVersion() {
        prefs.setLong(KEY_UPDATE_CURRENT_VERSION_TIME, getVersionCode());
    }

    public long getCurrentVersion() {
        return prefs.getLong(KEY_UPDATE_CURRENT_VERSION_TIME, 0);
    }
}
