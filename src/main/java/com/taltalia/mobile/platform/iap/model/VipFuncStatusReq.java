/*
 * Request for VIP function status, built through its single constructor, which sets country,
 * language and the channel sent as promoChannel.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class VipFuncStatusReq {
    @SerializedName("promoChannel")
    public int channel;

    @SerializedName("country")
    public String country;

    @SerializedName("lang")
    public String language;

    public VipFuncStatusReq(String country, String language, int channel) {
        this.country = country;
        this.language = language;
        this.channel = channel;
    }
}
