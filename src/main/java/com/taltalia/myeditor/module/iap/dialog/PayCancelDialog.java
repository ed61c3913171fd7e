/*
 * Bottom-anchored dialog that fills its description with the message given to the constructor and
 * binds the become-VIP button and the close icon. Any bound click dismisses it, and the button
 * first calls the listener if one was given.
 */
package com.taltalia.myeditor.module.iap.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

/***
 支付取消后的弹窗
 */

public class PayCancelDialog extends BaseDialog {

    String message;

    private OnBecomeVipListener listener;

    private TextView descText;

    private View rootView;

    private ImageView closeIcon;

    private TextView vipButton;

    public interface OnBecomeVipListener {

        void onBecomeVip();

    }

    @Override
    protected void initView() {
        rootView = getRootView();

        descText = rootView.findViewById(R.id.tv_desc);

        closeIcon = rootView.findViewById(R.id.iv_close);

        vipButton = rootView.findViewById(R.id.tv_btn_become_vip);

        // The text comes from the constructor argument, so it reflects whatever was passed there.
        descText.setText(message);

    }

    @Override
    protected void setupListeners() {

        bindClickListener(vipButton);
        bindClickListener(closeIcon);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onViewClicked(View view) {
        // Calls equals on view itself, so this expects a non-null view.
        if (view.equals(vipButton)) {

            if (listener != null) {
                listener.onBecomeVip();
            }

        }

        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_pay_cancel_dialog;
    }

    public PayCancelDialog(Context context, String msg,OnBecomeVipListener listener) {
        super(context);
        setRate(1f);
        message = msg;
        this.listener = listener;
    }

}
