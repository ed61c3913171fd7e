/*
 * Shows a dialog with a fixed style whose content is an inflated progress layout. The constructor
 * applies the style and then calls init, which sets the layout to fill the window and centres the
 * window through its gravity attribute.
 */
package com.taltalia.myeditor.explorer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;

/**
 * 顶层进度条对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Explorer_music_extract_transparent_dialog);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout's root params, so the explicit
        // MATCH_PARENT params passed to setContentView decide its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xiaoying_music_extract_loadding_progressbar_dialog, null);

        setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }
}
