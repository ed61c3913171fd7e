/*
 * Gson model of the SKU list returned for a query. Each entry gives a code, type, sort order,
 * title, prices, discount and free-form content.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class SkuDetailQueryResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {

        @SerializedName("commodityCode")
        public String skuId;

        @SerializedName("commodityType")
        public int skuType;

        @SerializedName("sort")
        public int order;

        @SerializedName("title")
        public String name;

        /**
         * Both prices are read as longs from realPrice and originalPrice, so a fractional value
         * fails to parse.
         */
        @SerializedName("realPrice")
        public long priceAmount;

        @SerializedName("desc")
        public String description;

        @SerializedName("discount")
        public float discount;

        @SerializedName("originalPrice")
        public long previousPriceAmount;

        /**
         * Left as a JsonElement so any JSON shape is kept without a fixed schema.
         */
        @SerializedName("content")
        public JsonElement content;

    }
}
