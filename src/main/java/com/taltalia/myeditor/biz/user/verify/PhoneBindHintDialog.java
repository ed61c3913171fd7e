/*
 * Builds a dialog from the user_dialog_phone_bind_hint layout that shows an info line, a content
 * line, a bind button and a cancel button. Callers set the texts and the confirm listener before
 * showing it, because onCreate runs on the first show and copies them into the views only once.
 */
package com.taltalia.myeditor.biz.user.verify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.myeditor.R;

public class PhoneBindHintDialog extends AlertDialog {

    private String infoText;
    private String contentText;

    private View.OnClickListener confirmListener;

    PhoneBindHintDialog(Context context) {
        super(context);
    }

    void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.user_dialog_phone_bind_hint, null);
        setContentView(contentView);

        TextView btnBind = contentView.findViewById(R.id.btnBind);
        // The bind button only forwards the click and does not dismiss, so closing the dialog is
        // left to the listener; with no listener set, a tap does nothing.
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        TextView btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty infoText leaves this view blank; showRebindDialog passes an empty string
        // when it has no account info.
        TextView tvInfo = contentView.findViewById(R.id.tvInfo);
        tvInfo.setText(infoText);

        TextView tvContent = contentView.findViewById(R.id.tvContent);
        tvContent.setText(contentText);
    }
}
