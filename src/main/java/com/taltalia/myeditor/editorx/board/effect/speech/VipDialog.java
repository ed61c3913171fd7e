/*
 * Shows a VIP upsell dialog with a close control and two become-VIP controls, sizing and placing
 * its content through the margin and height hooks the ContentDialog base class asks for. All three
 * controls route to onClick, which dispatches by view id. Close hides the dialog and logs the
 * choice. The VIP controls hide it, call the registered VipListener and log the conversion, but
 * only when a listener is set.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import androidx.fragment.app.FragmentActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;

public class VipDialog extends ContentDialog {

    private ImageView closeButton;
    private ImageView becomeVipButton;
    private TextView becomeVipText;
    private VipListener vipListener;

    public VipDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Receives become-VIP clicks; while it is unset those clicks do nothing.
     */
    public void setClickListener(VipListener clickListener) {
        vipListener = clickListener;
    }

    @Override
    protected void bindViews() {
        closeButton = (ImageView) getRootView().findViewById(R.id.speech_dialog_iv_close);
        becomeVipButton = (ImageView) getRootView().findViewById(R.id.speech_dialog_become_vip_btn);
        becomeVipText = (TextView) getRootView().findViewById(R.id.speech_dialog_become_vip_text);

        // The dialog itself handles clicks for all three views and tells them apart by id in
        // onClick.
        closeButton.setOnClickListener(this);
        becomeVipButton.setOnClickListener(this);
        becomeVipText.setOnClickListener(this);
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getBottomMargin() {
        // Margins and content height are given in dp and converted to pixels with the root view's
        // context on each call.
        return DensityUtils.dip2px(getRootView().getContext(), 29.0F);
    }

    @Override
    protected int getContentHeight() {
        return DensityUtils.dip2px(getRootView().getContext(), 398.0F);
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editorx_effect_speech_dialog_layout;
    }

    @Override
    protected int getLeftMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 15.0F);
    }

    @Override
    protected int getRightMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 15.0F);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first for every view, before the id checks below.
        super.onClick(v);
        if (R.id.speech_dialog_iv_close == v.getId()) {
            hide();

            EffectBehaviorLogger.recordVipPopClick2("关闭");
        } else if ((R.id.speech_dialog_become_vip_btn == v.getId()) ||
                (R.id.speech_dialog_become_vip_text == v.getId())) {
            // With no listener, a become-VIP click returns before hiding or logging, so the dialog
            // stays open.
            if (vipListener == null) {
                return;
            }

            // Hides the dialog before notifying the listener, then logs the choice and the
            // speech-to-text VIP conversion.
            hide();
            vipListener.onBecomeVip();

            EffectBehaviorLogger.recordVipPopClick2("成为vip");
            EffectBehaviorLogger.becomeVipByStt2();
        }
    }

    public interface VipListener {
        void onBecomeVip();
    }
}
