/*
 * Click listener that passes the clicked view to HomeHelpViewBigTitle.close to close the big-title
 * help view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeHelpBigTitleCloseListener implements View.OnClickListener {
    private final HomeHelpViewBigTitle helpView;

    public HomeHelpBigTitleCloseListener(HomeHelpViewBigTitle helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick(View v) {
        helpView.close(v);
    }

}
