/*
 * Request body for a charge combined with a contract sign-up, serialized by Gson; displayName goes
 * out as contractDisplayAccount and goodsId as commodityId. Unlike ChargeParam, amount is an int
 * and every value comes through the constructor.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChargeWithSignParam {
    @SerializedName("contractDisplayAccount")
    public String displayName;

    @SerializedName("channel")
    public String channel;

    @SerializedName("commodityId")
    public String goodsId;

    @SerializedName("country")
    public String country;

    @SerializedName("amount")
    public int priceAmount;

    @SerializedName("configId")
    public String configId;

    @SerializedName("requestParam")
    public String requestParam;

    @SerializedName("flag")
    public String flag;

    @SerializedName("couponCode")
    public String couponCode;

    @SerializedName("extend")
    public String extend;

    public ChargeWithSignParam(String displayName, String channel, String goodsId,
                               String country, int priceAmount, String configId,
                               Map<String, String> requestParam, String flag, String couponCode, String extend) {
        this.displayName = displayName;
        this.channel = channel;
        this.goodsId = goodsId;
        this.country = country;
        this.priceAmount = priceAmount;
        this.configId = configId;
        // The map is sent as a JSON string nested in the body; Gson turns a null map into the text
        // "null" rather than leaving the field null.
        this.requestParam = (new Gson()).toJson(requestParam);
        this.flag = flag;
        this.couponCode = couponCode;
        this.extend = extend;
    }
}
