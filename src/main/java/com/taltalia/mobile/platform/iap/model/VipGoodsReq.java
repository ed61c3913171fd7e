/*
 * Request for VIP goods, built by a constructor that sets country, language, channel and a single
 * int modelCode. fineChannel is set separately and sent under its own name.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class VipGoodsReq {

    @SerializedName("countryCode")
    public String country;

    @SerializedName("promoChannel")
    public int channel;

    @SerializedName("modelCode")
    public int modelCode;

    @SerializedName("lang")
    public String language;

    public String fineChannel;

    public VipGoodsReq(String country, String language, int channel, int modelCode) {
        this.country = country;
        this.language = language;
        this.channel = channel;
        this.modelCode = modelCode;
    }

}
