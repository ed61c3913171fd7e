/*
 * Parses a banner configuration reply: a count plus a list of items whose fields match
 * AppDialogResponse.Item without expireTime, displayCount and iconUrl, along with two type-code
 * constants for image and video.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BannerConfig extends BaseResponse {

    /**
     * static final int constants are inlined into calling classes at compile time, so changing 1
     * or 2 here requires recompiling those callers.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * count is read from its own key and is not derived from data.size(), so the two can differ.
     */
    @SerializedName("count")
    public int count;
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
         * orderNo and publishTime come straight from the reply; nothing in this class sorts or
         * filters the list by them.
         */
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("extendInfo")
        public String extendInfo;
    }

}
