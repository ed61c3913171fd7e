package com.taltalia.myeditor.vivaiap.warehouse;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

/**
 * Decides which delivered items a warehouse keeps.
 */
public interface WarehousePolicy<T extends BaseItem> {
    boolean shouldAccept(GoodsWarehouse<T> warehouse, String item);
}
