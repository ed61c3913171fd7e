/*
 * Gson model of one page of coin log entries. It holds the items list plus page, pageSize,
 * totalCount and hasMore, which let a caller ask for the next page.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CoinLogQueryResp extends BaseResponse {

    /**
     * The JSON key is items even though the field is named data.
     */
    @SerializedName("items")
    public List<Item> data;

    @SerializedName("page")
    public int page;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("hasMore")
    public boolean hasMore;

    public static class Item {

        @SerializedName("cuid")
        public long cuid;

        @SerializedName("poolingType")
        public int poolingType;

        @SerializedName("opType")
        public int opType;

        @SerializedName("businessType")
        public int businessType;

        @SerializedName("currencyCode")
        public String currencyCode;

        @SerializedName("num")
        public long num;

        /**
         * Kept as the raw string, with no date parsing here.
         */
        @SerializedName("createTime")
        public String createTime;

        @SerializedName("businessId")
        public String businessId;
    }
}
