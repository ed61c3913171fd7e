/*
 * Click listener that passes each click to the owning VipBannerEntry's onNonVipClick, along with
 * the activity and callback captured at construction. onNonVipClick opens the VIP page and then
 * notifies the callback. VipBannerEntry attaches it in its overseas binding.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Activity;
import android.view.View;

class NonVipClickListener implements View.OnClickListener {

    private final VipBannerEntry owner;


    private final Activity activity;

    private final VipBannerEntry.ClickCallback callback;

    public NonVipClickListener(VipBannerEntry owner, final Activity activity, final VipBannerEntry.ClickCallback callback) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        owner.onNonVipClick(activity, callback, v);
    }
}
