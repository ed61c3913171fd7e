package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;

/**
 * Defers ExportFlow.startExportActivity (keeping the model's own export type) for the stored activity and intent model until whoever holds this
 * task runs it.
 */
class ExportLaunchTask implements Runnable {
    private final FragmentActivity activity;
    private final ExportActIntentModel intentModel;

    public ExportLaunchTask(FragmentActivity activity, ExportActIntentModel intentModel) {
        this.activity = activity;
        this.intentModel = intentModel;
    }

    @Override
    public void run() {
        ExportFlow.startExportActivity(this.activity, this.intentModel, this.intentModel.exportType, null);
    }
}
