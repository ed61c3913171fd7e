/*
 * Allows a coupon once per calendar day, tracked per coupon code in records of the form
 * code_dayOfYear. Each allowed showing appends today's record, and the latest record for the code
 * is the one compared.
 */
package com.taltalia.myeditor.module.iap.business.coupon.strategy;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

import java.util.Calendar;

public class EveryDayStrategy implements ShowStrategy {
    @Override
    public void clear() {
        IapPreferences.getInstance().remove("key_coupon_show_strategy_every_day");
    }

    @Override
    public boolean shouldShow(CouponInfo couponInfo) {
        int todayDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastShownTime = getLastShownDay(couponInfo);
        // A never-shown coupon reads -1, so any day passes; e.g. last 40 and today 41 gives 1 and
        // shows, while last 40 and today 40 gives 0 and doesn't.
        int daySubtract = todayDayOfYear - lastShownTime;
        // It meets requirement only if it has been shown before today
        boolean shouldShow = daySubtract > 0;
        if (shouldShow) {
            StrategyStore.appendRecord("key_coupon_show_strategy_every_day", couponInfo.code, String.valueOf(todayDayOfYear));
        }
        return shouldShow;
    }

    private int getLastShownDay(CouponInfo couponInfo) {
        // 记录格式为 code_dayOfYear
        String showTime = StrategyStore.findValue("key_coupon_show_strategy_every_day", 0, couponInfo.code, 1);
        if (TextUtils.isEmpty(showTime)) {
            // A missing record and an unparseable one both count as never shown.
            return -1;
        }
        int time = -1;
        try {
            time = Integer.parseInt(showTime);
        } catch (NumberFormatException e) {
        }
        return time;
    }
}
