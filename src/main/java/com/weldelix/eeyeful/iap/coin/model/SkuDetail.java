/*
 * Details of one sku. The id comes from Identifiable, and the title, currency, price and price in
 * micros are filled through setters after construction.
 */
package com.weldelix.eeyeful.iap.coin.model;

public class SkuDetail extends Identifiable {
    private String title;
    private String currencyCode;
    private String price;
    private long priceMicros;
    private double discount;
    private int minQuantity;

    /**
     * Create an instance based on the given id
     *
     * @param id The sku id
     */
    public SkuDetail(String id) {
        // Until the setters run, title, currencyCode and price are null and priceMicros is 0.
        super(id);
    }

    public String getTitle() {
        return this.title;
    }

    public double getDiscount() {
        return this.discount;
    }

    public long getPriceMicros() {
        return this.priceMicros;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getPrice() {
        return this.price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

}
