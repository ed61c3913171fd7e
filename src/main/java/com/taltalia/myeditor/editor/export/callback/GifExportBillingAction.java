/*
 * Listens to a reward-ad dialog. When its watch action is clicked, it continues by passing the
 * stored activity, intent model, export type and GIF model to ExportFlow.doNothingExport.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.myeditor.module.iap.business.vip.RewardAdDialog;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

class GifExportBillingAction implements RewardAdDialog.RewardListener {
    private final FragmentActivity activity;
    private final ExportActIntentModel intentModel;
    private final int exportType;
    private final GifExpModel gifModel;

    public GifExportBillingAction(FragmentActivity activity, ExportActIntentModel intentModel, int exportType, GifExpModel gifModel) {
        this.activity = activity;
        this.intentModel = intentModel;
        this.exportType = exportType;
        this.gifModel = gifModel;
    }

    /**
     * The listener keeps no flag, so each click repeats the call.
     */
    @Override
    public void onWatchClicked() {
        ExportFlow.doNothingExport(this.activity, this.intentModel, this.exportType, this.gifModel);
    }
}
