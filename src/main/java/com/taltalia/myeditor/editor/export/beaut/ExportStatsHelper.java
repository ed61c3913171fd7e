/*
 * Records the analytics for one finished export. It logs the project export, flags a project with
 * no clips, and logs the share tool under the "Share_Export_Tool" key. It then reports export data
 * built from the storyboard.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.analytics.ExportDataReporter;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * 导出数据统计帮助类
 */
public class ExportStatsHelper {

    public static void recordExport(DataItemProject prjItem, QStoryboard storyboard,final  String shareTool) {
        // A null project or storyboard records nothing at all, including the share-tool and
        // export-data reports.
        if (prjItem == null || storyboard == null) {
            return;
        }
        EditorAnalytics.recordProjectExport(VivaBaseApplication.getInstance(), prjItem, storyboard);
        // A storyboard with zero clips also counts as an empty-project export, in addition to the
        // normal export record.
        if (storyboard.getClipCount() <= 0)
            UserBehaviorUtils.recordExportEmptyPrj(VivaBaseApplication.getInstance());

        //  分享统计
        UserBehaviorUtils.recordShareTool(VivaBaseApplication.getInstance(), shareTool,
                "Share_Export_Tool");

        ExportDataReporter.reportExportData(VivaBaseApplication.getInstance(),
                EditorProjectManager.buildExportData(storyboard));
    }
}
