/*
 * Gson model of an audio list reply whose entries combine track data, values copied from the
 * owning class (the FromClass keys) and commodity pricing fields. Most fields name their JSON key
 * with @SerializedName. The commodity fields, currencyCode, localExtend and type have none, so
 * their keys follow the field naming policy of the Gson instance in use.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AudioInfoClassListResponse extends BaseResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    public class Data {
        @SerializedName("aacUrl")
        public String aacUrl;
        @SerializedName("album")
        public String album;
        @SerializedName("audioClassCode")
        public String audioClassCode;
        @SerializedName("audioInfoId")
        public String audioInfoId;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("audioUrl")
        public String audioUrl;
        /**
         * auid is a String here, while the other audio list models in this package declare it int.
         */
        @SerializedName("auid")
        public String auid;
        @SerializedName("author")
        public String author;
        @SerializedName("channelFromClass")
        public String channelFromClass;
        /**
         * Number holds the amount without fixing it to an integer or floating type; read it with
         * intValue or doubleValue as needed.
         */
        public Number commodityAmount;
        public String commodityCode;
        public String commodityContent;
        public String commodityDesc;
        public Number commodityDiscount;
        public int commodityFlag;
        public String commodityId;
        /**
         * Primitive booleans default to false when the key is absent, so a missing commodityIsFree
         * reads as not free.
         */
        public boolean commodityIsFree;
        public boolean commodityIsThird;
        public String commodityLinkKey;
        public String commodityName;
        public String commodityPicUrl;
        public String commodityTitle;
        public int commodityType;
        @SerializedName("copyright")
        public String copyright;
        @SerializedName("countryCodeFromClass")
        public String countryCodeFromClass;
        @SerializedName("coverUrl")
        public String coverUrl;
        public String currencyCode;
        @SerializedName("duration")
        public String duration;
        /**
         * expireTime and publishTime are long, so values beyond the int range fit.
         */
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("extend")
        public String extend;
        @SerializedName("langFromClass")
        public String langFromClass;
        public String localExtend;
        @SerializedName("lrc")
        public String lrc;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("name")
        public String name;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("orderNoFromRecommend")
        public int orderNoFromRecommend;
        @SerializedName("orderNoFromRelationship")
        public int orderNoFromRelationship;
        @SerializedName("platformFromClass")
        public int platformFromClass;
        @SerializedName("productId")
        public int productId;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("size")
        public int size;
        @SerializedName("state")
        public int state;
        public int type;
    }
}
