/*
 * Stands in as a product loader that has nothing to load: each load call immediately reports an
 * unsuccessful LoadResult and a null item list to the callback.
 */
package com.taltalia.myeditor.module.iap.product;

import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.LoadResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;

public class EmptyProductLoader implements Loader<ProductItem> {
    @Override
    public void load(LoadCallback<ProductItem> callback) {
        callback.onLoaded(new LoadResult(false), null);
    }
}
