package com.taltalia.myeditor.module.iap.business.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.myeditor.module.iap.business.VipActivityLauncher;

/**
 * The coupon popup: shows the coupon of a coupon type (name and discount); "ok" opens the VIP page
 * on the coupon's goods, anything else closes. show() starts it only for a coupon that exists.
 */
public class CouponShowActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE_ID = "typeId";

    /** Opens the popup for the coupon; false (nothing shown) without a coupon or context. */
    public static boolean show(Context context, String typeId, CouponInfo coupon) {
        if (context == null || coupon == null) {
            return false;
        }
        Intent intent = new Intent(context, CouponShowActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The coupon is looked up again: it may have expired since show() was called.
        final CouponInfo coupon = CouponManager.getCoupon(getIntent().getStringExtra(EXTRA_TYPE_ID));
        if (coupon == null) {
            finish();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(coupon.name)
                .setMessage(coupon.getDiscountText())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        VipActivityLauncher.startVipPage(CouponShowActivity.this, false, 0, coupon.goodsId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
