/*
 * Plain product record with a builder. GoodsBuilder takes the id and price up front, lets tag,
 * title and description be set fluently, and always fills currency "cny" and country "CN", since
 * it has no setter for them.
 */
package com.taltalia.myeditor.module.iap.business.product;

public class Goods {
    public String goodsId;
    public String tag; //标签
    public int priceAmount;
    public String title;
    public String description;

    public String currency;

    public String countryCode;
    /** The pay channel code (2 Huawei, 5 WeChat, 6 Alipay ...); 0 when not set. */
    public int channel;

    public Goods(String goodsId, String tag, int priceAmount, String title, String description, String currency, String countryCode) {
        this.goodsId = goodsId;
        this.tag = tag;
        this.priceAmount = priceAmount;
        this.title = title;
        this.description = description;
        this.currency = currency;
        this.countryCode = countryCode;
    }

    /**
     * Unset builder fields give an empty title and description and a null tag; channel is never
     * passed to the constructor, so built Goods keep its field default.
     */
    public static class GoodsBuilder {
        private String goodsId;
        private String tag; //标签
        private int priceAmount;
        private String title = "";
        private String description = "";

        private String currency ="cny";
        private String countryCode ="CN";

        public GoodsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public GoodsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GoodsBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public GoodsBuilder(String goodsId, int priceAmount) {
            this.goodsId = goodsId;
            this.priceAmount = priceAmount;
        }
        /**
         * Each call returns a new Goods from the current builder state, so one builder can produce
         * several instances.
         */
        public Goods build() {
            return new Goods(goodsId, tag, priceAmount, title, description,currency,countryCode);
        }
    }
}
