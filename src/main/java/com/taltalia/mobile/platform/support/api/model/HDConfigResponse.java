/*
 * Carries three version strings for an HD configuration: the config version, the config file
 * version and the engine version.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class HDConfigResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        /**
         * Kept as strings, so any version comparison is textual unless the caller parses them.
         */
        @SerializedName("hdConfigVer")
        public String hdConfigVer;
        @SerializedName("configFileVer")
        public String configFileVer;
        @SerializedName("engineVersion")
        public String engineVersion;
    }
}
