/*
 * Holds one purchasable goods entry: its id, name, type, price, count, image URL and a new flag.
 * One of three constructors fills it, and setters adjust count, price, type and the new flag
 * afterwards.
 */
package com.taltalia.myeditor.module.iap.business.home.purchase;

public class GoodsItem {
    String imageUrl;
    int type;
    String goodsId;
    int count = 0;

    String name;
    int price;
    boolean isNew;


    public GoodsItem(int type, int price, String goodsId, String name) {
        this.type = type;
        this.goodsId = goodsId;
        this.price = price;
        this.name = name;
    }

    /**
     * Delegates with type 0, so callers that give only price, id and name always get type 0.
     */
    public GoodsItem(int price, String goodsId, String name) {
        this(0, price, goodsId, name);
    }

    /**
     * Java picks this constructor over the first when the second argument is a String. Price and
     * count then stay 0.
     */
    public GoodsItem(int type, String skuId, String skuName, String imageUrl) {
        goodsId = skuId;
        this.type = type;
        name = skuName;
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }


}
