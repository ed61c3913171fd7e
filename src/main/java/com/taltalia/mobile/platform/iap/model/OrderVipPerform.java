/*
 * Request body for a VIP purchase. It carries payType, token, extend and country, plus the store
 * orders as an array of Google Play orders with tracking ids, and an app store order object.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class OrderVipPerform {
    @SerializedName("payType")
    public int payType;

    @SerializedName("token")
    public String token;

    @SerializedName("extend")
    public String extend;

    @SerializedName("countryCode")
    public String countryCode;

    /**
     * An array, so one request can carry several orders. The JSON key is googlePlayOrderBos.
     */
    @SerializedName("googlePlayOrderBos")
    public GooglePlayOrder[] googlePlayOrderBos;

    public static class GooglePlayOrder {
        @SerializedName("originalJson")
        public String originalJson;

        @SerializedName("revenue")
        public String revenue;

        @SerializedName("currency")
        public String currency;

        @SerializedName("signature")
        public String signature;

        @SerializedName("appsflyerId")
        public String appsflyerId;

        @SerializedName("firebaseId")
        public String firebaseId;

        @SerializedName("advertisingId")
        public String advertisingId;
    }

    @SerializedName("appStoreOrderBo")
    public AppStoreOrder appStoreOrderBo;

    /**
     * This class has no fields, so Gson writes it as an empty object when it is set.
     */
    public static class AppStoreOrder {
    }
}
