/*
 * Builds the charge request body that Gson serializes, and several Java field names map to
 * different JSON keys: goodsId to commodityId, useId to userId, isNew to isNewCommodity. The
 * constructor takes six values directly and copies the optional ones out of an Android Bundle.
 * toString renders all fourteen fields for logging.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import android.os.Bundle;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChargeParam {
    @SerializedName("amount")
    public String amount;
    @SerializedName("channel")
    public String channel;
    @SerializedName("commodityId")
    public String goodsId;
    @SerializedName("country")
    public String country;
    @SerializedName("currency")
    public String currency;
    @SerializedName("userId")
    public String useId;
    @SerializedName("configId")
    public String configId;
    @SerializedName("requestParam")
    public String requestParam;
    @SerializedName("flag")
    public String flag;
    @SerializedName("couponCode")
    public String couponCode;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productDesc")
    public String productDesc;
    @SerializedName("extend")
    public String extend;
    @SerializedName("isNewCommodity")
    public String isNew;

    /**
     * With a null Bundle, the six direct values are set and every optional field stays null.
     */
    public ChargeParam(String amount, String channel, String goodsId, String country, String currency, String useId,
                       Bundle enterParams) {
        this.amount = amount;
        this.channel = channel;
        this.goodsId = goodsId;
        this.country = country;
        this.currency = currency;
        this.useId = useId;
        if (enterParams == null) {
            return;
        }
        // requestParam is kept only when the Bundle entry is a Map; any other type, or no entry,
        // leaves it null. The map is stored as a JSON string, so the request carries it as text
        // nested inside the outer JSON.
        if (enterParams.getSerializable("requestParam") instanceof Map) {
            this.requestParam = (new Gson()).toJson(enterParams.getSerializable("requestParam"));
        }
        this.flag = enterParams.getString("flag");
        this.configId = enterParams.getString("configId");
        this.couponCode = enterParams.getString("couponCode");
        this.productName = enterParams.getString("productName");
        this.productDesc = enterParams.getString("productDesc");
        this.extend = enterParams.getString("extend");
        // isNew reads the key "payment_is_new", not "isNew", and becomes the string "false" when
        // that entry is absent.
        this.isNew = enterParams.getString("payment_is_new", String.valueOf(false));
    }

    @Override
    public String toString() {
        return "ChargeParam{" +
                "amount='" + amount + '\'' +
                ", channel='" + channel + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", useId='" + useId + '\'' +
                ", configId='" + configId + '\'' +
                ", requestParam='" + requestParam + '\'' +
                ", flag='" + flag + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", extend='" + extend + '\'' +
                ", isNew='" + isNew + '\'' +
                '}';
    }
}
