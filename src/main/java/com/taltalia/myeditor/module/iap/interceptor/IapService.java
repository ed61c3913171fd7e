/*
 * Process-wide singleton that configures the in-app purchase dispatcher. It takes the goods and
 * purchase loaders from a PaymentManager chosen by user state, and it adds a warehouse policy, a
 * Google pay factory and listeners. When loads finish, those listeners post EventBus events and
 * update LocalInventory, preferences and statistics. Payments go through a PaymentManager's
 * interceptor chain, either the default delegate or one cached per type. Construction registers
 * network listeners and, once a device id exists, fetches VIP function status. Several getters
 * return the same goods warehouse under different names.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncFetcher;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.taltalia.myeditor.module.iap.business.prefs.IapPreferences;
import com.taltalia.myeditor.module.iap.business.product.Goods;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.vip.VipHelper;
import com.taltalia.myeditor.module.iap.interceptor.check.PayParamBuilder;
import com.taltalia.myeditor.module.iap.interceptor.check.PaymentManager;
import com.taltalia.myeditor.module.iap.product.PayResultUtils;
import com.taltalia.myeditor.module.iap.interceptor.result.OrderStateEvent;
import com.taltalia.myeditor.module.iap.interceptor.result.PurchaseResultEvent;
import com.taltalia.myeditor.module.iap.result.PurchaseResponse;
import com.taltalia.myeditor.module.iap.result.PurchaseStatusHolder;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.device.IDeviceUserService;
import com.taltalia.myeditor.vivaiap.base.event.WarehouseEvent;
import com.taltalia.myeditor.vivaiap.coffer.BridgeListener;
import com.taltalia.myeditor.vivaiap.coffer.QueryResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;
import com.taltalia.myeditor.vivaiap.dispatcher.IapDispatcher;
import com.taltalia.myeditor.vivaiap.dispatcher.IapProvider;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayFactory;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.myeditor.vivaiap.payment.PayResultHandler;
import com.taltalia.myeditor.vivaiap.warehouse.GoodsWarehouse;
import com.taltalia.myeditor.vivaiap.warehouse.WarehouseListener;
import com.taltalia.myeditor.vivaiap.warehouse.WarehousePolicy;
import com.taltalia.plugin.net.PayClient;
import com.taltalia.plugin.net.vivavideo.VivaPayNetListener;
import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

/**
 * 采购请求
 */
public class IapService extends IapDispatcher<ProductItem, Purchase> {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile IapService instance;
    /**
     * Built lazily by refresh() from the current user state and replaced on every refresh() call.
     */
    private PaymentManager delegate; // 默认的代理
    /**
     * Per-type managers used by pay(..., type, ...), kept apart from the default delegate and
     * never rebuilt by refresh().
     */
    private SparseArray<PaymentManager> delegatesByType = new SparseArray<>();


