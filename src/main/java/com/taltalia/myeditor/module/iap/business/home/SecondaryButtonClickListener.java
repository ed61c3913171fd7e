/*
 * Forwards each click to onRestoreClick on the held VipHomeFragment, not VipHomeFragment2, passing
 * the clicked view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class SecondaryButtonClickListener implements View.OnClickListener {
    private final VipHomeFragment presenter;

    public SecondaryButtonClickListener(VipHomeFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onRestoreClick(v);
    }
}
