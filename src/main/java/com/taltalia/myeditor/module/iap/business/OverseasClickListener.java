/*
 * Click listener that passes each click to the owning VipBannerEntry's onOverseasClick, along with
 * the activity and callback captured at construction. onOverseasClick opens the VIP page and then
 * notifies the callback. VipBannerEntry attaches it in its China non-VIP binding.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Activity;
import android.view.View;

class OverseasClickListener implements View.OnClickListener {

    private final VipBannerEntry owner;


    private final Activity activity;

    private final VipBannerEntry.ClickCallback callback;

    public OverseasClickListener(VipBannerEntry owner, final Activity activity, final VipBannerEntry.ClickCallback callback) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        owner.onOverseasClick(activity, callback, v);
    }
}
