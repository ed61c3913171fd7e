/*
 * Passes each click on its view to the fragment's subscribe handler, handing over the clicked view
 * unchanged.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class HomeLinkClickListener implements View.OnClickListener {
    private final VipHomeFragment3 homeHandler;

    public HomeLinkClickListener(final VipHomeFragment3 handler) {
        this.homeHandler = handler;
    }

    @Override
    public void onClick(final View v) {
        homeHandler.onSubscribeClick(v);
    }
}
