package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

/**
 * Forwards every click to onDescClick on the fragment with the clicked view.
 */
class ExtraClickListener implements View.OnClickListener {
    private final VipHomeFragment2 presenter;

    public ExtraClickListener(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onDescClick(view);
    }
}
