package com.galtafen.framework;

import android.content.Context;

/**
 * Build facts of the installed app ({@link VersionInfo}) plus the flavour checks.
 */
public class ApkInfoProvider extends VersionInfo {

    private static volatile ApkInfoProvider ins;

    public ApkInfoProvider(Context context) {
        super(context);
    }

    /**
     * Built from the application given to {@link VersionInfo#attachApplication}.
     */
    public static ApkInfoProvider getIns() {
        if (ins == null) {
            synchronized (ApkInfoProvider.class) {
                if (ins == null) {
                    ins = new ApkInfoProvider(VersionInfo.application);
                }
            }
        }
        return ins;
    }

    /**
     * This build is the official (overseas) flavour, not the China one.
     */
    public boolean isChinaFlavor() {
        return false;
    }

    /**
     * The 6-series builds are the alternate line of the app.
     */
    public boolean isAlternateBuild() {
        return isVersionCode6Series();
    }
}
