/*
 * Click handler that forwards a view click, together with the activity and callback captured at
 * construction, to onEntryClick on the VipBannerEntry controller it was built with.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Activity;
import android.view.View;

class ActivityItemClickListener implements View.OnClickListener {
    private final VipBannerEntry controller;
    private final Activity activity;
    private final VipBannerEntry.ClickCallback item;

    public ActivityItemClickListener(VipBannerEntry controller, Activity activity, VipBannerEntry.ClickCallback item) {
        this.controller = controller;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        controller.onEntryClick(activity, item, view);
    }
}
