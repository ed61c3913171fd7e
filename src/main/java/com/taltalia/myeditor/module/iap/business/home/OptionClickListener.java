/*
 * Forwards each click to onCloseClick on the held VipHomeFragment2, passing along the clicked view
 * unchanged.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    private final VipHomeFragment2 presenter;

    public OptionClickListener(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onCloseClick(view);
    }
}
