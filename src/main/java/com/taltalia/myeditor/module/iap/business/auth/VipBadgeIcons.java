package com.taltalia.myeditor.module.iap.business.auth;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taltalia.myeditor.R;

public final class VipBadgeIcons {

    /**
     * funcType does not affect the result.
     */
    private static int getDefaultBadge(int funcType) {
        return R.drawable.iap_vip_shape_lucency;
    }

    public static int getTimeLimitBadge(int funcType) {
        // Both branches return the same drawable.
        switch (funcType) {
            case 1:
                return R.drawable.iap_vip_icon_free_for_time_limit;
            default:
                return R.drawable.iap_vip_icon_free_for_time_limit;
        }
    }

    // normal
    public static int getNormalBadge(int funcType) {
        switch (funcType) {
            case 1:
                return R.drawable.iap_vip_icon_normal;
            default:
                return R.drawable.iap_vip_icon_normal;
        }
    }
    /** The editor's name for the type-one (VIP) badge: getNormalBadge. */
    public static int getTypeOneBadge(int funcType) {
        return getNormalBadge(funcType);
    }

    /** The editor's name for the type-three (free for a while) badge: getTimeLimitBadge. */
    public static int getTypeThreeBadge(int funcType) {
        return getTimeLimitBadge(funcType);
    }

    /** Theme list: the badge of a VIP function (VipFuncCache.showOrderBadge), the normal badge. */
    public static int getOrderBadgeIcon(int funcType) {
        return getNormalBadge(funcType);
    }

    /** Theme list: the badge of a function free for a while (VipFuncCache.showDownloadBadge). */
    public static int getDownloadBadgeIcon(int funcType) {
        return getTimeLimitBadge(funcType);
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
