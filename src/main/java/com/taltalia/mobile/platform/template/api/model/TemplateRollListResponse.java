/*
 * Gson-mapped response for a template roll listing: on top of the BaseResponse fields it carries a
 * count and a list of Data entries, each annotated field bound to the JSON key named in its
 * SerializedName. Parsing fills the object, and no code here changes or checks the values.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TemplateRollListResponse extends BaseResponse {

    /**
     * Read from the payload as sent; nothing here ties it to data.size(), and a missing key leaves
     * it at 0.
     */
    @SerializedName("count")
    public int count;
    /**
     * Stays null when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("data")
    public List<Data> data;

    public class Data {
        @SerializedName("templateRollCode")
        public String templateRollCode;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("version")
        public int version;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("isShow")
        public int isShow;
        @SerializedName("productId")
        public int productId;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("icon")
        public String icon;
        @SerializedName("extend")
        public String extend;
        @SerializedName("event")
        public String event;
        @SerializedName("price")
        public int price;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("lang")
        public String lang;
        @SerializedName("filesize")
        public int filesize;
        /**
         * Gson builds boxed Integer elements, so a JSON null inside the array becomes a null
         * entry.
         */
        @SerializedName("tagIds")
        public List<Integer> tagIds;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("wordInfo")
        public String wordInfo;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("platform")
        public int platform;
        @SerializedName("imageInfo")
        public String imageInfo;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("channel")
        public String channel;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("appmincode")
        public String appmincode;
    }
}
