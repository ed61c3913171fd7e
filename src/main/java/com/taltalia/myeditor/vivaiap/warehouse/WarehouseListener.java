package com.taltalia.myeditor.vivaiap.warehouse;

import com.taltalia.myeditor.vivaiap.base.event.WarehouseEvent;

/**
 * Hears a warehouse's changes: every event, the first fill of the goods (onLoaded) and every
 * refill of the purchases (onRefreshed).
 */
public interface WarehouseListener {
    void onEvent(int event, WarehouseEvent e);

    void onLoaded();

    void onRefreshed();
}
