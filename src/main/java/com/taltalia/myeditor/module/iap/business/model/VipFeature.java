package com.taltalia.myeditor.module.iap.business.model;

import com.taltalia.myeditor.module.iap.business.product.IapProductType;

/**
 * VIP features the editor asks for by id; the id is the goods id of the matching product type.
 */
public enum VipFeature {
    KEY_FRAME(IapProductType.KEY_FRAME.getId());

    private final String id;

    VipFeature(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
