/*
 * Forwards taps on the confirm-exit view to ExitPanelController.onCancelClick, which calls the
 * panel listener's onCancelled if one is set.
 */
package com.taltalia.myeditor.editorx.controller;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final ExitPanelController panel;

    public CancelClickListener(ExitPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onCancelClick(v);
    }
}
