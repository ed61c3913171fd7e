package com.taltalia.myeditor.module.iap.business.auth;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taltalia.myeditor.CalbeRixId;

public final class VipBadgeIcons {

    /**
     * funcType does not affect the result.
     */
    private static int getDefaultBadge(int funcType) {
        return CalbeRixId.drawable.iap_vip_shape_lucency;
    }

    public static int getTimeLimitBadge(int funcType) {
        // Both branches return the same drawable.
        switch (funcType) {
            case 1:
                return CalbeRixId.drawable.iap_vip_icon_free_for_time_limit;
            default:
                return CalbeRixId.drawable.iap_vip_icon_free_for_time_limit;
        }
    }

    // normal
    public static int getNormalBadge(int funcType) {
        switch (funcType) {
            case 1:
                return CalbeRixId.drawable.iap_vip_icon_normal;
            default:
                return CalbeRixId.drawable.iap_vip_icon_normal;
        }
    }
    /**
     * Check order matters. An uncached id passes isTypeOne and gets the normal badge, type three
     * gets the time-limit badge, and anything else, including an empty id, gets the default.
     */
    public static int getBadgeRes(int funcType, String inventoryVipTypeId) {
        if (VipFuncCache.isTypeOne(inventoryVipTypeId)) {
            return getNormalBadge(funcType);
        } else if (VipFuncCache.isTypeThree(inventoryVipTypeId)) {
            return getTimeLimitBadge(funcType);
        } else {
            return getDefaultBadge(funcType);
        }
    }

    public static Drawable getBadgeDrawable(Context context, String inventoryVipTypeId) {
        // Always uses funcType 1.
        return getBadgeDrawableForType(context, 1, inventoryVipTypeId);
    }

    public static Drawable getBadgeDrawableForType(Context context, int funcType, String inventoryVipTypeId) {
        int badgeResId = getBadgeRes(funcType, inventoryVipTypeId);
        // A zero resource id means no badge, so null is returned.
        if (badgeResId == 0) {
            return null;
        }
        return context.getDrawable(badgeResId);
    }
}
