/*
 * Click listener for the Douyin dialog's main button. It passes the captured listener, dialog and
 * activity, plus the clicked view, to onDouyinConfirm, which chooses between sharing and opening
 * the VIP page.
 */
package com.taltalia.myeditor.editor.share;

import androidx.fragment.app.FragmentActivity;

import android.view.View;

class DouyinShareClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final WatermarkCheckDialog dialog;
    private final FragmentActivity activity;

    public DouyinShareClickListener(View.OnClickListener listener, WatermarkCheckDialog dialog, FragmentActivity activity) {
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DouyinShareHelper.onDouyinConfirm(listener, dialog, activity, v);
    }
}
