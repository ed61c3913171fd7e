/*
 * Request body for reporting a consumable purchase. It carries the store order (original JSON,
 * signature, revenue, currency) plus the user token, country, tracking ids, payType and the vcg
 * fields.
 */
package com.taltalia.mobile.platform.iap.model;

import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ConsumableReq {

    /**
     * Sent under the JSON key order, not under the field name.
     */
    @SerializedName("order")
    public GooglePlayOrder googlePlayOrderBos;

    public static class GooglePlayOrder{

        @SerializedName("originalJson")
        public String originalJson;

        @SerializedName("revenue")
        public String revenue;

        @SerializedName("currency")
        public String currency;

        @SerializedName("signature")
        public String signature;

        @SerializedName("extra")
        public String extra;
    }

    /**
     * Raw JsonObject sent as is under the key asOrder, since it has no annotation.
     */
    public JsonObject asOrder;

    @SerializedName("token")
    public String token;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("appsflyerId")
    public String appsflyerId;

    @SerializedName("idfa")
    public String idfa;

    public List<String> commodityCodeList;

    public String extend;

    public String lang;

    @SerializedName("payType")
    public int payType;

    public String vcgUserId;

    public String vcgToken;

    /**
     * Boxed Integer so it can be left null.
     */
    public Integer vcgProductId;

}
