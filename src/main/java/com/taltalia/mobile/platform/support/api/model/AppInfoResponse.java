/*
 * Holds version-check data: a description, a version string, a package URL and size, two int flags
 * for forced update and pop-up, and an extra package URL; like AppDialogResponse it does not
 * extend BaseResponse.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.google.gson.annotations.SerializedName;

public class AppInfoResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("description")
        public String description;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("apkUrl")
        public String apkUrl;
        @SerializedName("apkSize")
        public int apkSize;
        /**
         * Integer flags rather than booleans, so callers compare numeric values, and an absent key
         * reads as 0.
         */
        @SerializedName("isEnforceUpdate")
        public int isEnforceUpdate;
        @SerializedName("isPopDialog")
        public int isPopDialog;
        @SerializedName("advertiseApkUrl")
        public String advertiseApkUrl;
    }
}
