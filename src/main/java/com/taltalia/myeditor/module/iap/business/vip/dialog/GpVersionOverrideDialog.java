/*
 * Non-cancelable dialog with three buttons, each of which runs an optional caller listener and
 * then dismisses the dialog. initUI inflates the layout and installs null listeners on all three,
 * so every button closes the dialog even if the caller sets none; calling a setter later replaces
 * that button's handler. setContent fills the message text once the content view is in place.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class GpVersionOverrideDialog extends Dialog {
    private View contentView;

    public GpVersionOverrideDialog(Context context) {
        super(context);
        initUI();
        // Not cancelable, so back presses and outside taps leave it open and the buttons are how
        // the user closes it.
        setCancelable(false);
    }

    /**
     * The isShowing check skips dismissing when the caller's listener has already dismissed the
     * dialog.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void initUI() {
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.iap_vip_dialog_gp_version_override, null);
        setGetItListener(null);
        setCancelListener(null);
        setNotTipAgainListener(null);
        setContentView(contentView);
    }

    public void setGetItListener(final View.OnClickListener onClickListener) {
        contentView.findViewById(R.id.tv_get_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The caller's listener runs first, while the dialog is still showing.
                    onClickListener.onClick(v);
                }
                dismissIfShowing();
            }
        });
    }

    public void setCancelListener(final View.OnClickListener onClickListener) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismissIfShowing();
            }
        });
    }

    public void setNotTipAgainListener(final View.OnClickListener onClickListener) {
        contentView.findViewById(R.id.tv_not_tip_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismissIfShowing();
            }
        });
    }

    public void setContent(String str) {
        ((TextView) findViewById(R.id.tv_content)).setText(str);
    }
}
