/*
 * Dismissal listener for the VIP export dialog that holds one activity, export model and export
 * type, and hands them to ExportFlow.exportAfterAd when the dialog closes. The three values are
 * fixed at construction and passed on unchanged.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.module.iap.business.vip.VipExportDialog;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

class ExportIntentCallback implements VipExportDialog.VipExportListener {
    private final FragmentActivity activity;
    private final ExportActIntentModel model;
    private final int exportType;

    public ExportIntentCallback(FragmentActivity activity, ExportActIntentModel model, int exportType) {
        this.activity = activity;
        this.model = model;
        this.exportType = exportType;
    }

    @Override
    public void onDismissed() {
        ExportFlow.exportAfterAd(activity, model, exportType);
    }
}
