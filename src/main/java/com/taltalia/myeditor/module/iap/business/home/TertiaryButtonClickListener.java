/*
 * Forwards each click to onTermsClick on the held VipHomeFragment, not VipHomeFragment2, passing
 * the clicked view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class TertiaryButtonClickListener implements View.OnClickListener {
    private final VipHomeFragment presenter;

    public TertiaryButtonClickListener(VipHomeFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onTermsClick(v);
    }
}
