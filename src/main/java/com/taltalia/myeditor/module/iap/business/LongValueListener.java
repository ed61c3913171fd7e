package com.taltalia.myeditor.module.iap.business;

import adxcore.lifecycle.x;

class LongValueListener implements x {
    private final VipItemsAbroadFragment presenter;

    public LongValueListener(VipItemsAbroadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void F(Object value) {
        // The cast throws ClassCastException if the delivered value is not a Long.
        presenter.startOfferCountdown((Long) value);
    }
}
