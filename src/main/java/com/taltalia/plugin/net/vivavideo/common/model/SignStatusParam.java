/*
 * Sign-status query body identifying a commodity and a country; goodsId goes out under the JSON
 * key commodityId.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.annotations.SerializedName;

public class SignStatusParam {
    @SerializedName("commodityId")
    public String goodsId;

    @SerializedName("country")
    public String country;

    public SignStatusParam(String goodsId, String country) {
        this.goodsId = goodsId;
        this.country = country;
    }
}
