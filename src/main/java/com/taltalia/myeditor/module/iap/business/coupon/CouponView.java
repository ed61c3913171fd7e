package com.taltalia.myeditor.module.iap.business.coupon;

import android.text.SpannableString;

/**
 * The texts a coupon tip shows: the styled value as title, the coupon name and a description line.
 */
public interface CouponView {

    SpannableString getTitle();

    String getName();

    String getDescription();
}
