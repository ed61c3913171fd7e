/*
 * Confirms cancelling a VIP subscription. The got-it button closes without setting a result. The
 * cancel button opens a CancelSubscribeDialog, and both of its buttons finish with RESULT_OK. The
 * caller tells the two choices apart by the VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK extra,
 * firstBtnClick or secondBtnClick.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.vip.dialog.CancelSubscribeDialog;

public class VipSubscribeCancelConfirmActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_act_vip_cancel);
        addListeners();
    }

    private void addListeners() {
        // Finishes with the default result and no extra.
        findViewById(R.id.tv_btn_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelConfirmDialog();
            }
        });
    }

    /**
     * The dialog's got-it button is labelled with the customer-service string and returns
     * firstBtnClick; its cancel button returns secondBtnClick.
     */
    private void showCancelConfirmDialog() {
        new CancelSubscribeDialog(this)
            .setDescription(getString(R.string.xiaoying_str_vip_cancel_subscribe_vip_description_1))
            .setGotItText(getString(R.string.xiaoying_str_iap_vip_query_extra_connect_service))
            .setListener(new CancelSubscribeDialog.CancelSubscribeListener() {
                @Override
                public void onGotItClick() {
                    Intent intent = new Intent();
                    intent.putExtra("VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK", "firstBtnClick");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancelClick() {
                    Intent intent = new Intent();
                    intent.putExtra("VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK", "secondBtnClick");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            })
            .show();
    }

}
