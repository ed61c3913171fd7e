/*
 * Warehouse policy that adds no rule of its own: shouldAccept returns whatever
 * PurchaseWarehousePolicy decides for the same warehouse and item.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.vivaiap.warehouse.GoodsWarehouse;

public class DefaultWarehousePolicy extends PurchaseWarehousePolicy {
    @Override
    public boolean shouldAccept(GoodsWarehouse<Purchase> warehouse, String item) {
        return super.shouldAccept(warehouse, item);
    }

}
