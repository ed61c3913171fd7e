/*
 * Raw Observer that casts each value to Long and passes it to startOfferCountdown on its fragment;
 * a value of any other type throws ClassCastException.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.lifecycle.Observer;

class LongValueListener implements Observer {
    private final VipItemsAbroadFragment presenter;

    public LongValueListener(VipItemsAbroadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object value) {
        presenter.startOfferCountdown((Long) value);
    }
}
