/*
 * Gson model of a plain audio info list reply: the BaseResponse fields, a count, and track entries
 * holding URLs, metadata, timing and state, each keyed by its @SerializedName.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AudioInfoListResponse extends BaseResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    public class Data {
        @SerializedName("album")
        public String album;
        @SerializedName("audioInfoId")
        public String audioInfoId;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("audioUrl")
        public String audioUrl;
        /**
         * auid is int here, unlike the String auid of AudioInfoClassListResponse, so a non-numeric
         * auid in this reply makes parsing fail.
         */
        @SerializedName("auid")
        public int auid;
        @SerializedName("author")
        public String author;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("coverUrl")
        public String coverUrl;
        /**
         * duration is a String, not a number, so the caller must parse it before doing any
         * arithmetic.
         */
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