    /**
     * Creates a PaymentManager on the first request for a type and reuses it afterwards; for
     * example, two pay calls with type 2 share one PaymentManager(2).
     */
    private PaymentManager getOrCreateDelegate(int type) {
        PaymentManager paymentManager = delegatesByType.get(type);
        if (paymentManager == null) {
            paymentManager = new PaymentManager(type);
            delegatesByType.put(type, paymentManager);
        }
        return paymentManager;
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops a second
     * thread from building another instance and registering the listeners twice.
     */
    public static IapService getInstance() {
        if (instance == null) {
            synchronized (IapService.class) {
                if (instance == null) {
                    instance = new IapService();
                }
            }
        }
        return instance;
    }

    /**
     * VivaPayNetListener is always registered; AccountCanceledHandler is registered only in China,
     * keyed by its simple class name.
     */
    private IapService() {
        Log.e("Robin---","IapService INIT=");
        PayClient.registerListener(new VivaPayNetListener());
        if (IapManager2.getInstance().isInChina()) {
            PayCommonHelper.registerListener(AccountCanceledHandler.class.getSimpleName(), new AccountCanceledHandler());
        }
        // 等待 deviceId 就绪后再请求 VIP 功能状态，未就绪时每 500ms 重试
        Observable.just(1)
                .flatMap(new io.reactivex.functions.Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) throws Exception {
                        // The value passes on only when the service, its user info and a non-empty
                        // deviceId are all present; any missing piece becomes an error that drives
                        // the retry.
                        IDeviceUserService deviceUserService = BizServiceManager.getService(IDeviceUserService.class);
                        if (deviceUserService != null && deviceUserService.getDeviceUserInfo() != null) {
                            if (!TextUtils.isEmpty(deviceUserService.getDeviceUserInfo().deviceId)) {
                                Log.d("测试deviceId", "不为空");
                                return Observable.just(o);
                            }
                        }
                        Log.d("测试deviceId", "为空");
                        // The exception type is only a signal: retryWhen turns every error into
                        // the same delayed resubscription.
                        return Observable.error(new IllegalAccessException());
                    }
                }).retryWhen(new io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                Log.d("测试deviceId", "retry");
                return throwableObservable.flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // Each error becomes a 500 ms timer that resubscribes, with no retry
                        // limit, so the chain keeps waiting until a deviceId appears.
                        return Observable.timer(500L, TimeUnit.MILLISECONDS);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    // Runs on the main thread, and only once, because just(1) emits a single item.
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.d("测试deviceId", "开始请求");
                        VipFuncFetcher.fetchVipFuncStatus();
                    }
                });

    }

    /**
     * Returns 1 if any non-null purchase in the purchase warehouse is valid, and 0 for a null
     * list, an empty list or one with no valid purchase.
     */
    private int hasValidOrder() {
        List<Purchase> all = IapService.getInstance().getSecondaryCallbacks().getAll();
        if (all != null && !all.isEmpty()) {
            for (Purchase purchase : all) {
                if (purchase == null) {
                    continue;
                }
                if (purchase.isValid()) { // 有有效订单
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Uses the per-type cached manager, not the default delegate.
     */
    public final void pay(Context context, String productId, String uuid, int type, PayCallback listener) {
        getOrCreateDelegate(type).getInterceptorChain().pay(context, productId, uuid, listener);
    }

    /**
     * May trigger refresh() on first use, so the chosen chain follows the user state at that
     * moment.
     */
    public final void pay(Context context, String productId, String uuid, PayCallback listener) {
        getDelegate().getInterceptorChain().pay(context, productId, uuid, listener);
    }

    /**
     * Reports whether the default delegate has pending orders.
     */
    public final boolean isAvailable() {
        return getDelegate().hasPendingOrders();
    }

    @Override
    protected IapProvider<ProductItem, Purchase> createProvider() {
        return new IapProvider<ProductItem, Purchase>() {
            @Override
            protected WarehousePolicy<Purchase> createWarehouse() {
                // The policy is fixed from the subscriber state at the time createWarehouse runs;
                // subscribers get a policy that accepts every item.
                final boolean b = IapManager2.getInstance().isSubscriber();
                if (b) {
                    return new WarehousePolicy<Purchase>() {
                        @Override
                        public boolean shouldAccept(GoodsWarehouse<Purchase> warehouse, String item) {
                            return true;
                        }
                    };

                }
                return new DefaultWarehousePolicy();
            }

            @Override
            protected WarehouseListener createConfig() {
                return new WarehouseListener() {
                    @Override
                    public void onEvent(int event, WarehouseEvent e) {
                    }

                    @Override
                    public void onLoaded() {
                        // The status holder is posted before the goods list is serialised with
                        // Gson and reported.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PurchaseStatusHolder());

                        List<ProductItem> all = IapService.getInstance().getPrimaryCallbacks().getAll();
                        IapStatistics.reportGoodsList(new Gson().toJson(all));

                    }

                    @Override
                    public void onRefreshed() {
                        // The order state carries the 0/1 result of hasValidOrder, computed from
                        // the purchases held at refresh time.
                        OrderStateEvent orderStateEvent = new OrderStateEvent();
                        orderStateEvent.setHasValidOrder(IapService.this.hasValidOrder());
                        org.greenrobot.eventbus.EventBus.getDefault().post(orderStateEvent);

                        VipHelper.setVipState(1, 1);
                        VipHelper.refreshVip(IapManager2.getInstance().getContext(), null);

                        // Whether the AD product id is in the warehouse is stored under
                        // "vip_key_can_remove_ad" for later reads.
                        boolean canRemoveAd = IapService.this.getWarehouse().hasItem(IapProductType.AD.getId());
                        IapPreferences.getInstance().setBoolean("vip_key_can_remove_ad", canRemoveAd);
                        IapStatistics.reportStateRefresh();
                    }
                };
            }

            @Override
            protected Loader<ProductItem> createPrimaryLoader() {
                // Both loaders come from the default delegate, which getDelegate builds via
                // refresh() if it does not exist yet.
                return IapService.this.getDelegate().getGoodsRequest();
            }

            @Override
            protected Loader<Purchase> createSecondaryLoader() {
                return IapService.this.getDelegate().getPurchaseRequest();
            }

            @Override
            protected PayFactory createPayClient() {
                return new GooglePaymentFactory();
            }

            @Override
            protected PayResultHandler createPayOptions() {
                return new PayResultHandler() {
                    @Override
                    public void onResult(PayResult result) {
                        // A null result is dropped completely, with no report, no toast and no
                        // event.
                        if (result == null) return;
                        if (result.isSuccess()) {
                            PurchaseMonitor.reportPaySuccess();

                        } else {
                            PurchaseMonitor.reportPayFailure(result.getCode(), result.getMessage());
                        }

                        // The error string is looked up for every result, but a toast appears only
                        // on failure and only for a resource id above 0; the pay-state event is
                        // posted on success and on failure.
                        int errorResId = CouponManager.getErrorStringRes(result.getCode());
                        if (!result.isSuccess()) {
                            if (errorResId > 0) {
                                ToastUtils.show(IapManager2.getInstance().getContext(), errorResId, Toast.LENGTH_SHORT);
                            }
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(PayResultUtils.toPayState(result));
                    }
                };
            }

            @Override
            protected BridgeListener<ProductItem, Purchase> createBridgeListener() {
                return new BridgeListener<ProductItem, Purchase>() {
                    @Override
                    public void onPrimaryResult(QueryResult result, List<ProductItem> data) {
                        // Ignores the data passed in and copies the whole goods warehouse into
                        // LocalInventory.
                        LocalInventory.getInstance().setProducts(getPrimaryCallbacks().getAll());
                    }

                    @Override
                    public void onSecondaryResult(QueryResult result, List<Purchase> data) {
                        // The owned goods (as the warehouse kept them) answer every VIP check.
                        LocalInventory.getInstance().setPurchases(getSecondaryCallbacks().getAll());
                        // Posted with the raw result, which may be null.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PurchaseResponse(result));
                        // For example, a successful query with one valid purchase gives OWNED, a
                        // successful query with none gives NOTHING_OWNED, and a null or failed
                        // result gives FAILED without checking orders.
                        int code = result == null || !result.isSuccess() ? PurchaseResultEvent.FAILED
                                : (IapService.this.hasValidOrder() == 1 ? PurchaseResultEvent.OWNED : PurchaseResultEvent.NOTHING_OWNED);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PurchaseResultEvent(code));
                        // SUCCESS or FAILED follows the same null-or-failed test as the code
                        // above, ignoring ownership.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new com.taltalia.myeditor.module.iap.service.event.PurchaseReloadEvent(
                                result != null && result.isSuccess() ? com.taltalia.myeditor.module.iap.service.event.PurchaseReloadEvent.SUCCESS
                                        : com.taltalia.myeditor.module.iap.service.event.PurchaseReloadEvent.FAILED));
                    }
                };
            }
        };
    }

    // ----- the names other classes use for the two warehouses and for pay() -----

    public static IapService getService() {
        // Alias of getInstance.
        return getInstance();
    }

    /** The goods on sale, looked up by id (getGoods(id)). */
    public final GoodsWarehouse<ProductItem> getGoodsCache() {
        return getPrimaryCallbacks();
    }

    /** The goods on sale, looked up by id (findGoods(id)). */
    public final GoodsWarehouse<ProductItem> getGoodsRepository() {
        return getPrimaryCallbacks();
    }

    /** The goods on sale. */
    public final GoodsWarehouse<ProductItem> getProviderGoods() {
        return getPrimaryCallbacks();
    }

    /**
     * Same goods warehouse as getGoodsCache; each goods getter here returns getPrimaryCallbacks().
     */
    public final GoodsWarehouse<ProductItem> getGoodsProvider() {
        return getPrimaryCallbacks();
    }

    public final GoodsWarehouse<ProductItem> getProductStore() {
        return getPrimaryCallbacks();
    }

    /**
     * Returns the goods warehouse, not a dispatcher.
     */
    public final GoodsWarehouse<ProductItem> getDispatcher() {
        return getPrimaryCallbacks();
    }

    /** The user's purchases; reload() loads them again. */
    public final GoodsWarehouse<Purchase> getPurchaseProvider() {
        // Each call sets the reload action again, so reload() on the returned warehouse runs the
        // load source's loadSecondary.
        GoodsWarehouse<Purchase> purchases = getSecondaryCallbacks();
        purchases.setReloadAction(new Runnable() {
            @Override
            public void run() {
                getLoadSource().loadSecondary();
            }
        });
        return purchases;
    }

    public final void payWithPosition(Context context, String productId, String uuid, int type, PayCallback listener) {
        // Same path as the typed pay, using the per-type cached manager.
        pay(context, productId, uuid, type, listener);
    }

    public final void buyItem(Context activity, Goods goods, PayCallback callback) {
        // Skips the PaymentManager delegates and hands the goods directly to
        // PayParamBuilder.startPay.
        PayParamBuilder.startPay(activity, goods, callback);
    }

    /**
     * Lazily chooses the default delegate on first access.
     */
    private PaymentManager getDelegate() {
        if (delegate == null) {
            refresh();
        }
        return delegate;
    }

    /**
     * The checks run in order and the first match wins. A paid user gets 4 even when also on
     * trial, and a renewal case gets 2. A trial user, or any user outside China, gets 1. Only a
     * non-trial user in China who is neither paid nor due for renewal gets 3.
     */
    public final void refresh() {
        int type;
        if (IapManager2.getInstance().isPaidUser()) {
            type = 4;
        } else if (IapManager2.getInstance().isRenewRequired()) {
            type = 2;
        } else if (IapManager2.getInstance().isTrialUser() || !IapManager2.getInstance().isInChina()) {
            type = 1;
        } else {
            type = 3;
        }
        // A new manager on every call; the per-type cache is left unchanged.
        delegate = new PaymentManager(type);
    }

}
