/*
 * Shows the permission layout and reports taps on its allow button to a listener that the caller
 * sets. Back presses and outside touches can't dismiss it, and the button doesn't close it either,
 * so it stays until code dismisses it. A tap with no listener set is ignored.
 */
package com.taltalia.myeditor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DialogPermission extends Dialog {

    private ClickDialogListener clickDialogListener;

    public DialogPermission(Context context) {
        super(context);
    }

    public void setClickDialogListener(ClickDialogListener clickDialogListener) {
        this.clickDialogListener = clickDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_allow_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickDialogListener != null) {
                    clickDialogListener.onClickPermission();
                }
            }
        });
    }

    public interface ClickDialogListener {
        void onClickPermission();
    }
}
