/*
 * Shows a bottom-anchored dialog after a failed payment, offering to try becoming VIP again or to
 * send feedback. initView looks up the three clickable views and setupListeners binds them.
 * onViewClicked routes the become-VIP and feedback clicks to the optional FailedListener before
 * dismissing, while the close icon only dismisses.
 */
package com.taltalia.myeditor.module.iap.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

public class VipPayFailedDialog extends BaseDialog {

    private View rootView;
    private TextView becomeVipButton;
    private ImageView closeButton;
    private FailedListener listener;
    private TextView feedbackView;


    public VipPayFailedDialog(Context context, FailedListener listener) {
        super(context);
        this.setRate(1f);
        this.listener = listener;
    }

    /**
     * Each method is called once per matching click, just before the dialog dismisses; a null
     * listener skips them.
     */
    public interface FailedListener {

        void onBecomeVip();
        void onFeedback();
    }

    @Override
    protected void setupListeners() {
        bindClickListener(becomeVipButton);
        bindClickListener(closeButton);
        bindClickListener(feedbackView);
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
        } else if (v.equals(feedbackView)) {
            if (listener != null) {
                listener.onFeedback();
            }
        }
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_pay_failed_dialog;
    }

    @Override
    protected void initView() {
        rootView = getRootView();
        feedbackView = (TextView) rootView.findViewById(R.id.tv_feedback);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        becomeVipButton = (TextView) rootView.findViewById(R.id.tv_btn_become_vip);
    }
}
