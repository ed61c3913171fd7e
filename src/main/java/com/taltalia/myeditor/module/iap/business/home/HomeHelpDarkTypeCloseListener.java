/*
 * Click listener that passes the clicked view to HomeHelpViewDarkType.close02 to close the
 * dark-type help view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeHelpDarkTypeCloseListener implements View.OnClickListener {
    private final HomeHelpViewDarkType helpView;

    public HomeHelpDarkTypeCloseListener(HomeHelpViewDarkType helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick(View v) {
        helpView.close02(v);
    }

}
