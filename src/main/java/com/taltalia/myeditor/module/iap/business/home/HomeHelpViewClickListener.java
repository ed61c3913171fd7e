/*
 * Click listener bound to one context; on each click it passes that context and the clicked view
 * to HomeHelpView.onFreeTrialClick.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.Context;
import android.view.View;

class HomeHelpViewClickListener implements View.OnClickListener {
    private final HomeHelpView helpView;
    private final Context context;

    public HomeHelpViewClickListener(HomeHelpView helpView, Context context) {
        this.helpView = helpView;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        helpView.onFreeTrialClick(context, v);
    }

}
