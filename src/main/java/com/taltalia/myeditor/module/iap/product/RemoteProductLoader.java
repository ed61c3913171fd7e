/*
 * Loads product items from the server through AccessChecker.requestGoodsList and reports them to a
 * LoadCallback. Errors pass the server's message with a null list. Success converts the goods
 * through ProductConverter and passes a LoadResult marked "success". The callback runs once per
 * request, on whatever thread the request delivers its result.
 */
package com.taltalia.myeditor.module.iap.product;

import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.module.iap.api.AccessChecker;
import com.taltalia.myeditor.module.iap.business.goods.domestic.DomesticGoods;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.LoadResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;

import java.util.List;

public class RemoteProductLoader implements Loader<ProductItem> {

    @Override
    public void load(LoadCallback<ProductItem> callback) {
        AccessChecker.requestGoodsList(new ResultCallback<List<DomesticGoods>>() {

            @Override
            public void onError(String errorMsg) {
                // Failures carry no partial data, so callers must handle a null list.
                callback.onLoaded(new LoadResult(false, errorMsg), null);
            }

            @Override
            public void onSuccess(List<DomesticGoods> result) {
                // Even on success, the list may be empty if the server returned no goods, or if
                // all of them were filtered out because a renewal is required.
                List<ProductItem> goods = ProductConverter.convertProducts(result);
                callback.onLoaded(new LoadResult(true, "success"), goods);
            }
        });
    }
}
