/*
 * Forwards a view click to onCloseClick; bindClickListeners attaches it to the pay button, so a
 * pay tap reaches purchaseSelected(false).
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final VipHomeFragment3 fragment;

    public CloseClickListener(VipHomeFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCloseClick(v);
    }
}
