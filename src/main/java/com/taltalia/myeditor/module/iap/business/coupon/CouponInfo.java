package com.taltalia.myeditor.module.iap.business.coupon;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.taltalia.myeditor.module.iap.utils.PriceUtils;

/**
 * A coupon the user holds for some goods: a fixed amount off (in the goods' minor units, e.g.
 * cents), valid until endTime (ms).
 */
public class CouponInfo {
    /** The coupon's code (unique per coupon); strategies record shows under it. */
    public String code;
    public String couponId;
    public String name;
    /** The goods the coupon applies to. */
    public String goodsId;
    /** How often the coupon tip may be shown (the show strategy: one time, every day, common). */
    public int typeId;
    public long startTime;
    public long endTime;
    /** The amount taken off, in minor units. */
    public long discount;

    public boolean isValid() {
        long now = System.currentTimeMillis();
        return discount > 0 && endTime > now && (startTime <= 0 || startTime <= now);
    }

    /** The discount as a price text ("5.00"). */
    public String getDisplayValue() {
        return PriceUtils.formatPrice(discount);
    }

    public String getDiscountText() {
        return "-" + getDisplayValue();
    }

    /** The price of goods costing amount after this coupon, never below zero. */
    public String getDiscountedPrice(long amount) {
        return PriceUtils.formatPrice(Math.max(0L, amount - discount));
    }

    /** The discount value with its number drawn at textSizeDp. */
    public SpannableString toSpannable(int textSizeDp) {
        String value = getDisplayValue();
        SpannableString spannable = new SpannableString(value);
        spannable.setSpan(new AbsoluteSizeSpan(textSizeDp, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
