/*
 * Opens the VIP page. It uses VipRenewActivity when the static legacy flag is set and
 * VipMembershipActivity otherwise, so setLegacy must run before startVipPage for the choice to
 * take effect.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Factory method for opening the Vip page
 */
public class VipActivityLauncher {
    private static boolean legacyMode;

    public static void startVipPage(Context context, boolean payFail, int type, String goodsId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, VipActivityLauncher.isLegacy() ? VipRenewActivity.class : VipMembershipActivity.class);
        intent.putExtra("payFail", payFail);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static boolean isLegacy() {
        return legacyMode;
    }

    public static void setLegacy(boolean legacy) {
        legacyMode = legacy;
    }
}
