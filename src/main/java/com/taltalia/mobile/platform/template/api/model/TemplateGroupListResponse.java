/*
 * Gson maps each group entry of the answer by its annotated key into Data, and missing keys leave
 * Strings null and numbers 0. Data is a separate class from the SpecificTemplateGroupResponse
 * entry, though many of their keys match.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Answer of the template group list: one entry per group (category).
 */
public class TemplateGroupListResponse extends BaseResponse {
    /**
     * Null, not empty, when the answer has no data key.
     */
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("banner")
        public String banner;
        @SerializedName("channel")
        public String channel;
        @SerializedName("event")
        public String event;
        /**
         * The key here is expiretime in lowercase, unlike expireTime in the template entry, so
         * annotations cannot be copied between the two classes unchanged.
         */
        @SerializedName("expiretime")
        public long expiretime;
        @SerializedName("extend")
        public String extend;
        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("icon")
        public String icon;
        @SerializedName("intro")
        public String intro;
        @SerializedName("lang")
        public String lang;
        @SerializedName("model")
        public String model;
        @SerializedName("newcount")
        public int newcount;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("platform")
        public int platform;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("publishType")
        public String publishType;
        @SerializedName("showEditFlag")
        public int showEditFlag;
        @SerializedName("size")
        public int size;
        @SerializedName("state")
        public int state;
        @SerializedName("title")
        public String title;
    }
}
