/*
 * Gson model for the UAC S2S reply. Its data holds the deep-link config, a deep-link string and
 * the reported ad event.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ReportUACResponse extends BaseResponse {

    /**
     * Null when the reply has no data key, so check it before reading any nested field.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Carries both a structured deepLinkConfigVO and a plain deeplink string; they are parsed
     * independently and neither is derived from the other.
     */
    public class Data {
        @SerializedName("deepLinkConfigVO")
        public DeepLinkConfigVO deepLinkConfigVO;
        @SerializedName("deeplink")
        public String deeplink;
        @SerializedName("adEvent")
        public AdEvent adEvent;
    }

    /**
     * Declared at the outer class level but reached only through Data.adEvent. Every field is a
     * String: Gson's String adapter also accepts JSON numbers and booleans and returns their text,
     * so a numeric timestamp 123 arrives as "123".
     */
    public class AdEvent {
        @SerializedName("adEventId")
        public String adEventId;
        /**
         * No time parsing is done here; callers convert the text themselves.
         */
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("interactionType")
        public String interactionType;
        @SerializedName("networkType")
        public String networkType;
        @SerializedName("networkSubtype")
        public String networkSubtype;
        @SerializedName("adType")
        public String adType;
        @SerializedName("externalCustomerId")
        public String externalCustomerId; // 广告服务商平台唯一标志
        @SerializedName("campaignName")
        public String campaignName;
        @SerializedName("campaignType")
        public String campaignType;
        @SerializedName("conversionMetric")
        public String conversionMetric;
        @SerializedName("matchType")
        public String matchType;
        @SerializedName("campaignId")
        public String campaignId;
        @SerializedName("location")
        public String location;
        /**
         * Like the other fields, this stays null when the key is missing.
         */
        @SerializedName("adGroupId")
        public String adGroupId;
    }
}
