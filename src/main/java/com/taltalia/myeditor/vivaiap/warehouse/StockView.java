package com.taltalia.myeditor.vivaiap.warehouse;

/**
 * Read-only view of what the user owns (the purchase warehouse).
 */
public interface StockView {
    boolean hasItem(String itemId);
}
