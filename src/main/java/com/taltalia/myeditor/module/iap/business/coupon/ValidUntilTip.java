/*
 * Coupon tip whose description is the "valid until" string filled with the coupon's end time
 * formatted as year-month-day.
 */
package com.taltalia.myeditor.module.iap.business.coupon;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;

import java.text.SimpleDateFormat;
import java.util.Locale;

class ValidUntilTip extends BaseCouponTip {

    ValidUntilTip(CouponInfo coupon) {
        super(coupon);
    }

    private String formatValidUntil() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // DateFormat.format accepts endTime as epoch milliseconds passed as a Number.
        return IapManager2.getInstance()
            .getContext()
            .getString(
                R.string.xiaoying_str_iap_valid_until_time,
                format.format(this.coupon.endTime));
    }

    @Override
    public String getDescription() {
        return formatValidUntil();
    }
}
