/*
 * Forwards a tap on the exit panel's root view to ExitPanelController.onBankAreaClick, which folds
 * the options or fades the panel out.
 */
package com.taltalia.myeditor.editorx.controller;

import android.view.View;

class BankAreaClickListener implements View.OnClickListener {
    private final ExitPanelController panel;

    public BankAreaClickListener(ExitPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onBankAreaClick(v);
    }
}
