/*
 * Holds every value needed to resume an export while a payment check runs. When
 * EyefulPurchaseCheck reports its result through onPaymentChecked, a true result hands all eight
 * stored values to ExportFlow.exportIfConfirmedVip, and a false result does nothing. The fields
 * are final, so one instance can be handed over as the callback and read later without changing.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editor.export.IExportTpyeChoose;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;

class ExportContinuation implements EyefulPurchaseCheck.PayCheckCallback {

    private final FragmentActivity activity;
    private final boolean needWatermark;
    private final DataItemProject project;
    private final ExportActIntentModel intentModel;
    private final EngineProject engineProject;
    private final int exportType;
    private final IExportTpyeChoose exportTypeChooser;
    private final IEditorService.VipCheckCallback vipCallback;

    /**
     * Every argument is stored as given, with no null checks; the values are only read again in
     * onPaymentChecked.
     */
    public ExportContinuation(FragmentActivity activity, boolean needWatermark, DataItemProject project,
                              ExportActIntentModel intentModel, EngineProject engineProject, int exportType,
                              IExportTpyeChoose exportTypeChooser,
                              IEditorService.VipCheckCallback vipCallback) {
        this.activity = activity;
        this.needWatermark = needWatermark;
        this.project = project;
        this.intentModel = intentModel;
        this.engineProject = engineProject;
        this.exportType = exportType;
        this.exportTypeChooser = exportTypeChooser;
        this.vipCallback = vipCallback;
    }

    /**
     * On false, neither ExportFlow nor vipCallback is reached from this method, so the stored
     * objects go unused.
     */
    @Override
    public void onPaymentChecked(boolean paid) {
        // Passes the stored values on in constructor order once the payment check reports paid.
        if (paid) ExportFlow.exportIfConfirmedVip(
                activity,
                needWatermark,
                project,
                intentModel,
                engineProject,
                exportType,
                exportTypeChooser,
                vipCallback
        );
    }
}
