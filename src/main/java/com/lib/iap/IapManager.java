/*
 * Keeps one app-wide billing connection and mirrors whether the user holds a purchased
 * subscription into a stored preference flag, which isVip reads. init must run before get, since
 * get returns whatever instance init last built (null before the first call). Building the manager
 * connects to the billing service; once setup succeeds, the current subscriptions are re-read and
 * each one goes through handlePurchase. New purchases reported by the purchase listener and manual
 * restores take the same path, so one method decides when the flag turns on and when a purchase is
 * acknowledged.
 */
package com.lib.iap;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.taltalia.myeditor.app.util.AppPref;

import java.util.List;

public class IapManager {

    private static IapManager instance;
    private BillingClient billingClient;
    private Context context;

    private AppPref prefs;

    /**
     * Each call builds a new manager and a new billing connection, replacing the previous
     * instance.
     */
    public static void init(Context context) {
        instance = new IapManager(context);
    }

    /**
     * Reads only the stored flag, so the answer reflects the last purchase check rather than a
     * live query.
     */
    public boolean isVip() {
        return prefs.isPurchase();
    }

    private IapManager(Context context) {
        this.context = context;
        prefs = AppPref.get(context);
        initIap();
    }

    public static IapManager get() {
        return instance;
    }

    private void initIap() {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Purchases may be null, for example when the update reports an error or
                        // cancellation, so the list is checked before iterating.
                        if (purchases != null && !purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                })
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A null result is ignored; only an OK response triggers the subscription refresh.
                if (billingResult == null) return;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> subsList = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                    if (subsList != null && !subsList.isEmpty()) {
                        // The flag is cleared before re-checking so that only subscriptions still
                        // in the PURCHASED state set it back to true; when the query returns no
                        // subscriptions the flag is left as it was.
                        prefs.setPurchase(false);
                        for (Purchase purchase : subsList) {
                            handlePurchase(purchase);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the flag for PURCHASED subscriptions and acknowledges any not yet acknowledged; pending
     * or other states change nothing, and any exception is printed and swallowed.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchase.getSkus();

                prefs.setPurchase(true);

                if (!purchase.isAcknowledged()) {
                    String purchaseToken = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                    // The acknowledgement result is not examined, so a failed acknowledgement
                    // leaves no trace here.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Repeats the setup refresh on demand: clears the flag, re-evaluates each subscription, then
     * shows "Success" whenever any subscription exists, even one still pending, or "Not vip" when
     * the list is empty or null.
     */
    public void restorePurchase(Context context) {
        List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        if (purchases != null && !purchases.isEmpty()) {
            prefs.setPurchase(false);
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

            Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, "Not vip", Toast.LENGTH_SHORT).show();
        }
    }
}
