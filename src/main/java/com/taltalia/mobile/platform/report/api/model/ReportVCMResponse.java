/*
 * Gson model for the VCM deeplink report reply.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ReportVCMResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("todocontent")
        public String todocontent;
        @SerializedName("extra")
        public String extra;
        @SerializedName("todocode")
        public String todocode;
    }
}
