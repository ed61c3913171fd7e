/*
 * Process-wide singleton holding a completeExport flag that gates export analytics. The start, end
 * and fail report methods record an event only while the flag is false and the application
 * instance exists. In every other case they do nothing.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;

import xiaoying.utils.LogUtils;

public class ExportStateManager {

    /**
     * Starts true, so nothing is reported until setCompleteExport(false) is called.
     */
    private boolean completeExport = true;

    public boolean isCompleteExport() {
        return completeExport;
    }

    public void setCompleteExport(boolean completeExport) {
        LogUtils.d("ExportStateManager", "setCompleteExport -> " + completeExport);
        this.completeExport = completeExport;
    }

    private ExportStateManager() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization creates it exactly once.
     */
    private static class InstanceHolder {
        public static ExportStateManager INSTANCE = new ExportStateManager();
    }

    public static ExportStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reportExportStart(String prjTitle) {
        // Both conditions are checked on every call, so reports sent while the flag is true are
        // dropped, not queued.
        if (!isCompleteExport() && VivaBaseApplication.getInstance() != null) {
            EditorAnalytics.recordExportStart(VivaBaseApplication.getInstance(), prjTitle);
        }
    }

    public void reportExportEnd(String prjTitle) {
        if (!isCompleteExport() && VivaBaseApplication.getInstance() != null) {
            EditorAnalytics.recordExportEnd(VivaBaseApplication.getInstance(), prjTitle);
        }
    }

    public void reportExportFail(String prjTitle) {
        if (!isCompleteExport() && VivaBaseApplication.getInstance() != null) {
            EditorAnalytics.recordExportFail(VivaBaseApplication.getInstance(), prjTitle);
        }
    }
}
