/*
 * Gson model of a deep-link configuration nested in the AppsFlyer push, source, third-party and
 * UAC replies.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;

public class DeepLinkConfigVO {
    /**
     * Gson leaves primitive int fields at 0 when the key is missing, so a 0 here cannot be told
     * apart from an absent value; productId and vcmId behave the same.
     */
    @SerializedName("platform")
    public int platform;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("productId")
    public int productId;
    @SerializedName("vcmId")
    public int vcmId;
    @SerializedName("campaign")
    public String campaign;
    @SerializedName("operator")
    public String operator;
    @SerializedName("extra")
    public String extra;
    /**
     * Kept as a String while productId is an int, so comparing the two needs a conversion.
     */
    @SerializedName("targetProductId")
    public String targetProductId;
    /**
     * Stored as raw text; nothing here parses it into a time.
     */
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("adset")
    public String adset;
    @SerializedName("adname")
    public String adname;

    @SerializedName("mediaSource")
    public String mediaSource;

    @SerializedName("todocontent")
    public String todocontent;
    @SerializedName("todocode")
    public String todocode;
}
