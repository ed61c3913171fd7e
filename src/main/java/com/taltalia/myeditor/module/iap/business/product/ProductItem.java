/*
 * Product model for the purchase screen, layered on BaseProduct with store type, prices, texts, a
 * time window and ordering data. Fields are filled through setters and read back through getters;
 * only isSubscribeItem, hasDiscountText and getDiscountValue derive anything from them. The id
 * goes both to the BaseProduct constructor and into the public goodsId field.
 */
package com.taltalia.myeditor.module.iap.business.product;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;
import com.taltalia.myeditor.vivaiap.base.model.BaseProduct;

public class ProductItem extends BaseProduct {

    private String skuType;
    /**
     * amount, currencyCode, price, priceText and description are protected, so subclasses can fill
     * them directly without the setters.
     */
    protected long amount;
    protected String currencyCode;
    private String discountText;
    private String originalPrice;

    private String groupName;
    private String bonusText;

    protected String price;

    protected String priceText;

    /**
     * Start and end times are stored as given; nothing checks their order, and both are 0 until
     * set.
     */
    private long startTime;

    private long endTime;

    private int sortIndex;

    public String goodsId;
    private String name;
    private String label;
    private int order;

    protected String description;

    public CustomTextConfig customText;

    /**
     * goodsId is public, so reassigning it later does not change what was passed to super.
     */
    public ProductItem(String goodsId) {
        super(goodsId);
        this.goodsId = goodsId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    /** A subscription (store type "subs"), as opposed to a one-time in-app product. */
    public boolean isSubscribeItem() {
        // Exact, case-sensitive match: a null or unset skuType gives false, and so do values such
        // as "SUBS" or "inapp".
        return "subs".equals(skuType);
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    /**
     * Writes the same field that getSubscriptionPeriod returns, so whatever is stored here is read
     * under both names.
     */
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setBonusText(String bonusText) {
        this.bonusText = bonusText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * The billing mapper stores the store's ISO 8601 subscription period (P1W, P1M, P1Y ...) in
     * the original-price field; this is the name the price formatters read it by.
     */
    public String getSubscriptionPeriod() {
        return originalPrice;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * True only for non-null, non-empty text; a single space still counts as present because
     * TextUtils.isEmpty does not trim.
     */
    public boolean hasDiscountText() {
        return !TextUtils.isEmpty(discountText);
    }

    /**
     * Delegates parsing to IapPeriodUtils.parseDiscount and does not consult hasDiscountText
     * first, so null text reaches the parser as is.
     */
    public int getDiscountValue() {
        return IapPeriodUtils.parseDiscount(discountText);
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getBonusText() {
        return bonusText;
    }

    public long getAmount() {
        return amount;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
