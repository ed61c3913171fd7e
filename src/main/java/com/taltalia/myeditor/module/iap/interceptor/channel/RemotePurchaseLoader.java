package com.taltalia.myeditor.module.iap.interceptor.channel;

import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.product.IapCache;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.coffer.LoadCallback;
import com.taltalia.myeditor.vivaiap.coffer.LoadResult;
import com.taltalia.myeditor.vivaiap.coffer.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases of the server-side channels (WeChat, Alipay ...): the rights the server confirmed
 * for the signed-in user, as cached by IapCache. Nothing cached means nothing owned.
 */
public class RemotePurchaseLoader implements Loader<Purchase> {

    @Override
    public void load(LoadCallback<Purchase> callback) {
        List<Purchase> purchases = IapCache.getCachedProducts(UserServiceProxy.getUserId(), System.currentTimeMillis());
        callback.onLoaded(new LoadResult(purchases != null), purchases == null ? new ArrayList<Purchase>() : purchases);
    }
}
