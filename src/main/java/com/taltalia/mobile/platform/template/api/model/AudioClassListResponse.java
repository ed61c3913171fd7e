/*
 * Gson model of the audio class list reply: the BaseResponse fields plus a count and a list of
 * class entries, each field read from the JSON key named in its @SerializedName.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AudioClassListResponse extends BaseResponse {
    @SerializedName("count")
    public int count;
    /**
     * Gson leaves this null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    public List<Data> data;

    /**
     * A non-static inner class, so Java code that creates one directly needs an enclosing
     * AudioClassListResponse.
     */
    public class Data {
        @SerializedName("audioClassCode")
        public String audioClassCode;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("channel")
        public String channel;
        @SerializedName("className")
        public String className;
        @SerializedName("copyrightFlag")
        public int copyrightFlag;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("extend")
        public String extend;
        @SerializedName("isRecommend")
        public int isRecommend;
        @SerializedName("lang")
        public String lang;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("platform")
        public int platform;
        @SerializedName("productId")
        public int productId;
        @SerializedName("state")
        public int state;
    }
}
