package com.taltalia.myeditor.vivaiap.base.event;

import java.util.List;

/**
 * What changed in a warehouse: which items were put in (event PUT) or removed (event CLEAR).
 */
public class WarehouseEvent {
    public static final int PUT = 1;
    public static final int CLEAR = 2;

    private final List<String> itemIds;

    public WarehouseEvent(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public List<String> getItemIds() {
        return itemIds;
    }
}
