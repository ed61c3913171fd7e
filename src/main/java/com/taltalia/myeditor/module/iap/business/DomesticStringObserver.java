package com.taltalia.myeditor.module.iap.business;

/**
 * Casts the value given to F to String for updateVipTip. A null passes through.
 */
class DomesticStringObserver implements adxcore.lifecycle.x {
    private final VipItemsDomesticFragment fragment;

    public DomesticStringObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void F(Object data) {
        fragment.updateVipTip((String) data);
    }
}
