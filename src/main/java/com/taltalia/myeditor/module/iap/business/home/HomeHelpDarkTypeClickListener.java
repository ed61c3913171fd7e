/*
 * Click listener that hands the clicked view to HomeHelpViewDarkType.onPayButtonClick, keeping the
 * pay handling inside the view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeHelpDarkTypeClickListener implements View.OnClickListener {
    private final HomeHelpViewDarkType helpView;

    public HomeHelpDarkTypeClickListener(HomeHelpViewDarkType helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick(View v) {
        helpView.onPayButtonClick(v);
    }
}
