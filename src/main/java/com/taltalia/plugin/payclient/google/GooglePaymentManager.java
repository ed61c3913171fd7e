/*
 * Singleton front for Google Play Billing that connects through BillingConnection and routes
 * purchases, SKU queries and consumption. init starts the connection and installs the purchase
 * listener; SKU queries, purchase queries and billing flows then wait for readiness through
 * runWhenReady, with a busy fallback that reports SERVICE_DISCONNECTED. Purchases reaching that
 * listener are, when autoConsume is on, consumed if their SKU was marked by launchBillingFlow and
 * acknowledged otherwise, then forwarded to purchaseUpdateListener or, without one, to
 * readyCallback. setFlowSku must come before launchBillingFlow, which reads it to mark consumable
 * SKUs.
 */
package com.taltalia.plugin.payclient.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePaymentManager {

    /**
     * Receives queryPurchases results: the in-app list, the subscription list, the subscription
     * history, and through onPurchasesUpdated a combined list.
     */
    public interface QueryCallback extends PurchasesUpdatedListener {
        void onInAppPurchasesResult(Purchase.PurchasesResult result);
        void onSubsPurchasesResult(Purchase.PurchasesResult result);
        void onPurchaseHistoryResult(BillingResult result, List<PurchaseHistoryRecord> list);
    }

    public interface ConnectionListener {
        void onConnecting();
        void onConnectionResult(boolean success, String errorMsg);
        void onDisconnected();
    }

    private SkuProvider skuProvider;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchaseUpdateListener;

    private PurchaseListener purchaseListener;
    private ReadyCallback readyCallback;
    private final BillingConnection connection = new BillingConnection();

    /**
     * Holds SKUs taken from flowSku whose next purchase should be consumed instead of
     * acknowledged; handlePurchases tests each purchase's first SKU against it.
     */
    private Set<String> pendingPurchaseTokens = new HashSet<>();
    /**
     * Overwritten on every launchBillingFlow call; when false, purchases still reach the listeners
     * but are neither consumed nor acknowledged here.
     */
    private boolean autoConsume = true;

    /**
     * Counts outstanding consume and acknowledge replies for the last handlePurchases batch; both
     * reply listeners decrement it and fire onAllConsumed when it reaches zero.
     */
    private int pendingConsumeCount;
    /**
     * Purchase tokens already sent to consumeAsync by handlePurchases, created lazily, so that
     * path consumes a token at most once.
     */
    private Set<String> consumedTokens;

    private ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override public void onConsumeResponse(BillingResult billingResult, String token) {
            // The count drops for any response code, so a failed consume still counts toward
            // onAllConsumed. Example: a batch of two purchases sets the count to 2, and the second
            // reply drops it to 0 and fires the callback.
            if (pendingConsumeCount > 0) {
                pendingConsumeCount -= 1;
                if (pendingConsumeCount == 0 && purchaseListener != null) {
                    purchaseListener.onAllConsumed();
                }
            }

            // Only successful consumes are reported to purchaseListener; a failure shows up only
            // in the count.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (pendingPurchaseTokens.contains(token)) {
                    pendingPurchaseTokens.remove(token);
                }

                if (purchaseListener != null) {
                    purchaseListener.onConsumeResult(billingResult.getResponseCode(), token);
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (pendingConsumeCount > 0) {
                pendingConsumeCount -= 1;
                if (pendingConsumeCount == 0 && purchaseListener != null) {
                    purchaseListener.onAllConsumed();
                }
            }
        }
    };

    public interface PurchaseListener {
        void onAllConsumed();
        void onConsumeResult(int responseCode, String token);
    }

    public interface ReadyCallback {
        void onReady(boolean success);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        static final GooglePaymentManager INSTANCE = new GooglePaymentManager();
    }

    private GooglePaymentManager() {}

    /**
     * Returns true and records the token the first time it is seen, false for a repeat;
     * consumedTokens is created on the first call.
     */
    private boolean tryScheduleConsume(String token) {
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else {
            if (consumedTokens.contains(token)) {
                Log.i("GooglePaymentMgr", "Token was already scheduled to be consumed - skipping...");
                return false;
            }
        }

        consumedTokens.add(token);
        return true;
    }

    public static GooglePaymentManager getInstance() {
        return GooglePaymentManager.InstanceHolder.INSTANCE;
    }

    /**
     * Maps internal codes onto Play Billing codes: -101, used on the busy path, becomes
     * SERVICE_DISCONNECTED, and anything else, such as -100 for a missing SKU list, becomes ERROR.
     */
    private BillingResult buildResponse(int error) {
        if (error == -101) {
            error = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            error = BillingClient.BillingResponseCode.ERROR;
        }
        return BillingResult.newBuilder().setResponseCode(error).build();
    }

    /**
     * Sku of the next billing flow (Play Billing 4 no longer reads it back from the flow params).
     */
    private volatile String flowSku;

    public void setFlowSku(String sku) {
        this.flowSku = sku;
    }

    /**
     * isConsume marks flowSku as consumable before the flow starts, so the matching purchase goes
     * to consumeAsync in handlePurchases. If a connection attempt is already running, the flow is
     * not launched and purchaseUpdateListener receives SERVICE_DISCONNECTED with a null list.
     */
    public void launchBillingFlow(final Activity activity, final BillingFlowParams params,
                                  boolean isConsume, boolean autoConsume) {
        this.autoConsume = autoConsume;
        if (isConsume) {
            pendingPurchaseTokens.add(flowSku);
        }

        Runnable task = new Runnable() {
            @Override public void run() {
                billingClient.launchBillingFlow(activity, params);
            }
        };

        Runnable cancelTask = new Runnable() {
            @Override public void run() {
                if (purchaseUpdateListener != null) {
                    purchaseUpdateListener.onPurchasesUpdated(buildResponse(-101), null);
                }
            }
        };

        connection.runWhenReady(task, cancelTask);
    }

    /**
     * Returns early when a connected client already exists. The client is built from the
     * application context, so it does not get the caller's Activity or other short-lived context.
     */
    public void init(final Context context,
                     SkuProvider skuProvider,
                     ConnectionListener listener) {
        if (billingClient != null && billingClient.isReady()) {
            return;
        }

        this.skuProvider = skuProvider;
        final Context appContext = context.getApplicationContext();
        connection.connect(appContext, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Handling runs before forwarding, so consume and acknowledge calls are already
                // issued when the listeners see the purchases.
                if (autoConsume) {
                    handlePurchases(purchases);
                }

                // readyCallback hears from this listener only while no purchaseUpdateListener is
                // set, and it gets true when the response code is OK.
                if (purchaseUpdateListener != null) {
                    purchaseUpdateListener.onPurchasesUpdated(billingResult, purchases);
                } else if (readyCallback != null) {
                    readyCallback.onReady(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                }
            }
        }, new BillingConnection.ClientCallback() {
            @Override
            public void onClientReady(BillingClient client) {
                billingClient = client;
            }
        });
        connection.setListener(listener);
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * An empty or null list fails at once with ERROR, before any connection work, and on that path
     * callback must not be null. Otherwise the query waits on runWhenReady, and a busy connection
     * yields SERVICE_DISCONNECTED with null details.
     */
    private void querySkuDetails(final String skuType,
                                 final List<String> skus,
                                 final SkuDetailsResponseListener callback) {
        if (skus == null || skus.isEmpty()) {
            callback.onSkuDetailsResponse(buildResponse(-100), null);
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                    .setSkusList(skus)
                    .setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (callback != null) {
                            callback.onSkuDetailsResponse(billingResult, skuDetailsList);
                        }
                    }
                });
            }
        };

        connection.runWhenReady(task, new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onSkuDetailsResponse(buildResponse(-101), null);
                }
            }
        });
    }

    /**
     * Needs a client from init; it reads billingClient directly without waiting for a connection.
     */
    public boolean isFeatureSupported(String feature) {
      final BillingResult billingResult = billingClient.isFeatureSupported(feature);
      return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Without an SkuProvider, which init sets, the callback gets ERROR right away and must not be
     * null.
     */
    public void queryInAppSkus(final SkuDetailsResponseListener callback) {
        if (skuProvider == null) {
            callback.onSkuDetailsResponse(buildResponse(-100), null);
            return;
        }

        querySkuDetails(BillingClient.SkuType.INAPP, skuProvider.getInAppSkus(), callback);
    }

    public void querySubscriptions(final SkuDetailsResponseListener callback) {
        if (skuProvider == null) {
            callback.onSkuDetailsResponse(buildResponse(-100), null);
            return;
        }

        querySkuDetails(BillingClient.SkuType.SUBS, skuProvider.getSubSkus(), callback);
    }

    /**
     * Runs once the client is ready: the purchase queries run on an RxJava io thread and each
     * result is posted to the main thread, in-app first, then subscriptions when supported, then
     * the combined list. The subscription history query is started from the ready task itself, so
     * its callback is not ordered against the others.
     */
    public void queryPurchases(final QueryCallback callback) {
        Runnable consume = new Runnable() {
            @Override public void run() {
                io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override public void run() {
                        final Purchase.PurchasesResult inAppPurchases = billingClient
                            .queryPurchases(BillingClient.SkuType.INAPP);
                        io.reactivex.Completable
                            .fromAction(new io.reactivex.functions.Action() {
                                @Override public void run() {
                                    if (callback != null) {
                                        callback.onInAppPurchasesResult(inAppPurchases);
                                    }
                                }
                            })
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe();

                        if (isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)) {
                            final Purchase.PurchasesResult subscriptionPurchases = billingClient
                                .queryPurchases(BillingClient.SkuType.SUBS);
                            io.reactivex.Completable
                                .fromAction(new io.reactivex.functions.Action() {
                                    @Override public void run() {
                                        if (callback != null) {
                                            callback.onSubsPurchasesResult(subscriptionPurchases);
                                        }
                                    }
                                })
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe();

                            // On success, subscription purchases are appended into the in-app
                            // result's own list, so the final onPurchasesUpdated carries both
                            // kinds under the in-app response code. Example: 2 in-app purchases
                            // and 1 subscription give a 3-item list.
                            if (subscriptionPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<Purchase> iaps = inAppPurchases.getPurchasesList();
                                List<Purchase> subs = subscriptionPurchases.getPurchasesList();
                                if (iaps != null && subs != null) {
                                    iaps.addAll(subs);
                                }
                            }
                        }

                        io.reactivex.Completable
                            .fromAction(new io.reactivex.functions.Action() {
                                @Override public void run() {
                                    if (callback != null) {
                                        callback.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(inAppPurchases.getResponseCode()).build(), inAppPurchases.getPurchasesList());
                                    }
                                }
                            })
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe();
                    }
                })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override public void run() {

                        }
                    }, new io.reactivex.functions.Consumer() {
                        // Errors thrown by the io work are only printed, and the callback then
                        // receives nothing further from that chain.
                        @Override public void accept(Object o) throws Exception
                        {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable e) {
                            e.printStackTrace();
                        }
                    });

                billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        if (callback != null) {
                            callback.onPurchaseHistoryResult(billingResult, purchaseHistoryRecordList);
                        }
                    }
                });
            }
        };

        Runnable cancel = new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onPurchasesUpdated(buildResponse(-101), null);
                }
            }
        };

        connection.runWhenReady(consume, cancel);
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Sets the pending count to the full list size, counting the purchases skipped below too, then
     * issues one consume or acknowledge per purchase that is PURCHASED and not yet acknowledged.
     * onAllConsumed is also called once when the loop ends, whatever the async replies later
     * report.
     */
    public void handlePurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        pendingConsumeCount = purchases.size();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (purchase.isAcknowledged()) {
                continue;
            }

            // A purchase whose first SKU was marked consumable is consumed, once per token through
            // tryScheduleConsume; every other qualifying purchase is acknowledged.
            if (!purchase.getSkus().isEmpty() && pendingPurchaseTokens.contains(purchase.getSkus().get(0))) {
                if (tryScheduleConsume(purchase.getPurchaseToken())) {
                    ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.consumeAsync(consumeParams, consumeListener);
                }
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        }

        if (this.purchaseListener != null) {
            purchaseListener.onAllConsumed();
        }
    }

    /**
     * Consumes each given purchase with no state, acknowledgement or repeat check; replies go
     * through consumeListener, which counts down only while a handlePurchases batch is still
     * outstanding.
     */
    public void consumePurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        for (Purchase purchase : purchases) {
            ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    /**
     * Only one listener is kept, so setting a new one replaces the previous one;
     * GooglePurchaseClient clears its own after the first result.
     */
    public void setPurchaseUpdateListener(PurchasesUpdatedListener purchaseUpdateListener) {
        this.purchaseUpdateListener = purchaseUpdateListener;
    }

    public void clearPurchaseUpdateListener() {
        this.purchaseUpdateListener = null;
    }

    /**
     * Null until connect's posted runnable has run the client callback.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }
}
