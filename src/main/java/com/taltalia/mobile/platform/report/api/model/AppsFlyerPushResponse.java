/*
 * Gson model for the AppsFlyer push endpoint's reply: the BaseResponse fields plus a data object
 * with attribution strings and a nested deep-link config.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerPushResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;


    /**
     * Here vcmId is a String, while DeepLinkConfigVO.vcmId is an int.
     */
    public class Data {
        @SerializedName("campaign")
        public String campaign;
        @SerializedName("vcmId")
        public String vcmId;

        @SerializedName("afAd")
        public String afAd;

        @SerializedName("afAdset")
        public String afAdset;

        @SerializedName("mediaSource")
        public String mediaSource;

        /**
         * Stays null when the reply has no deepLinkConfigVO key, so check it before reading.
         */
        @SerializedName("deepLinkConfigVO")
        public DeepLinkConfigVO deepLinkConfigVO;
    }
}
