/*
 * Forwards each click to onPayClick on the held VipHomeFragment, not VipHomeFragment2, passing the
 * clicked view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class PrimaryButtonClickListener implements View.OnClickListener {
    private final VipHomeFragment presenter;

    public PrimaryButtonClickListener(VipHomeFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onPayClick(v);
    }
}
