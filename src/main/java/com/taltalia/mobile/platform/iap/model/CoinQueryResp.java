/*
 * Gson model of a coin balance query. It holds a list of balances per currency, each with an
 * amount, owner cuid and creation time. Each balance also carries a breakdown into pooling
 * accounts of the same shape plus a poolingType.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CoinQueryResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {

        @SerializedName("amount")
        public long amount;

        @SerializedName("cuid")
        public long cuid;

        @SerializedName("currencyCode")
        public String currencyCode;

        @SerializedName("createTime")
        public String createTime;

        /**
         * This nested list of per-pool balances stays null if the JSON omits the key.
         */
        @SerializedName("poolingAccountInfos")
        public List<PoolingAccountInfosBean> poolingAccountInfos;

        public static class PoolingAccountInfosBean {

            @SerializedName("amount")
            public long amount;

            @SerializedName("cuid")
            public long cuid;

            @SerializedName("currencyCode")
            public String currencyCode;

            @SerializedName("createTime")
            public String createTime;

            @SerializedName("poolingType")
            public int poolingType;

        }
    }
}
