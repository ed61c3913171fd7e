/*
 * Lets a coupon show at most twice near its expiry, tracked per coupon code: once when it first
 * enters its last three days and once more in its final day. Each showing appends a code_millis
 * record, and the latest record for the code decides the next check.
 */
package com.taltalia.myeditor.module.iap.business.coupon.strategy;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

public class CommonStrategy implements ShowStrategy {

    private static final long THREE_DAYS = 1000L * 60 * 60 * 24 * 3;
    private static final long ONE_DAY = 1000L * 60 * 60 * 24;

    @Override
    public void clear() {
        IapPreferences.getInstance().remove("key_coupon_show_strategy_common");
    }

    @Override
    public boolean shouldShow(CouponInfo couponInfo) {
        // Check if expired
        long currentTimeMills = System.currentTimeMillis();
        long timeToExpired = couponInfo.endTime - currentTimeMills;
        if (timeToExpired <= 0) {
            return false;
        }

        if (timeToExpired > THREE_DAYS) {
            // 距离过期超过3天
            return false;
        }

        long lastShownTime = getLastShownTime(couponInfo);
        timeToExpired = couponInfo.endTime - lastShownTime;

        if (timeToExpired <= 0) {
            return false;
        }

        // A showing already made within the coupon's final day blocks any further showing.
        if (timeToExpired < ONE_DAY) {
            return false;
        }

        long currentToExpired = couponInfo.endTime - currentTimeMills;
        boolean shouldShow = true;
        // Blocks a second showing while more than a day remains if the last one fell 1 to 3 days
        // before expiry. E.g. with end T and a first showing at T-2d, a check at T-1.5d is
        // blocked, a check at T-0.5d passes and is recorded, and afterwards the 0.5d gap stops
        // every later check.
        if (currentToExpired > ONE_DAY && timeToExpired > ONE_DAY && timeToExpired < THREE_DAYS) {
            shouldShow = false;
        }
        if (shouldShow) {
            StrategyStore.appendRecord("key_coupon_show_strategy_common", couponInfo.code, String.valueOf(currentTimeMills));
        }
        return shouldShow;
    }

    private long getLastShownTime(CouponInfo couponInfo) {
        // 记录格式为 code_showtime
        String showTime = StrategyStore.findValue("key_coupon_show_strategy_common", 0, couponInfo.code, 1);
        if (TextUtils.isEmpty(showTime)) {
            return 0;
        }
        long time = 0;
        try {
            time = Long.parseLong(showTime);
        } catch (NumberFormatException e) {
        }
        return time;
    }
}
