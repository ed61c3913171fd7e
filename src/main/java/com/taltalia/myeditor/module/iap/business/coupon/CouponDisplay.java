/*
 * Shows at most one coupon popup by walking CouponManager's type ids in order and opening
 * CouponShowActivity for the first one that CouponStrategies allows.
 */
package com.taltalia.myeditor.module.iap.business.coupon;

import android.content.Context;

import java.util.List;

/**
 * to tell if coupon has to show up
 */
public final class CouponDisplay {

    static {
        // Runs once when the class loads, so CouponManager is initialised with a null argument
        // before any lookup here.
        CouponManager.init(null);
    }

    private static boolean showCouponIfEligible(Context context, String typeId) {
        if (!CouponStrategies.shouldShowCoupon(typeId)) {
            return false;
        }
        return CouponShowActivity.show(context, typeId, CouponManager.getCoupon(typeId));

    }

    // 展示 coupon 弹窗
    public static boolean tryShowCoupon(Context context) {
        List<String> typeIdList = CouponManager.getTypeIds();
        // With no coupons, every strategy record and the daily gate are wiped, so coupons that
        // arrive later start fresh.
        if (CouponManager.isEmpty()) {
            CouponStrategies.clear();
            return false;
        }
        boolean shown = false;
        // Stops at the first coupon actually shown, so list order sets priority and later type ids
        // aren't checked.
        for (String typeId : typeIdList) {
            shown = showCouponIfEligible(context, typeId);
            if (shown) {
                break;
            }
        }
        return shown;
    }


}
