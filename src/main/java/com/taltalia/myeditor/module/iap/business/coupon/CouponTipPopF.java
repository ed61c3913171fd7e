package com.taltalia.myeditor.module.iap.business.coupon;

import android.app.Activity;

import com.taltalia.priority.task.GuideTask;

/**
 * The coupon tip popup as a guide task: shows the first held coupon whose show strategy allows it
 * (see CouponDisplay).
 */
public class CouponTipPopF extends GuideTask {

    public CouponTipPopF() {
        super(new GuideTaskConfig("coupon_tip", 1));
    }

    @Override
    public boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !CouponManager.isEmpty();
    }

    @Override
    public boolean show(Activity activity) {
        return canShow(activity) && CouponDisplay.tryShowCoupon(activity);
    }
}
