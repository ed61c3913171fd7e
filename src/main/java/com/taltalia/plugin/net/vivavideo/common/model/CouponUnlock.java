/*
 * Request body carrying only a coupon code, sent under the JSON key couponCode.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.annotations.SerializedName;

public class CouponUnlock {
    @SerializedName("couponCode")
    public String couponCode;

    public CouponUnlock(String couponCode) {
        this.couponCode = couponCode;
    }
}
