/*
 * Sorts SKU ids into one-off or subscription VIP periods and opens the VIP sign query screen. Each
 * nested annotation only holds three ids built from a prefix and a day count of 30, 92 or 365.
 * Each predicate checks an id against its annotation's three values.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.VipSignQueryActivity;
import com.taltalia.myeditor.module.iap.utils.SkuIdUtils;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class VipSignHelper {

    /**
     * 支持月度、季度、年度
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NormalVipDays {
        /**
         * Fields declared in an annotation type are implicitly public static final, so each id is
         * built once, when the type is first initialized.
         */
        String normal30Days = SkuIdUtils.buildSkuId("vip_normal", 30);
        String normal92Days = SkuIdUtils.buildSkuId("vip_normal", 92);
        String normal365Days = SkuIdUtils.buildSkuId("vip_normal", 365);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscriptionVipDays {
        String subscription30Days = SkuIdUtils.buildSkuId("vip_subscription", 30);
        String subscription92Days = SkuIdUtils.buildSkuId("vip_subscription", 92);
        String subscription365Days = SkuIdUtils.buildSkuId("vip_subscription", 365);
    }

    public static boolean isNormalVipPeriod(String period) {
        // An id that equals none of the three constants gives false.
        return NormalVipDays.normal30Days.equals(period) || NormalVipDays.normal92Days.equals(period) || NormalVipDays.normal365Days.equals(period);
    }

    public static boolean isSubscriptionVipPeriod(String period) {
        return SubscriptionVipDays.subscription30Days.equals(period) || SubscriptionVipDays.subscription92Days.equals(period) || SubscriptionVipDays.subscription365Days.equals(period);
    }


    public static void openVipSignQuery(Activity activity, String from) {
        // The renew dialog is hidden before the user check, so it closes even when a null or empty
        // user id stops the screen from opening.
        IapManager2.getInstance().hideRenewDialog();
        if (TextUtils.isEmpty(UserServiceProxy.getUserId())) {
            return;
        }
        VipSignQueryActivity.start(activity, from);
    }
}
