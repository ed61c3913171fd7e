/*
 * Gson model for the third-party link record reply. Its data holds campaign, origin, a numeric
 * type, a callback URL and the deep-link config.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ReportThirdtResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("campaign")
        public String campaign;

        @SerializedName("origin")
        public String origin;

        /**
         * Primitive int, so it reads as 0 when the key is absent.
         */
        @SerializedName("type")
        public int type;

        @SerializedName("callBackUrl")
        public String callBackUrl;

        /**
         * Null when the reply has no such key.
         */
        @SerializedName("deepLinkConfigVO")
        public DeepLinkConfigVO deepLinkConfigVO;

    }
}
