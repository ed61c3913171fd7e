/*
 * Turns a click on the leave-save dialog's buy button into a yearly purchase on the home help view
 * passed to the constructor.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.dialog.LeaveSaveDialog.OnBuyClickListener;

class HomeHelpClickListener implements OnBuyClickListener {

    private final BaseHomeHelpView helpView;

    public HomeHelpClickListener(BaseHomeHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onClick() {
        helpView.purchaseYearly();
    }
}
