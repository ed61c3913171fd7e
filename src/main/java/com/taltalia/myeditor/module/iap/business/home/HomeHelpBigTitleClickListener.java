/*
 * Click listener that hands the clicked view to HomeHelpViewBigTitle.onPayButtonClick, keeping the
 * pay handling inside the view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeHelpBigTitleClickListener implements View.OnClickListener {
    private final HomeHelpViewBigTitle helpView;

    public HomeHelpBigTitleClickListener(HomeHelpViewBigTitle helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick(View v) {
        helpView.onPayButtonClick(v);
    }
}
