package com.taltalia.myeditor.module.iap.business.exitvipoperate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.VipActivityLauncher;

/**
 * The retention offer after a VIP page closed without a purchase (see ExitVipHelper): asks the
 * user to give VIP another look; "continue" opens the VIP page again, anything else just closes.
 * The extra "from" (1 = the page was left another way than back, 0 = by back) goes on to the VIP
 * page as its type.
 */
public class VipHelperActivity extends AppCompatActivity {

    public static final String EXTRA_FROM = "from";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** Opens the offer when ExitVipHelper allows it now. */
        public void launch(Activity activity, int from) {
            if (activity == null || !ExitVipHelper.INSTANCE.consumeShowChance(activity)) {
                return;
            }
            Intent intent = new Intent(activity, VipHelperActivity.class);
            intent.putExtra(EXTRA_FROM, from);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int from = getIntent().getIntExtra(EXTRA_FROM, 0);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.xiaoying_str_edit_vip_give_up)
                .setPositiveButton(R.string.xiaoying_str_publish_export_hw_enable_continue_op, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        VipActivityLauncher.startVipPage(VipHelperActivity.this, false, from, null);
                    }
                })
                .setNegativeButton(R.string.xiaoying_str_com_cancel, null)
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
