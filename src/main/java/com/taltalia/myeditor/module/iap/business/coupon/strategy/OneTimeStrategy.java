/*
 * Shows each coupon code only once: the first check appends the code as a record, and every later
 * check finds that record and refuses.
 */
package com.taltalia.myeditor.module.iap.business.coupon.strategy;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

public class OneTimeStrategy implements ShowStrategy{
    @Override
    public void clear() {
        IapPreferences.getInstance().remove("key_coupon_show_strategy_one_time");
    }

    @Override
    public boolean shouldShow(CouponInfo couponInfo) {
        // Checking also records, so a second call for the same code always returns false.
        boolean hasBeenShown = hasBeenShown(couponInfo);
        if (!hasBeenShown) {
            StrategyStore.appendRecord("key_coupon_show_strategy_one_time", couponInfo.code);
        }
        return !hasBeenShown;
    }
    private boolean hasBeenShown(CouponInfo couponInfo) {
        return StrategyStore.hasValue("key_coupon_show_strategy_one_time", couponInfo.code);
    }
}
