/*
 * Describes a list of configured dialog entries, each with a title, detail, target URL, event code
 * and content, ordering, publish and expiry times, a display count and an icon URL. It declares
 * only data and does not extend BaseResponse, so the shared response fields are not read from this
 * reply.
 */
package com.taltalia.mobile.platform.support.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AppDialogResponse {
    @SerializedName("data")
    public List<Item> data;

    public class Item {
        @SerializedName("configId")
        public long configId;
        @SerializedName("vcmConfigId")
        public int vcmConfigId;
        @SerializedName("configTitle")
        public String configTitle;
        @SerializedName("configDetail")
        public String configDetail;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("configUrl")
        public String configUrl;
        @SerializedName("infoType")
        public int infoType;
        @SerializedName("modelContent")
        public String modelContent;
        @SerializedName("eventCode")
        public int eventCode;
        @SerializedName("eventContent")
        public String eventContent;
        /**
         * expireTime and publishTime are longs, so large timestamps fit; an absent key leaves 0.
         */
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("extendInfo")
        public String extendInfo;
        /**
         * An absent displayCount reads as 0, the same as an explicit zero.
         */
        @SerializedName("displayCount")
        public int displayCount;
        @SerializedName("iconUrl")
        public String iconUrl;
    }

}
