package com.taltalia.myeditor.vivaiap.dispatcher;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;
import com.taltalia.myeditor.vivaiap.coffer.BridgeListener;
import com.taltalia.myeditor.vivaiap.coffer.Loader;
import com.taltalia.myeditor.vivaiap.payment.CoinAdapter;
import com.taltalia.myeditor.vivaiap.payment.LogoutDialog;
import com.taltalia.myeditor.vivaiap.warehouse.NavigatorHelper;
import com.taltalia.myeditor.vivaiap.warehouse.StockSource;

/**
 * Supplies the parts IapDispatcher wires together. Each create method is called once per
 * dispatcher, during its construction.
 */
public abstract class IapProvider<T extends BaseItem, R extends BaseItem> {

    protected abstract StockSource<R> createWarehouse();

    protected abstract NavigatorHelper createConfig();

    protected abstract Loader<T> createPrimaryLoader();

    protected abstract Loader<R> createSecondaryLoader();

    protected abstract CoinAdapter createPayClient();

    protected abstract LogoutDialog createPayOptions();

    protected abstract BridgeListener<T, R> createBridgeListener();
}
