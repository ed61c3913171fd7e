/*
 * Decides whether a running promotion should replace the premium page and, when it should, shows
 * it as a separate activity. tryShow checks the VIP state and the promotion flag, then starts this
 * activity with the caller's source and goods id as extras. onCreate reads those extras back,
 * records the source and fills the shared dialog layout with the promotion text. The primary
 * button opens the premium page for the same goods id; the secondary button only closes the
 * dialog.
 */
package com.taltalia.myeditor.module.iap.business.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.VipActivityLauncher;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;

/**
 * The promotion (limited-time offer) dialog shown instead of the premium page while a promotion
 * runs: the promotion text, a button to the offer and a close button.
 */
public class VipActivityDialogActivity extends Activity {

    /**
     * Extra keys that tryShow writes and onCreate reads; renaming only one side loses the value.
     */
    private static final String EXTRA_FROM = "vip_activity_from";
    private static final String EXTRA_GOODS_ID = "vip_activity_goods_id";

    /**
     * Opens the dialog when a promotion is running and the user is not VIP; true when it was
     * opened, so the caller shows nothing else.
     */
    public static boolean tryShow(Context context, String from, String goodsId) {
        // A null context returns false before any service is asked. The VIP check runs first, so a
        // VIP user never sees the dialog, even while a promotion is active.
        if (context == null || IapServiceHolder.getAssetsService().isVip()
                || !IapManager2.getInstance().isPromotionActive()) {
            return false;
        }
        Intent intent = new Intent(context, VipActivityDialogActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        // Android needs a new task to start an activity from a context that is not an Activity,
        // such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_dialog_common);
        final String from = getIntent().getStringExtra(EXTRA_FROM);
        final String goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        IapStatistics.recordFrom(from);

        TextView title = (TextView) findViewById(R.id.vip_dialog_title);
        TextView desc = (TextView) findViewById(R.id.vip_dialog_desc);
        TextView primary = (TextView) findViewById(R.id.vip_dialog_primary);
        TextView secondary = (TextView) findViewById(R.id.vip_dialog_secondary);
        String text = IapManager2.getInstance().getPromotionText();
        // A null or empty promotion text gives an empty title.
        title.setText(TextUtils.isEmpty(text) ? "" : text);
        desc.setVisibility(View.GONE);
        primary.setText(R.string.xiaoying_str_vip_pay_continue);
        secondary.setText(R.string.xiaoying_str_com_cancel);
        primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsId goes to the premium page as the caller passed it, null included.
                // finish() follows so that closing the premium page does not lead back to this
                // dialog.
                VipActivityLauncher.startVipPage(VipActivityDialogActivity.this, false, 0, goodsId);
                finish();
            }
        });
        secondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
