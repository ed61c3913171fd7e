/*
 * Charge-order request body for Gson. Annotated fields go out under their JSON keys, so skuId
 * travels as commodityCode.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class ChargeReq {

    @SerializedName("token")
    public String token;

    @SerializedName("commodityCode")
    public String skuId;

    @SerializedName("couponCode")
    public String couponCode;

    @SerializedName("channel")
    public String channel;

    @SerializedName("extend")
    public String extend;

    @SerializedName("country")
    public String countryCode;


    /**
     * These three have no annotation, so Gson keys them by their field names.
     */
    public String vcgUserId;
    public String vcgToken;
    public int vcgProductId;
}
