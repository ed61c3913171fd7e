/*
 * Routes main-button clicks back to WatermarkCheckDialog.onMainClick, which runs the caller's
 * listener if one is set.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    private final WatermarkCheckDialog dialog;

    public MainButtonClickListener(WatermarkCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onMainClick(v);
    }
}
