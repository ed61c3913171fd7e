/*
 * Click listener that holds a fixed set of export arguments and replays them into
 * ExportController.onExportClickView when clicked. ExportController.checkLostFilesAndExport sets
 * it as the positive button of the missing-files confirmation, so choosing yes resumes the export
 * that the dialog interrupted. All eight values are captured once at construction and never
 * change.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import android.view.View;

import com.taltalia.myeditor.router.editor.export.IExportTpyeChoose;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

class ExportClickListener implements View.OnClickListener {
    private final FragmentActivity activity;
    private final ProjectManagerBase projectData;
    private final int exportType;
    private final boolean waterMarkFlag;
    private final String logTag;
    private final boolean checkVip;
    private final IExportTpyeChoose choose;
    private final boolean forceExport;

    public ExportClickListener(FragmentActivity activity,
                               ProjectManagerBase projectData,
                               int exportType,
                               boolean waterMarkFlag,
                               String logTag,
                               boolean checkVip,
                               IExportTpyeChoose choose,
                               boolean forceExport) {
        this.activity = activity;
        this.projectData = projectData;
        this.exportType = exportType;
        this.waterMarkFlag = waterMarkFlag;
        this.logTag = logTag;
        this.checkVip = checkVip;
        this.choose = choose;
        this.forceExport = forceExport;
    }

    @Override
    public void onClick(View event) {
        // Values are forwarded by position in constructor order, followed by the clicked view.
        // onExportClickView does not use the view and passes the remaining values on to
        // exportWithType.
        ExportController.onExportClickView(
                activity,
                projectData,
                exportType,
                waterMarkFlag,
                logTag,
                checkVip,
                choose,
                forceExport,
                event);
    }
}
