package com.taltalia.myeditor.module.iap.interceptor;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.vivaiap.warehouse.GoodsWarehouse;
import com.taltalia.myeditor.vivaiap.warehouse.WarehousePolicy;

/**
 * Purchase warehouse policy for non-subscribers: a delivered purchase is kept when it has an id
 * and the warehouse does not hold that id yet.
 */
public class PurchaseWarehousePolicy implements WarehousePolicy<Purchase> {
    @Override
    public boolean shouldAccept(GoodsWarehouse<Purchase> warehouse, String item) {
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        return warehouse == null || !warehouse.contains(item);
    }
}
