package com.taltalia.myeditor.vivaiap.base.item;

/**
 * An item the IAP loaders deliver (a product on sale, or a purchase the user owns), keyed by its
 * id.
 */
public abstract class BaseItem {

    private final String id;

    protected BaseItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
