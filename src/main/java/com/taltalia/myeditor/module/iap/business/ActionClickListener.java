/*
 * Forwards a buy click from LeaveSaveDialog to the fragment it was built with, which then reloads
 * through loadData.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.dialog.LeaveSaveDialog;

class ActionClickListener implements LeaveSaveDialog.OnBuyClickListener{
    private final IapBaseFragment target;

    public ActionClickListener(IapBaseFragment target) {
        super();
        this.target = target;
    }


    @Override
    public void onClick() {
        target.loadData();
    }
}
