/*
 * Relays a coupon picked in a CouponPicker to applyCoupon on the domestic VIP fragment it holds,
 * passing the CouponInfo through unchanged.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.coupon.CouponPicker;

class CouponPickListener implements CouponPicker.PickListener {
    private final VipItemsDomesticFragment fragment;

    public CouponPickListener(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponPicked(CouponInfo info) {
        fragment.applyCoupon(info);
    }
}
