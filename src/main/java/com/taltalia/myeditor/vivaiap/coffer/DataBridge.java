/*
 * Declares a bridge that carries primary items of type T and secondary items of type R from two
 * loaders to two adapters and a listener, and builds one through DataBridgeBuilder. The setters
 * are package-private, so code outside this package can configure a bridge only through the
 * builder. build creates a BridgeImpl and passes on every collected value, nulls included. Once it
 * is built, callers start loads through getLoadSource.
 */
package com.taltalia.myeditor.vivaiap.coffer;

import com.taltalia.myeditor.vivaiap.base.AccessChecker;
import com.taltalia.myeditor.vivaiap.base.NavigatorAdapter;
import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

public abstract class DataBridge<T extends BaseItem, R extends BaseItem> {

    /**
     * Subclasses reach this through getListener; it stays null when the builder was given none,
     * and the callbacks check for that.
     */
    private BridgeListener<T, R> listener;

    abstract void setPrimaryCallback(NavigatorAdapter<T> primaryCallback);

    void setListener(BridgeListener<T, R> listener) {
        this.listener = listener;
    }

    abstract void setPrimaryLoader(Loader<T> primaryLoader);

    abstract void setSecondaryCallback(NavigatorAdapter<R> secondaryCallback);

    abstract void setSecondaryLoader(Loader<R> secondaryLoader);

    BridgeListener<T, R> getListener() {
        return listener;
    }

    public abstract AccessChecker getLoadSource();

    public static class DataBridgeBuilder<T extends BaseItem, R extends BaseItem> {

        private BridgeListener<T, R> listener;
        private NavigatorAdapter<T> primaryCallback;
        private NavigatorAdapter<R> secondaryCallback;
        private Loader<T> primaryLoader;
        private Loader<R> secondaryLoader;

        /**
         * Unset parts are passed on as null, so a bridge without loaders still builds but its load
         * calls do nothing. Every call returns a new bridge that holds the same adapter, loader
         * and listener references.
         */
        public DataBridge<T, R> build() {
            DataBridge<T, R> bridge = new BridgeImpl<>();
            bridge.setPrimaryCallback(primaryCallback);
            bridge.setSecondaryCallback(secondaryCallback);
            bridge.setPrimaryLoader(primaryLoader);
            bridge.setSecondaryLoader(secondaryLoader);
            bridge.setListener(listener);
            return bridge;
        }

        /**
         * Each with method overwrites any earlier value and returns this builder for chaining.
         */
        public DataBridgeBuilder<T, R> withListener(BridgeListener<T, R> listener) {
            this.listener = listener;
            return this;
        }

        public DataBridgeBuilder<T, R> withPrimaryCallback(NavigatorAdapter<T> primaryCallback) {
            this.primaryCallback = primaryCallback;
            return this;
        }

        public DataBridgeBuilder<T, R> withPrimaryLoader(Loader<T> primaryLoader) {
            this.primaryLoader = primaryLoader;
            return this;
        }

        public DataBridgeBuilder<T, R> withSecondaryCallback(NavigatorAdapter<R> secondaryCallback) {
            this.secondaryCallback = secondaryCallback;
            return this;
        }

        public DataBridgeBuilder<T, R> withSecondaryLoader(Loader<R> secondaryLoader) {
            this.secondaryLoader = secondaryLoader;
            return this;
        }
    }
}
