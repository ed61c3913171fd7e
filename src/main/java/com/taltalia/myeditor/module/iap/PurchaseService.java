/*
 * Declares what a purchase backend offers: setup with a Callback, product reloading, the icons
 * drawn for premium states, the purchase dialog, and checks on purchase times and keys.
 */
package com.taltalia.myeditor.module.iap;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface PurchaseService {
    void setup(Context context, Callback callback);

    void reloadProducts();

    Drawable getVipIcon();

    Drawable getCrownIcon();

    Drawable getBadgeIcon();

    Drawable getLockIcon();

    Drawable getBannerIcon();

    void showPurchaseDialog(Context context, String key);

    long getFirstPurchaseTime(String key);

    long getLastPurchaseTime(String key);

    boolean hasPurchased(Long num);

    boolean isSubscribed(long orderTime);

    boolean isTrial(long orderTime);

    boolean isExpired(long orderTime);

    String getItemTitle(long orderTime);

    boolean isNeedToPurchase(String key);

    /**
     * Outcomes reported back to whoever passed this to setup.
     */
    public interface Callback {
        void onDismiss();

        void onBuy();

        void onAgree();
    }
}
