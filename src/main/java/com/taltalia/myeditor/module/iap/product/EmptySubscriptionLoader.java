/*
 * Stands in as a subscription loader that has nothing to load: each load call immediately reports
 * an unsuccessful LoadResult and a null purchase list to the callback.
 */
package com.taltalia.myeditor.module.iap.product;

import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.LoadResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;

public class EmptySubscriptionLoader implements Loader<Purchase> {
    @Override
    public void load(LoadCallback<Purchase> callback) {
        callback.onLoaded(new LoadResult(false), null);
    }
}
