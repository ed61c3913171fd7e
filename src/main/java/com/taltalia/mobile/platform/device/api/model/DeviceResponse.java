/*
 * Holds the device service reply: the encrypted "data" string as received, plus dataObj.
 * DeviceApiProxy fills dataObj by decrypting dataStr and parsing it into the nested Data fields
 * when success is true.
 */
package com.taltalia.mobile.platform.device.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse extends BaseResponse {

    @SerializedName("data")
    public String dataStr;

    public Data dataObj;

    public class Data {
        @SerializedName("duid")
        public long duid;
        @SerializedName("duidDigest")
        public String duidDigest;

        @SerializedName("registerDuration")
        public long registerDuration;

        @SerializedName("matchType")
        public int matchType;
    }

}
