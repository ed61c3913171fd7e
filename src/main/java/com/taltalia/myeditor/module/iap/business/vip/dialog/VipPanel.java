package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;

/**
 * Opens the module's VIP dialogs: the purchase prompt for some goods, and the outcome of a restore.
 */
public final class VipPanel {

    /** The result code a successful purchase or restore reports. */
    private static final int RESULT_SUCCESS = 1;

    private VipPanel() {
    }

    /** The purchase prompt for the goods. */
    public static void show(Activity activity, int type, String goodsId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new VipDialog(activity, new PurchaseDialogConfig(goodsId)).show();
    }

    /** After a restore: a failed restore shows the restore-failed dialog. */
    public static void showResult(Activity activity, int resultCode, String from) {
        if (activity == null || activity.isFinishing() || resultCode == RESULT_SUCCESS) {
            return;
        }
        new VipDialog(activity, from).show();
    }
}
