/*
 * Gives static access to one key table chosen once at class load from the build type; on internal
 * builds no table exists, so every lookup returns an empty string.
 */
package com.taltalia.myeditor.module.ad.adkeys;

import com.galtafen.framework.VersionInfo;

class AdKeyLookup {

    private static final AdKeyTable keys = selectTable();

    private static AdKeyTable selectTable() {
        // The checks run in order, so a build that is both Huawei and lite gets the overseas
        // table.
        if (VersionInfo.getInstance().isHuaweiBuild()) return new OverseasAdKeys();
        if (VersionInfo.getInstance().isLiteBuild()) return new DomesticAdKeys();
        if (VersionInfo.getInstance().isInternalBuild()) return null;
        return new FallbackAdKeys();
    }

    public static String getKey(String keyName) {
        final AdKeyTable table = keys;
        if (table == null) {
            return "";
        }
        return table.getKey(keyName);
    }
}
