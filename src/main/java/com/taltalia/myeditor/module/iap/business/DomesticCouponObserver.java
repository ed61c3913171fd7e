/*
 * LiveData observer that casts each emitted value to CouponInfo and has the fragment refresh its
 * coupon text with it.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;

class DomesticCouponObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticCouponObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object coupon) {
        fragment.updateCouponText((CouponInfo) coupon);
    }
}
