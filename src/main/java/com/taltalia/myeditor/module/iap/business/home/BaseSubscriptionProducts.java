/*
 * Supplies the premium home with its two subscription goods, their price texts and its privilege
 * rows. A goods id is reached in two steps: a product-id key from getMonthlyProductId or
 * getYearlyProductId is looked up in getProductIds(), so a subclass can replace either step.
 * Prices and hints are recomputed on every call from the loaded store goods, falling back to the
 * built-in prices. The entry, page type and initial goods id are only stored and returned.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.Context;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.iap.interceptor.IapService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods and privileges the premium home offers: the monthly and yearly subscription (store
 * SKUs looked up through product-id keys), their prices (the store's when the goods are loaded,
 * else the built-in list) and the VIP privileges to list. Subclasses replace the product ids for
 * other stores.
 */
public class BaseSubscriptionProducts implements VipHomeData {

    /**
     * These are keys into getProductIds(), not SKUs.
     */
    private static final String MONTHLY_KEY = "android_premium_platinum_monthly_id";
    private static final String YEARLY_KEY = "android_premium_platinum_yearly_id";

    /** The privileges listed, in order. */
    private static final List<Integer> PRIVILEGES = Arrays.asList(
            VipCode.VIP_WATERMARK.code, VipCode.VIP_1080HD.code, VipCode.VIP_4K.code, VipCode.VIP_DURATION_LIMIT.code,
            VipCode.VIP_THEME.code, VipCode.VIP_FILTER.code, VipCode.VIP_FX.code, VipCode.VIP_STICKER.code,
            VipCode.VIP_FONT.code, VipCode.VIP_TRANSITION.code, VipCode.VIP_KEY_FRAME.code, VipCode.VIP_MOSAIC.code);

    private final String from;
    private final int pageType;
    private final String initGoodsId;

    /**
     * No entry, page type 0 and no initial goods id.
     */
    public BaseSubscriptionProducts() {
        this(0, null, null);
    }

    public BaseSubscriptionProducts(String from) {
        this(0, null, from);
    }

    public BaseSubscriptionProducts(int pageType, String initGoodsId) {
        this(pageType, initGoodsId, null);
    }

    /**
     * Every public constructor ends here; any value a caller does not give stays null, and
     * pageType stays 0.
     */
    private BaseSubscriptionProducts(int pageType, String initGoodsId, String from) {
        this.pageType = pageType;
        this.initGoodsId = initGoodsId;
        this.from = from;
    }

    /** Product-id key -> store SKU. */
    public Map<String, Object> getProductIds() {
        // Builds a new map on every call, holding the first SKU of each built-in list, so changes
        // a caller makes to it do not reach later calls.
        Map<String, Object> ids = new HashMap<>();
        ids.put(MONTHLY_KEY, PremiumSkuConstants.monthlySkus.get(0));
        ids.put(YEARLY_KEY, PremiumSkuConstants.yearlySkus.get(0));
        return ids;
    }

    public String getMonthlyProductId() {
        return MONTHLY_KEY;
    }

    public String getYearlyProductId() {
        return YEARLY_KEY;
    }

    @Override
    public String getMonthlyGoodsId() {
        // Null when the map has no entry for the key, for example a subclass map without the
        // monthly key; otherwise the value's string form.
        Object sku = getProductIds().get(getMonthlyProductId());
        return sku == null ? null : String.valueOf(sku);
    }

    @Override
    public String getYearlyGoodsId() {
        Object sku = getProductIds().get(getYearlyProductId());
        return sku == null ? null : String.valueOf(sku);
    }

    /** Goods id -> price text, from the loaded store goods or else the built-in prices. */
    @Override
    public Map<String, Object> getPriceReplacements() {
        Map<String, Object> prices = new HashMap<>();
        // Null goods ids are skipped, so the map can hold zero, one or two entries.
        for (String goodsId : new String[]{getMonthlyGoodsId(), getYearlyGoodsId()}) {
            if (goodsId == null) {
                continue;
            }
            ProductItem item = IapService.getInstance().getPrimaryCallbacks().findById(goodsId);
            // The loaded store item's price comes first. Without a loaded item, the built-in price
            // for that id is used, and a goods id with neither gets no entry.
            String price = item != null ? item.getPrice() : PremiumSkuConstants.skuPrices.get(goodsId);
            if (price != null) {
                prices.put(goodsId, price);
            }
        }
        return prices;
    }

    @Override
    public String getMonthlyHint() {
        // A new formatter over the current price map formats the monthly goods id, so the hint
        // follows the latest loaded prices; the yearly hint works the same way.
        return new com.taltalia.myeditor.module.iap.business.config.PriceFormatter(getPriceReplacements()).format(getMonthlyGoodsId());
    }

    @Override
    public String getYearlyHint() {
        return new com.taltalia.myeditor.module.iap.business.config.PriceFormatter(getPriceReplacements()).format(getYearlyGoodsId());
    }

    @Override
    public List<PrivilegeItem> getFunctionList() {
        List<PrivilegeItem> list = new ArrayList<>();
        // Without an app context no rows can be built, so an empty list is returned rather than
        // null.
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return list;
        }
        for (VipItemBuilder.VipItem item : VipItemBuilder.buildItemList(context, PRIVILEGES)) {
            // Null items and items not marked visible are dropped. Each remaining item becomes a
            // row with its icon resource, title and VIP code.
            if (item != null && item.visible) {
                list.add(new PrivilegeItem(item.resId, item.title, item.vipCode));
            }
        }
        return list;
    }

    public String getFrom() {
        return from;
    }

    public int getPageType() {
        return pageType;
    }

    public String getInitGoodsId() {
        return initGoodsId;
    }
}
