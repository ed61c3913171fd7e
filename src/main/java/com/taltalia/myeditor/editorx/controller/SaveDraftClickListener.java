package com.taltalia.myeditor.editorx.controller;

import android.view.View;

/**
 * Routes clicks to the package-private ExitPanelController.onSaveDraftClick.
 */
class SaveDraftClickListener implements View.OnClickListener {
    private final ExitPanelController panel;

    public SaveDraftClickListener(ExitPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onSaveDraftClick(v);
    }
}
