/*
 * Forwards each click to onPayClick on the held VipHomeFragment2, passing along the clicked view
 * unchanged.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    private final VipHomeFragment2 presenter;

    public ActionClickListener(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onPayClick(view);
    }
}
