/*
 * Sends taps on the tip text to ExportShareTipsPopup.onTipsClick, which dismisses the popup that
 * object created most recently.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

class TipsDismissClickListener implements View.OnClickListener {
    private final ExportShareTipsPopup popup;

    public TipsDismissClickListener(ExportShareTipsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.onTipsClick(v);
    }
}
