/*
 * A coupon display rule: shouldShow decides and may record a showing, and clear erases the rule's
 * stored records.
 */
package com.taltalia.myeditor.module.iap.business.coupon.strategy;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;

public interface ShowStrategy {
    void clear();

    boolean shouldShow(CouponInfo couponInfo);
}
