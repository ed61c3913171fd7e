/*
 * Base coupon tip that holds a coupon and the IAP manager's context. The tip's name is the coupon
 * name and its title is the coupon's spannable text built with 30; subclasses such as
 * ValidUntilTip supply the description.
 */
package com.taltalia.myeditor.module.iap.business.coupon;

import android.content.Context;
import android.text.SpannableString;

import com.taltalia.myeditor.module.iap.IapManager2;

public abstract class BaseCouponTip implements CouponView {
    protected final Context context;
    protected final CouponInfo coupon;

    public BaseCouponTip(CouponInfo coupon) {
        this.coupon = coupon;
        this.context = IapManager2.getInstance().getContext();
    }

    @Override
    public SpannableString getTitle() {
        return this.coupon.toSpannable(30);
    }

    @Override
    public String getName() {
        return this.coupon.name;
    }
}
