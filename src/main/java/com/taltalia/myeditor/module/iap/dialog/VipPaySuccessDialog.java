/*
 * Shows a bottom-anchored dialog after a successful payment, with a caller-supplied button label
 * and an optional title and description. setTitle and setDesc only store text and initView applies
 * it, so they need to be called before the views are built. Clicking the button notifies the
 * optional SuccessListener, and a click on either of the two bound views dismisses the dialog.
 */
package com.taltalia.myeditor.module.iap.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

public class VipPaySuccessDialog extends BaseDialog {

    private View rootView;
    private TextView becomeVipButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private SuccessListener listener;
    private CharSequence mTitle;
    private CharSequence desc;
    private String buttonText;


    public VipPaySuccessDialog(Context context, String buttonText, SuccessListener listener) {
        super(context);
        this.setRate(1f);
        this.listener = listener;
        this.buttonText = buttonText;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public interface SuccessListener {

        void onBecomeVip();
    }

    @Override
    protected void setupListeners() {
        bindClickListener(becomeVipButton);
        bindClickListener(closeButton);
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
    protected void onViewClicked(View v) {
        if (v.equals(becomeVipButton)) {
            if (listener != null) {
                listener.onBecomeVip();
            }
        }
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_pay_success_dialog;
    }

    @Override
    protected void initView() {
        rootView = getRootView();
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        becomeVipButton = (TextView) rootView.findViewById(R.id.tv_btn_become_vip);
        // The label is applied even when null, which TextView shows as empty.
        becomeVipButton.setText(buttonText);
        // The title and description views are looked up only when their text is non-empty.
        // Otherwise the layout's own text stays, and titleView and descView remain null.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView = (TextView) rootView.findViewById(R.id.text_title);
            titleView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView = (TextView) rootView.findViewById(R.id.text_desc);
            descView.setText(desc);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }
}
