/*
 * Owns one Play Billing client and the connection to it, and runs its work on the Android main
 * thread. connect builds the client, hands it to a callback, then starts the connection.
 * runWhenReady wraps a caller's task so it runs at once when the client is ready, after setup
 * succeeds when it is not, or is replaced by a busy task while another attempt is in flight. The
 * connecting flag is shared by both paths and keeps attempts from overlapping, and connection
 * events reach an outer listener through a forwarding listener.
 */
package com.taltalia.plugin.payclient.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

class BillingConnection {

    private boolean connecting;
    private BillingClient billingClient;
    private GooglePaymentManager.ConnectionListener listener;

    /**
     * Forwards through the current listener field, so setListener can change the target at any
     * time; events arriving while it is null are dropped.
     */
    private final GooglePaymentManager.ConnectionListener internalListener = new GooglePaymentManager.ConnectionListener() {

        @Override
        public void onConnecting() {
            if (listener != null) {
                listener.onConnecting();
            }
        }

        @Override
        public void onConnectionResult(boolean success, String responseCode) {
            if (listener != null) {
                listener.onConnectionResult(success, responseCode);
            }
        }

        @Override
        public void onDisconnected() {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    BillingConnection() {
        connecting = false;
    }

    /**
     * Posts the task to the Android main thread through RxAndroid's scheduler, so every task
     * passed through here runs on that thread.
     */
    private void runInBackground(final Runnable task) {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private Runnable createConnectTask() {
        return wrapReadyTask(null, null);
    }

    /**
     * billingClient is checked when the task is built, not when it runs: a call made before
     * connect's posted runnable has created the client gets a no-op, and neither onReady nor
     * onBusy ever runs.
     */
    private Runnable wrapReadyTask(final Runnable onReady, final Runnable onBusy) {
        if (billingClient == null) {
            return new Runnable() {
                @Override
                public void run() {
                    // No client yet, nothing to run.
                }
            };
        }

        return new Runnable() {
            @Override
            public void run() {
                // Another attempt is in flight, so the caller gets onBusy instead of waiting;
                // GooglePaymentManager passes busy tasks that report SERVICE_DISCONNECTED.
                if (connecting) {
                    if (onBusy != null) {
                        onBusy.run();
                    }
                    return;
                }

                connecting = true;

                if (billingClient.isReady()) {
                    if (onReady != null) {
                        onReady.run();
                    }
                    connecting = false;
                    return;
                }

                // When setup fails, onReady is dropped and only the connection listener hears the
                // response code; connecting is reset in every callback so the next call can try
                // again.
                internalListener.onConnecting();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override public void onBillingServiceDisconnected() {
                        internalListener.onDisconnected();
                        connecting = false;
                    }

                    @Override public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (onReady != null) {
                                onReady.run();
                            }
                            internalListener.onConnectionResult(true, String.valueOf(BillingClient.BillingResponseCode.OK));
                        } else {
                            internalListener.onConnectionResult(false, String.valueOf(billingResult.getResponseCode()));
                        }
                        connecting = false;
                    }
                });
            }
        };
    }

    /**
     * Returns without doing anything while an attempt is in flight. The client is handed to
     * callback before the connection starts, so the owner holds it even if setup fails.
     */
    void connect(final Context context,
                 final PurchasesUpdatedListener listener,
                 final ClientCallback callback) {
        if (connecting) {
            return;
        }

        runInBackground(new Runnable() {
            @Override
            public void run() {
                billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(listener)
                    .build();
                if (callback != null) {
                    callback.onClientReady(billingClient);
                }

                // Built here, after billingClient is set, so the wrap sees the new client rather
                // than returning the no-op.
                createConnectTask().run();
            }
        });
    }

    void setListener(GooglePaymentManager.ConnectionListener listener) {
        this.listener = listener;
    }

    void runWhenReady(Runnable onReady, Runnable onBusy) {
        runInBackground(wrapReadyTask(onReady, onBusy));
    }

    interface ClientCallback {
        void onClientReady(BillingClient client);
    }
}
