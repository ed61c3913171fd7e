/*
 * Abstract factory that a dispatcher subclass supplies. IapDispatcher calls each create method
 * once while it constructs itself, to get the warehouse policy and config, the primary and
 * secondary loaders, the bridge listener, and the pay factory with its options.
 */
package com.taltalia.myeditor.vivaiap.dispatcher;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;
import com.taltalia.myeditor.vivaiap.coffer.BridgeListener;
import com.taltalia.myeditor.vivaiap.coffer.Loader;
import com.taltalia.myeditor.vivaiap.payment.PayFactory;
import com.taltalia.myeditor.vivaiap.payment.PayResultHandler;
import com.taltalia.myeditor.vivaiap.warehouse.WarehouseListener;
import com.taltalia.myeditor.vivaiap.warehouse.WarehousePolicy;

public abstract class IapProvider<T extends BaseItem, R extends BaseItem> {

    protected abstract WarehousePolicy<R> createWarehouse();

    protected abstract WarehouseListener createConfig();

    protected abstract Loader<T> createPrimaryLoader();

    protected abstract Loader<R> createSecondaryLoader();

    protected abstract PayFactory createPayClient();

    protected abstract PayResultHandler createPayOptions();

    protected abstract BridgeListener<T, R> createBridgeListener();
}
