/*
 * Purchase report body whose field names differ from the JSON keys. For example, priceAmount is
 * sent as afRevenue and googleAdId as advertisingId.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class OrderReport {
    @SerializedName("advertisingId")
    public String googleAdId;

    @SerializedName("appsflyerId")
    public String appsFlyerId;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("afRevenue")
    public String priceAmount;

    @SerializedName("eventCurrency")
    public String currencyCode;

    /**
     * A long, so it is sent as a number rather than a string.
     */
    @SerializedName("purchaseTime")
    public long purchaseTime;

    @SerializedName("productName")
    public String productName;

}
