/*
 * Gson model of a recommended audio list reply: a count plus track entries with the same fields as
 * AudioInfoListResponse and one more, aacUrl.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AudioInfoRecommendListResponse extends BaseResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    /**
     * A non-static inner class, so Java code outside needs an enclosing response instance to
     * create one.
     */
    public class Data {
        /**
         * aacUrl is a separate URL from audioUrl, and either can be null when its key is missing.
         */
        @SerializedName("aacUrl")
        public String aacUrl;
        @SerializedName("album")
        public String album;
        @SerializedName("audioInfoId")
        public String audioInfoId;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("audioUrl")
        public String audioUrl;
        /**
         * auid is read as int, so a non-numeric value in the reply makes deserialization fail.
         */
        @SerializedName("auid")
        public int auid;
        @SerializedName("author")
        public String author;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("duration")
        public String duration;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("lrc")
        public String lrc;
        @SerializedName("name")
        public String name;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("productId")
        public int productId;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("size")
        public int size;
        @SerializedName("state")
        public int state;
    }
}
