/*
 * Forwards taps on the just-exit view to ExitPanelController.onExitClick, which logs the tap and
 * shows or hides the confirm option.
 */
package com.taltalia.myeditor.editorx.controller;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    private final ExitPanelController panel;

    public ExitClickListener(ExitPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onExitClick(v);
    }
}
