/*
 * Runnable that defers a call to ExportFlow.exportByDefaults until run, holding every argument
 * that call needs. The constructor stores the references as given and does not copy the two lists,
 * so changes made to them before run are seen by the call.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.router.editor.export.IExportTpyeChoose;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.util.List;

class ExportTask implements Runnable {
    private final FragmentActivity activity;
    private final boolean flag;
    private final DataItemProject dataItem;
    private final int exportType;
    private final IExportTpyeChoose choose;
    /**
     * Raw untyped lists, passed on unchanged; whoever builds them decides the element type.
     */
    private final List vipIds;
    private final List missingIds;
    private final String tag;

    public ExportTask(FragmentActivity activity,
                      boolean flag,
                      DataItemProject dataItem,
                      int exportType,
                      IExportTpyeChoose choose,
                      List vipIds,
                      List missingIds,
                      String tag) {
        this.activity = activity;
        this.flag = flag;
        this.dataItem = dataItem;
        this.exportType = exportType;
        this.choose = choose;
        this.vipIds = vipIds;
        this.missingIds = missingIds;
        this.tag = tag;
    }

    @Override
    public void run() {
        ExportFlow.exportByDefaults(activity, flag, dataItem, exportType, choose, vipIds, missingIds, tag);
    }
}
