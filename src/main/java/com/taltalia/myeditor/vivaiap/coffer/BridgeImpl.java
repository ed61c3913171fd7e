/*
 * Connects two loaders to their adapters and an optional listener. Calling loadPrimary or
 * loadSecondary on the AccessChecker from getLoadSource starts the matching Loader with the
 * matching callback. That callback hands the items to the NavigatorAdapter only when the result is
 * non-null and successful, while the listener gets every result. The setters fill the fields that
 * DataBridgeBuilder.build passes in, nulls included.
 */
package com.taltalia.myeditor.vivaiap.coffer;

import com.taltalia.myeditor.vivaiap.base.AccessChecker;
import com.taltalia.myeditor.vivaiap.base.NavigatorAdapter;
import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

import java.util.List;

class BridgeImpl<T extends BaseItem, R extends BaseItem> extends DataBridge<T, R> {

    private NavigatorAdapter<T> primaryCallback;
    private NavigatorAdapter<R> secondaryCallback;
    private Loader<T> primaryLoader;
    private Loader<R> secondaryLoader;
    private LoadCallback<T> primaryLoadCallback = new LoadCallback<T>() {
        @Override
        public void onLoaded(QueryResult result, List<T> items) {
            // A null result counts as failure here, so the adapter sees items only after
            // result.isSuccess() returns true.
            if (result != null && result.isSuccess() && primaryCallback != null) {
                primaryCallback.onItems(items);
            }
            // The listener runs after the adapter and also gets failed and null results, so it has
            // to check result itself.
            if (getListener() != null) {
                getListener().onPrimaryResult(result, items);
            }
        }
    };
    private LoadCallback<R> secondaryLoadCallback = new LoadCallback<R>() {
        @Override
        public void onLoaded(QueryResult result, List<R> items) {
            if (result != null && result.isSuccess() && secondaryCallback != null) {
                secondaryCallback.onItems(items);
            }
            if (getListener() != null) {
                getListener().onSecondaryResult(result, items);
            }
        }
    };
    /**
     * getLoadSource returns this one shared instance, and each call reads the loader field at call
     * time, so a loader set later is used by the next load.
     */
    private AccessChecker loadSource = new AccessChecker() {
        @Override
        public void loadPrimary() {
            // With no loader set, the request is dropped: neither the callback nor the listener
            // fires.
            if (primaryLoader != null) {
                primaryLoader.load(primaryLoadCallback);
            }
        }

        @Override
        public void loadSecondary() {
            if (secondaryLoader != null) {
                secondaryLoader.load(secondaryLoadCallback);
            }
        }
    };

    @Override
    void setPrimaryCallback(NavigatorAdapter<T> primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    @Override
    void setPrimaryLoader(Loader<T> primaryLoader) {
        this.primaryLoader = primaryLoader;
    }

    @Override
    void setSecondaryCallback(NavigatorAdapter<R> secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    void setSecondaryLoader(Loader<R> secondaryLoader) {
        this.secondaryLoader = secondaryLoader;
    }

    @Override
    public AccessChecker getLoadSource() {
        return loadSource;
    }
}
