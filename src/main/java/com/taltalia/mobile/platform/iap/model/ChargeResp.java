/*
 * Gson model of a charge response. It is BaseResponse plus a data object holding the payment
 * parameters returned for an order, such as amount, currency, prepay id, signature and nonce.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ChargeResp extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * Every value here is a String, including amount and timestamp, so callers parse them when
     * they need numbers.
     */
    public static class Data {
        @SerializedName("currency")
        public String currencyCode;

        @SerializedName("amount")
        public String amount;

        @SerializedName("prepayId")
        public String prePayId;

        @SerializedName("extend")
        public String extend;

        @SerializedName("mchId")
        public String mchId;

        @SerializedName("urlver")
        public String urlVer;

        @SerializedName("sdkChannel")
        public String sdkChannel;

        @SerializedName("sign")
        public String sign;

        @SerializedName("country")
        public String countryCode;

        @SerializedName("timestamp")
        public String timestamp;

        /**
         * The JSON key requestId is read into orderId, so code using orderId depends on that key.
         */
        @SerializedName("requestId")
        public String orderId;

        @SerializedName("nonceStr")
        public String nonceStr;

        @SerializedName("appId")
        public String appId;

        @SerializedName("tradeType")
        public String tradeType;

    }
}
