/*
 * Holds one purchasable item decoded by Gson from server JSON, with @SerializedName mapping the
 * server's member names onto the Java fields. The setters let callers build or adjust an item in
 * code. No field is checked or required, so members missing from the JSON leave strings null and
 * numbers at 0.
 */
package com.taltalia.myeditor.module.iap.business.goods.domestic;

import com.taltalia.myeditor.module.iap.business.product.CustomTextConfig;

import com.google.gson.annotations.SerializedName;

public class DomesticGoods {

    /**
     * The server's "type" member is read as the item id, so JSON without that member leaves
     * goodsId null.
     */
    @SerializedName("type")
    private String        goodsId;
    @SerializedName("domesticServerId")
    private String        domesticServerId;
    /**
     * This field is not private, unlike the others, so code in the same package can read or write
     * it without using the accessors.
     */
    @SerializedName("effectiveTime")
    int          validTime;
    /**
     * The previous price and the current price are read from separate members, and nothing here
     * enforces any relation between them.
     */
    @SerializedName("originMoney")
    private int           previousPrice;
    private CustomTextConfig extraData;

    @SerializedName("intro")
    private String description;
    @SerializedName("label")
    private String label;
    /**
     * "orderNo" is read into order; if the member is missing, order stays at 0.
     */
    @SerializedName("orderNo")
    private int    order;
    @SerializedName("money")
    private int    price;
    @SerializedName("title")
    private String title;

    public void setDomesticServerId(String domesticServerId) {
        this.domesticServerId = domesticServerId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public void setPreviousPrice(int previousPrice) {
        this.previousPrice = previousPrice;
    }

    public void setExtraData(CustomTextConfig extraData) {
        this.extraData = extraData;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getDomesticServerId() {
        return domesticServerId;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getPreviousPrice() {
        return previousPrice;
    }

    public CustomTextConfig getExtraData() {
        return extraData;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a debug string of every field except extraData; a null string field appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "DomesticGoods{" +
                "order=" + order +
                ", goodsId='" + goodsId + '\'' +
                ", validTime=" + validTime +
                ", label='" + label + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", previousPrice=" + previousPrice +
                ", domesticServerId=" + domesticServerId +
                '}';
    }
}
