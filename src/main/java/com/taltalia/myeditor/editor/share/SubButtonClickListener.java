/*
 * Routes secondary-button clicks to WatermarkCheckDialog.onSubClick, which runs the caller's
 * listener and then hides the dialog.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

class SubButtonClickListener implements View.OnClickListener {
    private final WatermarkCheckDialog dialog;

    public SubButtonClickListener(WatermarkCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onSubClick(v);
    }
}
