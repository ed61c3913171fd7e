package com.taltalia.myeditor.vivaiap.base.model;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

/**
 * Base of the product models (ProductItem for goods on sale, Purchase for goods owned); the id is
 * the goods id.
 */
public class BaseProduct extends BaseItem {

    public BaseProduct(String id) {
        super(id);
    }
}
