/*
 * Decides whether a coupon's popup may appear. Coupon type ids map to shared strategy instances:
 * types 3 and 8 show once per day per coupon, types 4 to 7 show once ever per coupon, and all
 * others fall under the common expiry rule stored at "-1". A global once-a-day gate kept in
 * IapPreferences sits in front of every strategy, and clear() resets both the gate and every
 * strategy's records.
 */
package com.taltalia.myeditor.module.iap.business.coupon;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.coupon.strategy.CommonStrategy;
import com.taltalia.myeditor.module.iap.business.coupon.strategy.EveryDayStrategy;
import com.taltalia.myeditor.module.iap.business.coupon.strategy.OneTimeStrategy;
import com.taltalia.myeditor.module.iap.business.coupon.strategy.ShowStrategy;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * to tell if coupon has to show up
 */
public final class CouponStrategies {
    private static Map<String, ShowStrategy> strategies = new HashMap<>();

    static {
        ShowStrategy everyDayStrategy = new EveryDayStrategy();
        strategies.put("3", everyDayStrategy);
        strategies.put("8", everyDayStrategy);
        ShowStrategy oneTimeStrategy = new OneTimeStrategy();
        strategies.put("4", oneTimeStrategy);
        strategies.put("5", oneTimeStrategy);
        strategies.put("6", oneTimeStrategy);
        strategies.put("7", oneTimeStrategy);
        // 其他类型统一
        strategies.put("-1", new CommonStrategy());
    }

    public static void clear() {
        for (ShowStrategy strategy : strategies.values()) {
            if (strategy == null) {
                continue;
            }
            strategy.clear();
        }
        IapPreferences.getInstance().remove("key_last_coupon_tip_date");
    }

    /**
     * VIP users and missing or invalid coupons are refused before any stored state is read or
     * written.
     */
    static boolean shouldShowCoupon(String typeId) {
        if (IapServiceHolder.getAssetsService().isVip()) {
            return false;
        }
        CouponInfo couponInfo = CouponManager.getCoupon(typeId);
        if (couponInfo == null) {
            return false;
        }
        if(!couponInfo.isValid())  return false;

        // Day of year starts at 1, so the default of 0 never blocks a first showing.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastShownDate = IapPreferences.getInstance().getInt("key_last_coupon_tip_date", 0);
        // 当天只会展现一次
        if (lastShownDate >= today) {
            return false;
        }
        ShowStrategy strategy = strategyFor(couponInfo.typeId);
        boolean shouldShow = strategy.shouldShow(couponInfo);
        // The gate date is written only when the strategy agrees, and the strategy has already
        // recorded that showing in its own store.
        if (shouldShow) {
            IapPreferences.getInstance().setInt("key_last_coupon_tip_date", today);
        }
        return shouldShow;
    }

    /**
     * Unknown types fall back to the common strategy; e.g. type 9 finds no "9" entry and gets the
     * "-1" entry.
     */
    private static ShowStrategy strategyFor(int couponTypeId) {
        ShowStrategy strategy = strategies.get(String.valueOf(couponTypeId));
        if (strategy == null) {
            strategy = strategies.get("-1");
        }
        return strategy;
    }

}
