/*
 * Converts Google Play Billing objects into the app's own purchase and product types.
 * convertSubscriptions rebuilds each purchase from its original JSON and tags it "subscription".
 * convertProducts copies the price and period fields of each SkuDetails onto a ProductItem. Both
 * methods return a new list, which is empty for null or empty input, and skip null elements.
 */
package com.taltalia.myeditor.module.iap.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Purchase;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class BillingProductMapper {

    public static List<com.taltalia.myeditor.module.iap.business.product.Purchase> convertSubscriptions(List<Purchase> src) {
        if (src == null || src.isEmpty()){
            return new ArrayList<>();
        }

        List<com.taltalia.myeditor.module.iap.business.product.Purchase> result = new ArrayList<>();
        for (Purchase purchase : src) {
            if (purchase == null) {
                continue;
            }

            // A purchase whose JSON throws JSONException is printed and left out, so the result
            // can be shorter than the input.
            com.taltalia.myeditor.module.iap.business.product.Purchase purchaseInfo = null;
            try {
                purchaseInfo = new com.taltalia.myeditor.module.iap.business.product.Purchase("subscription", purchase.getOriginalJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (purchaseInfo == null) {
                continue;
            }
            result.add(purchaseInfo);
        }
        return result;
    }

    public static List<ProductItem> convertProducts(List<SkuDetails> src) {
        if (src == null || src.isEmpty()){
            return new ArrayList<>();
        }

        List<ProductItem> result = new ArrayList<>();
        for (SkuDetails skuDetails : src) {
            if (skuDetails == null) {
                continue;
            }
            ProductItem productItem = new ProductItem(skuDetails.getSku());
            productItem.setSkuType(skuDetails.getType());
            productItem.setPrice(skuDetails.getPrice());
            // The amount is in micro-units, so a price of 1.99 arrives as 1990000.
            productItem.setAmount(skuDetails.getPriceAmountMicros());
            productItem.setCurrencyCode(skuDetails.getPriceCurrencyCode());
            if (!TextUtils.isEmpty(String.valueOf(skuDetails.getIntroductoryPriceAmountMicros()))) {
                try {
                    productItem.setStartTime(skuDetails.getIntroductoryPriceAmountMicros());
                    productItem.setBonusText(skuDetails.getIntroductoryPrice());
                } catch (NumberFormatException e) {
                    IapManager2.getInstance().logException(e);
                }
            }
            // The free-trial period is stored as the discount text and the subscription period as
            // the original price, not as numeric values.
            productItem.setDiscountText(skuDetails.getFreeTrialPeriod());
            productItem.setOriginalPrice(skuDetails.getSubscriptionPeriod());
            productItem.setSkuType(skuDetails.getType());
            productItem.setDescription(skuDetails.getDescription());
            result.add(productItem);
        }
        return result;
    }
}
