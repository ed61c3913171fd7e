/*
 * PayClient for Google Play that turns a PayParam into a billing flow through GooglePaymentManager
 * and reports the outcome through onPayResult. startPurchase installs a one-shot purchase listener
 * and reads flags from the param's extras. It then either builds SkuDetails from JSON carried in
 * the extras or queries Play for the product id, and launchPurchaseFlow sets the flow SKU and
 * launches. Reporting relies on GooglePaymentManager's shared listener fields, so a later
 * startPurchase replaces an earlier one's listeners.
 */
package com.taltalia.plugin.payclient.google;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taltalia.myeditor.vivaiap.payment.PayClient;
import com.taltalia.myeditor.vivaiap.payment.PayParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchaseClient extends PayClient {
    public GooglePurchaseClient(String callbackId) {
        super(callbackId);
    }

    @Override
    public void startPurchase(final Activity activity, PayParam param) {
        GooglePaymentManager.getInstance().setPurchaseUpdateListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // Clears itself on first use so one purchase gets one result; the next
                // startPurchase installs a fresh listener.
                GooglePaymentManager.getInstance().clearPurchaseUpdateListener();
                JSONArray jsonArray = new JSONArray();
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Each purchase is reported as its signature and original JSON; the
                            // result string is a JSON array of these, empty when purchases is
                            // null.
                            jsonObject.put("signature", purchase.getSignature());
                            jsonObject.put("originalJson", purchase.getOriginalJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }
                }

                // Success is true only for OK, and the response code doubles as the message, so a
                // user cancel reports code 1 with the message "1".
                onPayResult(activity,
                    result.getResponseCode() == BillingClient.BillingResponseCode.OK,
                    result.getResponseCode(),
                    String.valueOf(result.getResponseCode()),
                    jsonArray.toString());
            }
        });
        // Installs no-op consume callbacks, replacing any purchase listener set elsewhere.
        GooglePaymentManager.getInstance().setPurchaseListener(new GooglePaymentManager.PurchaseListener() {
            @Override
            public void onAllConsumed() {

            }

            @Override
            public void onConsumeResult(int responseCode, String purchaseToken) {

            }
        });
        // Defaults when an extra is absent: subscription true, consumable false, auto-consume
        // true, no prebuilt SKU details, no purchase to replace.
        final boolean isSubs = param.getExtra().getBoolean("SkuTypeSubs", true);
        final boolean isConsume = param.getExtra().getBoolean("SkuTypeConsume", false);
        final boolean autoConsume = param.getExtra().getBoolean("AutoConsume", true);
        final String skuDetails = param.getExtra().getString("jsonSkuDetails", "");
        final String goodsIdToReplace = param.getExtra().getString("goodsId_to_replace");
        final String oldPurchaseToken = param.getExtra().getString("goodsId_to_replace_purchase_token");
        List<String> skuList = new ArrayList<>() ;
        String productId = param.getSecretKey(); // The id of our in-app product.
        skuList.add(productId);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(isSubs ? "subs" : "inapp");
        // With SKU details JSON in the extras, the Play query is skipped and the flow launches
        // straight from the parsed details.
        if (!TextUtils.isEmpty(skuDetails)) {
            launchPurchaseFlow(activity, parseSkuDetails(skuDetails),
                goodsIdToReplace, isSubs, isConsume, autoConsume, oldPurchaseToken);
            return;
        }

        // Without a connected client the method returns silently: no result is reported, and the
        // one-shot purchase listener stays installed.
        if (!GooglePaymentManager.getInstance().isReady()) {
            return;
        }

        // Queried on the raw client rather than through the connection wrapper; an empty or
        // missing reply ends the purchase silently, and only the first returned SkuDetails is
        // used.
        GooglePaymentManager.getInstance().getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                if (skuDetailsList == null || skuDetailsList.size() == 0) {
                    return;
                }
                final SkuDetails skuDetails = skuDetailsList.get(0);
                if (skuDetails == null) {
                    return;
                }
                launchPurchaseFlow(activity, skuDetails,
                    goodsIdToReplace, isSubs, isConsume, autoConsume, oldPurchaseToken);
            }
        });
    }

    private void launchPurchaseFlow(final Activity activity, final SkuDetails skuDetails,
                                    String goodsIdToReplace, boolean isSubs, boolean isConsume,
                                    boolean autoConsume, String oldPurchaseToken) {
        BillingFlowParams.Builder billingFlowParams= BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails);

        // Subscriptions pass the old purchase's token for replacement. The extras lack it for a
        // new subscription, which replaces nothing (Play Billing 4 refuses update params without
        // a token).
        if (isSubs) {
            if (!TextUtils.isEmpty(oldPurchaseToken)) billingFlowParams.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldPurchaseToken).build());
        }
        // Must come before launchBillingFlow, which reads the flow SKU to mark consumables.
        GooglePaymentManager.getInstance().setFlowSku(skuDetails.getSku());
        GooglePaymentManager.getInstance().launchBillingFlow(activity, billingFlowParams.build(), isConsume, autoConsume);
    }

    /**
     * Returns null when the JSON cannot be parsed, since the SkuDetails constructor throws on
     * malformed JSON.
     */
    private SkuDetails parseSkuDetails(String skuDetails) {
        try {
            return new SkuDetails(skuDetails);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The readiness check runs first, so isFeatureSupported is reached only when a client exists.
     */
    public boolean isSubscriptionSupported() {
        return GooglePaymentManager.getInstance().isReady() && GooglePaymentManager.getInstance().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
    }
}
