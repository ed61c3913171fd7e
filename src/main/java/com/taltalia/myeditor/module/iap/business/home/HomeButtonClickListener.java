/*
 * Passes every click on its attached view straight to the fragment's back handler, with the
 * clicked view as the argument.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

/* package */class HomeButtonClickListener implements View.OnClickListener {
    private final VipHomeFragment3 homeHandler;

    public HomeButtonClickListener(final VipHomeFragment3 handler) {
        this.homeHandler = handler;
    }

    @Override
    public void onClick(final View v) {
        homeHandler.onBackClick(v);
    }

}
