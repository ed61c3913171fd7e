/*
 * Picks the payment pieces for one channel code: the check chain that starts a payment, the
 * product loader and the purchase loader, each built on first use and then cached in a field.
 * Every constructor call first sets up Google billing, whatever the channel. Code 1 also refreshes
 * IapService's load source when billing reports ready, and code 4 initialises
 * LiteIAPHWServiceProxy. Code 0 gets no-op pieces whose loaders never answer and whose chain does
 * nothing once checks pass. Billing connection changes are posted on the EventBus as
 * ConnectionState events.
 */
package com.taltalia.myeditor.module.iap.interceptor.check;

import android.content.Context;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.interceptor.InterceptorChain;
import com.taltalia.myeditor.module.iap.product.EmptyProductLoader;
import com.taltalia.myeditor.module.iap.product.EmptySubscriptionLoader;
import com.taltalia.myeditor.module.iap.product.RemoteProductLoader;
import com.taltalia.myeditor.module.iap.interceptor.channel.RemotePurchaseLoader;
import com.taltalia.myeditor.module.iap.channel.general.AlipayPayChannel;
import com.taltalia.myeditor.module.iap.channel.general.PayChannelBase;
import com.taltalia.myeditor.module.iap.channel.general.WxPayChannel;
import com.taltalia.myeditor.module.iap.channel.huawei.HuaweiLitePayChannel;
import com.taltalia.myeditor.module.iap.channel.huawei.HuaweiPayHandler;
import com.taltalia.myeditor.module.iap.billing2.GoodsRequester;
import com.taltalia.myeditor.module.iap.interceptor.google.GooglePayChannel;
import com.taltalia.myeditor.module.iap.billing2.IapProductIdProvider;
import com.taltalia.myeditor.module.iap.interceptor.google.PurchaseRequester;
import com.taltalia.myeditor.module.iap.result.ConnectionState;
import com.taltalia.myeditor.router.iaplitehw.LiteIAPHWServiceProxy;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.Loader;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;

import org.greenrobot.eventbus.EventBus;

public class PaymentManager {
    /**
     * Static, so shared by all instances; starts true. onConnecting acts only while it is true and
     * clears it, and the result and disconnect callbacks act only while it is false and set it
     * back, so each connecting event is followed by at most one posted outcome.
     */
    private static boolean initialized = true;
    /**
     * Channel code fixed at construction; it selects every implementation below.
     */
    private final int channel;
    private InterceptorChain interceptorChain;
    private Loader<ProductItem> goodsRequest;
    private Loader<Purchase> purchaseRequest;

    public PaymentManager(int channel) {
        this.channel = channel;
        initGoogleBilling();

        if (channel == 1) {
            GooglePaymentManager.getInstance().setReadyCallback(new GooglePaymentManager.ReadyCallback() {
                @Override
                public void onReady(boolean status) {
                    // Readiness triggers a reload of IapService's load source whatever the status
                    // value is.
                    IapService.getInstance().getLoadSource().refresh();
                }
            });
        } else if (channel == 4) {
            LiteIAPHWServiceProxy.initHWLiteIap();
        }
    }

    public static void initGoogleBilling() {
        GooglePaymentManager.getInstance().init(
                CoreKt.getApp(),
                new IapProductIdProvider(),
                new GooglePaymentManager.ConnectionListener() {
                    @Override
                    public void onConnecting() {
                        if (!initialized) { return; }
                        initialized = false;
                        EventBus.getDefault().post(new ConnectionState(true));
                    }

                    @Override
                    public void onConnectionResult(boolean requestGoods, String result) {
                        if (initialized) { return; }
                        EventBus.getDefault().post(new ConnectionState(true, requestGoods));
                        initialized = true;
                        IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
                    }

                    @Override
                    public void onDisconnected() {
                        if (initialized) { return; }
                        EventBus.getDefault().post(new ConnectionState(false, false));
                        initialized = true;

                        // A disconnect empties both callback lists held by IapService, so for
                        // channels other than 0 and 1 hasPendingOrders turns false afterwards.
                        IapService.getInstance().getPrimaryCallbacks().clear();
                        IapService.getInstance().getSecondaryCallbacks().clear();
                    }
                }
        );
    }

