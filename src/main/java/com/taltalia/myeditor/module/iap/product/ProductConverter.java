/*
 * Maps domestic server models to the billing layer's Purchase and ProductItem types. Both methods
 * return a new list that is never null: null or empty input gives an empty list, and null elements
 * are skipped. Subscriptions keep their goods id, validity and end time, stamped with the caller's
 * timestamp. Goods are copied field by field into ProductItem, with prices formatted as text and
 * the currency fixed to CNY. When a renewal is required, goods whose id contains
 * "vip_subscription" are left out.
 */
package com.taltalia.myeditor.module.iap.product;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.goods.domestic.DomesticGoods;
import com.taltalia.myeditor.module.iap.business.goods.domestic.DomesticPurchase;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.utils.IapNumberUtils;
import com.taltalia.myeditor.module.iap.utils.ProductIdUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductConverter {

    /**
     * The output has one Purchase per non-null input entry, in input order.
     */
    public static List<Purchase> convertSubscriptions(long nowTimestamp, List<DomesticPurchase> purchases) {
        List<Purchase> result = new ArrayList<>();
        if (purchases != null && !purchases.isEmpty()) {
            for (DomesticPurchase dp : purchases) {
                if (dp == null) {
                    continue;
                }

                Purchase p = new Purchase(dp.getGoodsId(), dp.isValid());
                p.setValidTime(dp.getEndTime());
                // Every converted purchase gets the same server timestamp, which is supplied by
                // the caller rather than taken from the record.
                p.setServerTime(nowTimestamp);
                result.add(p);
            }
        }

        return result;
    }

    public static List<ProductItem> convertProducts(List<DomesticGoods> products) {
        List<ProductItem> result = new ArrayList<>();
        if (products != null && !products.isEmpty()) {
            for (DomesticGoods dp : products) {
                if (dp == null) {
                    continue;
                }

                // The isRenewRequired flag is read once per goods entry, so a change to it during
                // conversion affects only the entries that come after.
                if (IapManager2.getInstance().isRenewRequired()) {
                    if (!TextUtils.isEmpty(dp.getGoodsId()) && dp.getGoodsId().contains("vip_subscription")) {
                        continue;
                    }
                }

                // The id combines the goods id with its valid time, so the same goods with
                // different durations map to different ids.
                ProductItem pi = new ProductItem(ProductIdUtils.buildProductId(dp.getGoodsId(), dp.getValidTime()));
                pi.setOrder(dp.getOrder());
                pi.setName(dp.getTitle());
                pi.setDescription(dp.getDescription());
                pi.setSortIndex(dp.getValidTime());
                pi.setLabel(dp.getLabel());
                pi.setAmount(dp.getPrice());
                pi.setPrice(IapNumberUtils.formatPrice(dp.getPrice()));
                // The previous price is stored raw in the end-time field and, formatted, in the
                // group-name field; code reading these fields gets price values.
                pi.setEndTime(dp.getPreviousPrice());
                pi.setGroupName(IapNumberUtils.formatPrice(dp.getPreviousPrice()));
                pi.setCurrencyCode("CNY");
                // The domestic server id is carried in the price-text field.
                pi.setPriceText(dp.getDomesticServerId());
                pi.customText = dp.getExtraData();

                result.add(pi);
            }
        }

        return result;
    }
}
