/*
 * Gson model of a source-report reply: BaseResponse fields plus a data object holding a deep link
 * config, a match type string and a deprecated share section.
 */
package com.taltalia.mobile.platform.mediasource.api;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.report.api.model.DeepLinkConfigVO;

import com.google.gson.annotations.SerializedName;

public class ReportSourceResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {

        /**
         * The Java field name differs from the JSON key; Gson fills it from "deepLinkConfigVO".
         */
        @SerializedName("deepLinkConfigVO")
        public DeepLinkConfigVO deepLinkResponse;

        @SerializedName("matchType")
        public String matchType;

        /**
         * Filled from the "uaIpResponse" key.
         */
        @Deprecated
        @SerializedName("uaIpResponse")
        public ShareResponse shareResponse;
    }

    public static class ShareResponse {

        @SerializedName("adset")
        public String adset;

        @SerializedName("campaign")
        public String campaign;

        @SerializedName("extra")
        public String extra;

        @SerializedName("mediaSource")
        public String mediaSource;

        @SerializedName("origin")
        public String origin;
    }
}
