/*
 * Collects the user's Google Play purchases into one list for the loader callback. queryPurchases
 * reports in-app and subscription results separately. Each OK result is mapped and appended to a
 * shared list. When onPurchasesUpdated fires, it reports the load with a copy of whatever has been
 * gathered up to that point. A billing client that is not ready ends the load at once.
 */
package com.taltalia.myeditor.module.iap.interceptor.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.taltalia.myeditor.module.iap.billing2.BillingProductMapper;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.LoadResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's purchases from Google Play (in-app and subscriptions). Without a ready billing
 * client the load reports failure and no purchases.
 */
public class PurchaseRequester implements Loader<Purchase> {

    @Override
    public void load(final LoadCallback<Purchase> callback) {
        GooglePaymentManager manager = GooglePaymentManager.getInstance();
        // The not-ready path still passes an empty list, so the callback never receives null
        // purchases.
        if (!manager.isReady()) {
            callback.onLoaded(new LoadResult(false, "billing not ready"), new ArrayList<Purchase>());
            return;
        }
        // Shared by both query results; it is final so the anonymous callback can append to it.
        final List<Purchase> owned = new ArrayList<>();
        manager.queryPurchases(new GooglePaymentManager.QueryCallback() {
            @Override
            public void onInAppPurchasesResult(com.android.billingclient.api.Purchase.PurchasesResult result) {
                add(result);
            }

            @Override
            public void onSubsPurchasesResult(com.android.billingclient.api.Purchase.PurchasesResult result) {
                add(result);
            }

            // Null or non-OK results are skipped, so a failed in-app query still lets the
            // subscription results through. Both kinds are mapped with convertSubscriptions.
            private void add(com.android.billingclient.api.Purchase.PurchasesResult result) {
                if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    owned.addAll(BillingProductMapper.convertSubscriptions(result.getPurchasesList()));
                }
            }

            // Purchase history is not used for this load.
            @Override
            public void onPurchaseHistoryResult(BillingResult result, List<PurchaseHistoryRecord> list) {
            }

            @Override
            public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
                // A null result counts as a failure with code -1 and an empty message. The list is
                // copied, so later appends do not change what the caller received.
                boolean ok = result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                callback.onLoaded(new LoadResult(ok, result == null ? -1 : result.getResponseCode(),
                        result == null ? "" : result.getDebugMessage()), new ArrayList<>(owned));
            }
        });
    }
}
