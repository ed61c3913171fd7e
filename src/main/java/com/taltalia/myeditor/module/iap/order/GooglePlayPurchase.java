/*
 * Holds one Google Play purchase for Gson serialization, where the JSON keys differ from the field
 * names, such as afRevenue for priceAmount and eventCurrency for currencyCode. The signature and
 * signed data are fixed when the object is built, and the attribution fields are set afterwards.
 */
package com.taltalia.myeditor.module.iap.order;

import com.google.gson.annotations.SerializedName;

/**
 * Google Play purchase entity
 */
public class GooglePlayPurchase {

    @SerializedName("signature")
    public final String signature;

    @SerializedName("signedData")
    public final String signedData;

    @SerializedName("afRevenue")
    public String priceAmount;

    @SerializedName("eventCurrency")
    public String currencyCode;

    @SerializedName("appsflyerId")
    public String appsFlyerId;

    @SerializedName("advertisingId")
    public String advertisingId;

    @SerializedName("firebaseId")
    public String firebaseId;

    public GooglePlayPurchase(String sign, String data) {
        signature = sign;
        signedData = data;
    }

}
