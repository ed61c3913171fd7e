/*
 * Shows a confirm dialog for the coupon that a CouponPicker currently offers, and hands the user's
 * choice back to that picker. A Builder collects the activity and the picker. show() reads the
 * coupon anew each time it runs, and dismiss() closes whatever dialog is open. After build(), the
 * only state that changes is the dialog field.
 */
package com.taltalia.myeditor.module.iap.business.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.coupon.CouponPicker;

/**
 * Asks whether to use the coupon the picker offers (its name and discount); the answer goes to
 * the picker, which tells the page.
 */
public class CouponDialog {

    private final Activity activity;
    private final CouponPicker couponPicker;
    private AlertDialog dialog;

    private CouponDialog(Builder builder) {
        this.activity = builder.activity;
        this.couponPicker = builder.couponPicker;
    }

    /**
     * Returns without showing anything when the activity is missing or finishing, when no picker
     * was set, or when the picker currently has no coupon.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || couponPicker == null) {
            return;
        }
        CouponInfo coupon = couponPicker.getCoupon();
        if (coupon == null) {
            return;
        }
        // A dialog still open from an earlier show() is closed first, so at most one of this
        // object's dialogs is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Rebuilt on every show, so the text follows the coupon currently offered.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(coupon.name)
                .setMessage(coupon.getDiscountText())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // OK reports acceptance and cancel reports refusal. Closing the dialog by
                        // back or an outside tap calls neither pick(true) nor pick(false).
                        couponPicker.pick(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        couponPicker.pick(false);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The activity is fixed at construction. A dialog built without setCouponPicker has a show()
     * that does nothing.
     */
    public static class Builder {
        private final Activity activity;
        private CouponPicker couponPicker;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCouponPicker(CouponPicker couponPicker) {
            this.couponPicker = couponPicker;
            return this;
        }

        public CouponDialog build() {
            return new CouponDialog(this);
        }
    }
}
