/*
 * Builds the whole purchase stack once, in its constructor, from the parts that a subclass's
 * IapProvider creates, and exposes it through final methods. The provider's warehouse policy and
 * config make the CoinProvider. Its loaders and listener make the DataBridge, whose adapters come
 * from the CoinProvider. Its pay factory and options make the PagerIndicator, which also gets the
 * bridge's load source. Payment calls go to the PagerIndicator, and the goods and stock accessors
 * go to the CoinProvider.
 */
package com.taltalia.myeditor.vivaiap.dispatcher;

import android.content.Context;

import com.taltalia.myeditor.vivaiap.base.AccessChecker;
import com.taltalia.myeditor.vivaiap.base.item.BaseItem;
import com.taltalia.myeditor.vivaiap.coffer.DataBridge;
import com.taltalia.myeditor.vivaiap.payment.PagerIndicator;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayParam;
import com.taltalia.myeditor.vivaiap.warehouse.CoinProvider;
import com.taltalia.myeditor.vivaiap.warehouse.GoodsWarehouse;
import com.taltalia.myeditor.vivaiap.warehouse.StockView;

public abstract class IapDispatcher<T extends BaseItem, R extends BaseItem> {

    private IapProvider<T, R> provider;

    private CoinProvider<T, R> warehouse;

    private DataBridge<T, R> bridge;

    private PagerIndicator payClient;

    /**
     * init calls the abstract createProvider from this constructor, so the subclass override runs
     * before that subclass's own fields are initialised and must not rely on them.
     */
    protected IapDispatcher() {
        init();
    }

    protected abstract IapProvider<T, R> createProvider();

    private void init() {
        IapProvider<T, R> provider = createProvider();
        this.provider = provider;
        // Construction stops with IllegalStateException here, since every later step takes its
        // parts from the provider.
        if (provider == null) {
            throw new IllegalStateException("IapProvider can't be null");
        }
        // Order matters: the bridge takes its adapters from the warehouse, and the pay client
        // takes its load source from the bridge.
        if (warehouse == null) {
            warehouse = new CoinProvider.CoinProviderBuilder<>(provider.createWarehouse())
                    .setConfig(this.provider.createConfig())
                    .build();
        }
        if (bridge == null) {
            bridge = new DataBridge.DataBridgeBuilder<T, R>()
                    .withPrimaryLoader(this.provider.createPrimaryLoader())
                    .withSecondaryLoader(this.provider.createSecondaryLoader())
                    .withSecondaryCallback(warehouse.secondaryCallback())
                    .withPrimaryCallback(warehouse.primaryCallback())
                    .withListener(this.provider.createBridgeListener())
                    .build();
        }
        if (payClient == null) {
            payClient = new PagerIndicator.PagerIndicatorBuilder(this.provider.createPayClient())
                    .setLoadSource(bridge.getLoadSource())
                    .setOptions(this.provider.createPayOptions())
                    .build();
        }
    }

    /**
     * Goes straight to the PagerIndicator built in init.
     */
    public final boolean isPayable(String productId) {
        return payClient.isPayable(productId);
    }

    public final void startPayment(Context context, PayParam param, PayCallback callback) {
        payClient.startPayment(context, param, callback);
    }

    public final AccessChecker getLoadSource() {
        return bridge.getLoadSource();
    }

    public final GoodsWarehouse<T> getPrimaryCallbacks() {
        return warehouse.primaryGoods();
    }

    public final GoodsWarehouse<R> getSecondaryCallbacks() {
        return warehouse.secondaryGoods();
    }

    public final StockView getWarehouse() {
        return warehouse.stockView();
    }
}
