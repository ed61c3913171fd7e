/*
 * Holds two GoodsWarehouse instances that loaders fill through the two NavigatorAdapter callbacks.
 * Each delivery replaces a warehouse's whole contents and then tells the listener the stored ids.
 * Purchases are filtered by the policy before they are stored, and stockView answers ownership
 * questions from the purchase warehouse. Instances come from CoinProviderBuilder, which sets the
 * listener.
 */
package com.taltalia.myeditor.vivaiap.warehouse;

import com.taltalia.myeditor.vivaiap.base.NavigatorAdapter;
import com.taltalia.myeditor.vivaiap.base.event.WarehouseEvent;
import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the two warehouses of a dispatcher: the goods on sale (primary) and the purchases
 * (secondary). The loaders' results come in through primaryCallback/secondaryCallback; purchases
 * pass the policy first. The listener hears the first goods fill (onLoaded) and every purchase
 * refill (onRefreshed).
 */
public class CoinProvider<T extends BaseItem, R extends BaseItem> {

    private final GoodsWarehouse<T> primary = new GoodsWarehouse<>();
    private final GoodsWarehouse<R> secondary = new GoodsWarehouse<>();
    private final WarehousePolicy<R> policy;
    private WarehouseListener listener;

    /**
     * Every call, not only the first, replaces the goods with this list. When a listener is set,
     * it then sends a PUT event with the stored ids, followed by onLoaded. putAll drops items that
     * are null or have no id, so the event can carry fewer ids than the list had items.
     */
    private final NavigatorAdapter<T> primaryCallback = new NavigatorAdapter<T>() {
        @Override
        public void onItems(List<T> items) {
            primary.putAll(items);
            if (listener != null) {
                listener.onEvent(WarehouseEvent.PUT, new WarehouseEvent(primary.getProductIds()));
                listener.onLoaded();
            }
        }
    };

    private final NavigatorAdapter<R> secondaryCallback = new NavigatorAdapter<R>() {
        @Override
        public void onItems(List<R> items) {
            // The policy is asked about each item while secondary still holds the previous
            // delivery, because putAll clears and refills only afterwards. With no policy, every
            // non-null item is kept. A null or empty list still clears the purchases and still
            // notifies the listener.
            List<R> accepted = new ArrayList<>();
            if (items != null) {
                for (R item : items) {
                    if (item != null && (policy == null || policy.shouldAccept(secondary, item.getId()))) {
                        accepted.add(item);
                    }
                }
            }
            secondary.putAll(accepted);
            if (listener != null) {
                listener.onEvent(WarehouseEvent.PUT, new WarehouseEvent(secondary.getProductIds()));
                listener.onRefreshed();
            }
        }
    };

    /**
     * Reads secondary at call time, so it always reflects the latest accepted purchases.
     */
    private final StockView stockView = new StockView() {
        @Override
        public boolean hasItem(String itemId) {
            return secondary.contains(itemId);
        }
    };

    CoinProvider(WarehousePolicy<R> policy) {
        this.policy = policy;
    }

    public NavigatorAdapter<T> primaryCallback() {
        return primaryCallback;
    }

    public NavigatorAdapter<R> secondaryCallback() {
        return secondaryCallback;
    }

    public GoodsWarehouse<T> primaryGoods() {
        return primary;
    }

    public GoodsWarehouse<R> secondaryGoods() {
        return secondary;
    }

    public StockView stockView() {
        return stockView;
    }

    public static class CoinProviderBuilder<R extends BaseItem> {
        private final WarehousePolicy<R> policy;
        private WarehouseListener config;

        public CoinProviderBuilder(WarehousePolicy<R> policy) {
            this.policy = policy;
        }

        public CoinProviderBuilder<R> setConfig(WarehouseListener config) {
            this.config = config;
            return this;
        }

        /**
         * T is inferred from the caller's target type. The listener may stay null, in which case
         * both callbacks store their items without notifying anyone.
         */
        public <T extends BaseItem> CoinProvider<T, R> build() {
            CoinProvider<T, R> provider = new CoinProvider<>(policy);
            provider.listener = config;
            return provider;
        }
    }
}
