/*
 * Waits for a payment-check result, then forwards the stored activity, clip list, engine project
 * and intent model, plus the reported flag, to ExportFlow.exportWithList.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;

import java.util.List;

class ExportWithListAction implements EyefulPurchaseCheck.PayCheckCallback {
    private final FragmentActivity activity;
    private final List clipList;
    private final EngineProject engineProject;
    private final ExportActIntentModel intentModel;

    public ExportWithListAction(FragmentActivity activity, List list, EngineProject engineProject, ExportActIntentModel intentModel) {
        this.activity = activity;
        this.clipList = list;
        this.engineProject = engineProject;
        this.intentModel = intentModel;
    }

    /**
     * This runs for both true and false results, unlike a gate; the flag goes through unchanged as
     * the last argument of exportWithList.
     */
    @Override
    public void onPaymentChecked(boolean hasWatermark) {
        ExportFlow.exportWithList(this.activity, this.clipList, this.engineProject, this.intentModel, hasWatermark);
    }
}
