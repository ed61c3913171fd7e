/*
 * Gson model for the source report replies (v1 and v2). Its data holds the match type, a
 * deprecated share block and the deep-link config.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ReportSourceResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("matchType")
        public String matchType;//广告匹配类型

        /**
         * The Java field name differs from the JSON key: this reads the uaIpResponse key.
         */
        @Deprecated
        @SerializedName("uaIpResponse")
        public ShareResponse shareResponse;


        /**
         * Reads the deepLinkConfigVO key into a field named deepLinkResponse, so search by the key
         * when tracing the JSON.
         */
        @SerializedName("deepLinkConfigVO")
        public DeepLinkConfigVO deepLinkResponse;
    }

    /**
     * Filled only through the deprecated Data.shareResponse field.
     */
    public static class ShareResponse {
        @SerializedName("campaign")
        public String campaign;//广告活动名称
        @SerializedName("extra")
        public String extra;//额外信息
        @SerializedName("adset")
        public String adset;//广告组名称
        @SerializedName("mediaSource")
        public String mediaSource;//投放媒体
        @SerializedName("origin")
        public String origin;//投放来源
    }
}
