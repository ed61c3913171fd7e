/*
 * Dialog that lets one registered listener take over the back key; with no listener, back falls
 * through to the platform's default handling.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.app.Dialog;
import android.content.Context;

public class BackPressDialog extends Dialog {
    /**
     * BaseDialog.createDialog sets this to the BaseDialog itself.
     */
    protected BackPressListener backPressListener;

    public BackPressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    public interface BackPressListener {
        void onBackRequested();
    }

    @Override
    public void onBackPressed() {
        if (backPressListener == null) {
            super.onBackPressed();
        } else {
            backPressListener.onBackRequested();
        }
    }
}
