/*
 * Maps the delayed value in CoinIapManager.isVirtualGoldReady to whether the provider goods
 * warehouse currently holds any product.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.vivaiap.warehouse.GoodsWarehouse;

import io.reactivex.functions.Function;

final class GoodsNotEmptyCheck<T, R> implements Function<Boolean, Boolean> {
    public static final GoodsNotEmptyCheck INSTANCE = new GoodsNotEmptyCheck();

    @Override
    public final Boolean apply(Boolean it) {
        IapService iapService = IapService.getInstance();
        GoodsWarehouse<ProductItem> goods = iapService.getProviderGoods();
        return !goods.isEmpty();
    }
}
