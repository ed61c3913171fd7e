/*
 * Immutable value holding an update's version text, its description lines and a forced-update
 * flag, with equality, hashing and text form built from all three fields so two instances with the
 * same values compare and hash alike.
 */
package com.galtafen.framework.service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 应用更新信息
 */
public final class AppUpdateInfo {
    /**
     * 版本号
     */
    private final String versionInfo;

    /**
     * 版本描述
     */
    private final List<String> desc;

    /**
     * 是否强制更新
     */
    private final boolean forceUpdate;

    public AppUpdateInfo(
            String versionInfo,
            List<String> desc,
            boolean forceUpdate) {
        // Kotlin's null check throws as soon as either reference argument is null, so both getters
        // below never return null for objects built here.
        Intrinsics.checkNotNullParameter(versionInfo, "versionInfo");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.versionInfo = versionInfo;
        this.desc = desc;
        this.forceUpdate = forceUpdate;
    }

    public final String getVersionInfo() {
        return versionInfo;
    }

    public final List<String> getDesc() {
        return desc;
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof AppUpdateInfo)) {
                return false;
            }
            final AppUpdateInfo appUpdateInfo = (AppUpdateInfo) o;
            // Instances are equal only when the version text, the description list (by list
            // equality) and the flag all match.
            if (!Intrinsics.areEqual(this.versionInfo, appUpdateInfo.versionInfo) || !Intrinsics.areEqual(this.desc, appUpdateInfo.desc) || this.forceUpdate != appUpdateInfo.forceUpdate) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String versionInfo = this.versionInfo;
        int descHash = 0;
        final int versionHash = (versionInfo != null) ? versionInfo.hashCode() : 0;
        final List<String> desc = this.desc;
        if (desc != null) {
            descHash = desc.hashCode();
        }
        final boolean forceUpdate = this.forceUpdate;
        int forceHash = forceUpdate ? 1 : 0;
        if (forceHash != 0) {
            forceHash = 1;
        }
        // Combines the field hashes with the usual multiplier 31; for example, the same version
        // and description with the flag set hash exactly one higher than with it cleared.
        return (versionHash * 31 + descHash) * 31 + forceHash;
    }

    @Override
    public String toString() {
        return "AppUpdateInfoVO(versionInfo=" + this.versionInfo + ", desc=" + this.desc + ", isForceUpdate=" + this.forceUpdate + ")";
    }
}
