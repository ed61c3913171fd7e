package com.taltalia.myeditor.module.iap.business;

/**
 * Casts the value given to F to String for updatePayButton.
 */
class DomesticTextObserver implements adxcore.lifecycle.x {
    private final VipItemsDomesticFragment fragment;

    public DomesticTextObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void F(Object state) {
        fragment.updatePayButton((String) state);
    }
}
