/*
 * Click listener that forwards the clicked view to HomeHelpView.onContinueClick.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeHelpViewButtonListener implements View.OnClickListener {
    private final HomeHelpView helpView;

    public HomeHelpViewButtonListener(HomeHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick(final View v) {
        helpView.onContinueClick(v);
    }

}
