/*
 * Gson model of one VIP goods display config. Int codes choose the price, label, title and button
 * styles. It also holds a goods id, sort order, trial and price flags, per-language texts, and a
 * vipStatus with the server time.
 */
package com.taltalia.mobile.platform.iap.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VipGoodsConfig {
    @SerializedName("displayPriceType")
    public int displayPriceType;

    /**
     * The JSON key commodityType is read into descriptionType, one of several fields whose names
     * differ from their keys.
     */
    @SerializedName("commodityType")
    public int descriptionType;

    @SerializedName("offerLabel")
    public int labelType;

    @SerializedName("bannerLabel")
    public int bannerLabel;

    @SerializedName("title")
    public int titleType;

    @SerializedName("btnText")
    public int btnTextType;

    @SerializedName("subBtnText")
    public int subBtnText;

    /**
     * Gson builds this class with its no-arg constructor, so a missing discount stays -1.0 instead
     * of becoming 0.
     */
    @SerializedName("discount")
    public double discount = -1.0;

    @SerializedName("commodityName")
    public String goodsId;

    @SerializedName("sort")
    public int order;

    @SerializedName("isFree")
    public boolean freeTrial;

    @SerializedName("isDisplayPrice")
    public boolean showPrice;

    @SerializedName("langText")
    public List<TextInfo> textInfoList;

    @SerializedName("vipStatus")
    public int vipStatus;

    @SerializedName("vipStatusEndDate")
    public long vipStatusEndDate;

    @SerializedName("systemDate")
    public long systemDate;

    public int status;

    public String extend;

    public String modelCode;

    public static class TextInfo {
        /**
         * The JSON key textName gives the language this text set belongs to.
         */
        @SerializedName("textName")
        public String lang;

        public String description;

        public String title;

        public String offerLabel;
        public String bannerLabel;

        public String btnText;

        public String subBtnText;

        public int userType;

    }


}