    public boolean hasPendingOrders() {
        // Pending state is judged per channel: for code 1 it is whatever isPayable("google")
        // returns, and for other non-zero codes it is true once any primary callback is
        // registered.
        switch (channel) {
            case 0: {
                return false;
            }
            case 1: {
                return IapService.getInstance().isPayable("google");
            }
            default: {
                return !IapService.getInstance().getPrimaryCallbacks().isEmpty();
            }
        }
    }

    public InterceptorChain getInterceptorChain() {
        // Cached after the first call, so checks added to the chain and retry counters inside it
        // persist across payments made through this manager.
        if (interceptorChain != null) {
            return interceptorChain;
        }
        switch (channel) {
            case 0: {
                // Code 0 runs the standard checks but onAllowed is empty, so a payment that passes
                // them does nothing and its callback is never called.
                interceptorChain = new InterceptorChain() {
                    @Override
                    public void onAllowed(Context context, String goodsId, String payChannel, PayCallback payCallback) {

                    }
                };
                break;
            }
            case 1: {
                interceptorChain = new GooglePayChannel();
                break;
            }
            case 2: {
                interceptorChain = new HuaweiPayHandler();
                break;
            }
            // Codes 5 and 6 are the ones PayParamBuilder names "wx" and "alipay"; any unlisted
            // code, such as 3, falls to PayChannelBase.
            case 5: {
                interceptorChain = new WxPayChannel();
                break;
            }
            case 6: {
                interceptorChain = new AlipayPayChannel();
                break;
            }
            case 4: {
                interceptorChain = new HuaweiLitePayChannel();
                break;
            }
            default: {
                interceptorChain = new PayChannelBase();
                break;
            }
        }
        return interceptorChain;
    }

    public Loader<ProductItem> getGoodsRequest() {
        if (goodsRequest != null) {
            return goodsRequest;
        }
        switch (channel) {
            case 0: {
                // A loader whose load never calls back, so callers waiting on it receive no
                // products.
                goodsRequest = new Loader<ProductItem>() {
                    @Override
                    public void load(LoadCallback<ProductItem> loadCallback) {}
                };
                break;
            }
            case 1: {
                goodsRequest = new GoodsRequester();
                break;
            }
            case 4: {
                // The proxy returns a plain Object; when it is not a Loader, EmptyProductLoader is
                // used instead. The generic cast is unchecked, so the element type is not verified
                // here.
                Object loader = LiteIAPHWServiceProxy.createGoodsRequest();
                if (loader instanceof Loader<?>){
                    goodsRequest = (Loader<ProductItem>) loader;
                }else {
                    goodsRequest = new EmptyProductLoader();
                }
                break;
            }
            default: {
                // Every code other than 0, 1 and 4, including 2, 5 and 6, loads products remotely.
                goodsRequest = new RemoteProductLoader();
                break;
            }
        }
        return goodsRequest;
    }

    public Loader<Purchase> getPurchaseRequest() {
        if (purchaseRequest != null) {
            return purchaseRequest;
        }
        switch (channel) {
            case 0: {
                purchaseRequest = new Loader<Purchase>() {
                    @Override
                    public void load(LoadCallback<Purchase> loadCallback) {}
                };
                break;
            }
            case 1: {
                purchaseRequest = new PurchaseRequester();
                break;
            }
            case 4: {
                // Same pattern as products: a non-Loader result falls back to
                // EmptySubscriptionLoader, and the cast to Loader<Purchase> is unchecked.
                Object loader = LiteIAPHWServiceProxy.createPurchaseRequest();
                if (loader instanceof Loader<?>){
                    purchaseRequest = (Loader<Purchase>) loader;
                }else {
                    purchaseRequest = new EmptySubscriptionLoader();
                }
                break;
            }
            default: {
                purchaseRequest = new RemotePurchaseLoader();
                break;
            }
        }
        return purchaseRequest;
    }
}
