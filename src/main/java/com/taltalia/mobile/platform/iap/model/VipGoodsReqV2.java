/*
 * Like VipGoodsReq, but modelCode is a string, so the constructor can pack several model codes
 * into one comma-separated value.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class VipGoodsReqV2 {

    @SerializedName("countryCode")
    public String country;

    @SerializedName("promoChannel")
    public int channel;

    @SerializedName("modelCode")
    public String modelCode;

    @SerializedName("lang")
    public String language;

    public String fineChannel;

    public VipGoodsReqV2(String country, String language, int channel, int[] modelCode) {
        this.country = country;
        this.language = language;
        this.channel = channel;

        // Joins the model codes into a comma-separated list
        StringBuilder stringBuilder = new StringBuilder();
        if (modelCode != null) {
            for (int i : modelCode) {
                stringBuilder.append(",").append(i);
            }
            // Each code is prefixed with a comma, so substring(1) drops the leading one. For
            // example, {3, 7} builds ",3,7" and yields "3,7". A null or empty array leaves
            // modelCode null.
            if (stringBuilder.length() > 0) {
                this.modelCode = stringBuilder.substring(1, stringBuilder.length());
            }
        }

    }

}
