/*
 * Tracks one video export run and sends analytics events for its start, cancellation, failure and
 * completion. reportExportStart stores the start time, parameters, output path, project and
 * formatted length that the later report methods read. reportCancel, reportFailure and reportDone
 * read exportParams without a null check, so they expect reportExportStart to have run first with
 * non-null arguments. onProgress, onActivityPause/onActivityResume and incrementModifyCount update
 * state that is sent with the cancel, fail and done events. Each of those reports except a failure
 * with the excluded code marks the export complete in ExportStateManager.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.export.ExportSizeEstimator;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.behavior.ExportBehavior;
import com.taltalia.myeditor.editor.behavior.GifExportBehavior;
import com.taltalia.myeditor.editor.export.ExportMonitor;
import com.taltalia.myeditor.editor.export.callback.AccessChecker;
import com.taltalia.myeditor.editor.utils.ExportTypeUtils;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.sql.Timestamp;

import xiaoying.engine.storyboard.QStoryboard;

public class ExportReporter {

    /**
     * Counted by incrementModifyCount and sent only with the done event.
     */
    private int modifyCount = 0;
    private long startTime = 0l;
    private float progress = 0;
    private int storyboardDuration;
    private String projectLengthText;
    private DataItemProject project;
    private VideoExportParamsModel exportParams;
    private String exportPath;
    /**
     * Set by onProgress after more than 30 seconds without a change, so a cancel reports "freezed"
     * instead of a percentage range.
     */
    private boolean progressStalled;
    /**
     * Sent with the failure event to show whether the screen was paused when the export failed.
     */
    private boolean activityPaused;
    /**
     * Time of the last change in progress, which onProgress uses to detect a stall.
     */
    private long lastProgressTime;

    public void reportExportStart(VideoExportParamsModel param, DataItemProject project, QStoryboard storyboard, String exportPath) {
        // Returns without changing any field, so the values from an earlier run stay in place.
        if (project == null || storyboard == null || param == null)
            return;
        startTime = System.currentTimeMillis();
        lastProgressTime = startTime;
        this.exportParams = param;
        this.exportPath = exportPath;
        this.project = project;
        VivaBaseApplication context = VivaBaseApplication.getInstance();
        storyboardDuration = storyboard.getDuration();
        // The total storyboard length is formatted once here, and every later report reuses the
        // resulting text.
        long totalLen = StoryboardUtils.getStoryboardLength(storyboard);
        projectLengthText = TemplateManager.getInstance().formatDuration(totalLen, 4);
        int length = ProjectStringUtils.parseExtraValue(project.strExtra);

        long timeDuration = 0;
        try {
            // Seconds since the project was created. If strCreateTime cannot be parsed by
            // Timestamp.valueOf, the exception is printed and 0 is sent.
            timeDuration = (System.currentTimeMillis() - Timestamp.valueOf(project.strCreateTime).getTime()) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HD exports also report the estimated output size and the resolution name. The size stays
        // null when the estimator returns nothing.
        if (param.isHDExport()) {
            VeMSize veMSize = ExportSizeEstimator.getExportSize(param);
            int resolution = param.expType;
            String expTypeString = ExportTypeUtils.getExpTypeName(resolution);
            MSize size = null;
            if (veMSize != null) {
                size = new MSize(veMSize.width, veMSize.height);
            }
            ExportBehavior.reportHDExportStart(context, storyboardDuration, size, exportPath, projectLengthText, project.iPrjClipCount + "", AccessChecker.getAccessState(), length, timeDuration, expTypeString);
        } else {
            ExportBehavior.reportExportStart(context, project, exportPath, projectLengthText, AccessChecker.getAccessState(), length, timeDuration);
            // The GIF start event is sent only when GIF parameters are present.
            if (param.isGifExp() && param.gifParam != null) {
                GifExportBehavior.reportGifEvent(context, param, "Share_Export_Gif_Start");
            }
        }
    }

    /**
     * Maps a whole percentage to a ten-point bucket. For example, 57 gives "50-60%" and 9 gives
     * "<10". Values above 100 still give "90-100%", and negative values give "<10".
     */
    private String progressRange(int progress) {
        if (progress >= 90) {
            return "90-100%";
        } else if (progress >= 80) {
            return "80-90%";
        } else if (progress >= 70) {
            return "70-80%";
        } else if (progress >= 60) {
            return "60-70%";
        } else if (progress >= 50) {
            return "50-60%";
        } else if (progress >= 40) {
            return "40-50%";
        } else if (progress >= 30) {
            return "30-40%";
        } else if (progress >= 20) {
            return "20-30%";
        } else if (progress >= 10) {
            return "10-20%";
        }
        return "<10";
    }

    public void reportCancel() {
        String event = exportParams.isHDExport() ? "Share_Export_Cancel_Modify_HD" : "Share_Export_Cancel_Modify";
        // The export is marked complete and the monitor is stopped before the cancel event is
        // sent.
        ExportStateManager.getInstance().setCompleteExport(true);
        ExportMonitor.stopMonitor();
        // The duration is 0 if no start time was ever recorded.
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        // The cast truncates the value, so 89.9 becomes 89 and falls in "80-90%".
        String rangeText = progressRange((int) progress);
        String progressDesc = progressStalled ? "freezed" : rangeText;
        ExportBehavior.reportExportCancel(VivaBaseApplication.getInstance(), project, duration, progressDesc, exportPath, event, exportParams, false, projectLengthText, AccessChecker.getAccessState());
    }

    public void incrementModifyCount() {
        modifyCount++;
    }

    public void reportFailure(int returnCode, String msg) {
        // this return code is not reported as an export failure
        if (returnCode != 9429004) {
            // Other return codes are reported with the elapsed time and the pause state, logged to
            // the monitor, and mark the export complete.
            long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
            String event = exportParams.isHDExport() ? "Share_Export_Fail_Modify_HD" : "Share_Export_Fail_Modify";
            int resolution = exportParams.expType;
            String expTypeString = ExportTypeUtils.getExpTypeName(resolution);

            ExportBehavior.reportExportFail(VivaBaseApplication.getInstance(), project, msg, exportPath, event, activityPaused,
                    returnCode, exportParams, ProjectExportManager.lastError.toString(), false, duration, projectLengthText,
                    AccessChecker.getAccessState(), expTypeString);
            ExportMonitor.logEvent(returnCode, msg);

            ExportStateManager.getInstance().setCompleteExport(true);
        }

        // The GIF failure event is sent for every return code, including the excluded one. Unlike
        // start and done, this path does not check gifParam.
        if (exportParams.isGifExp()) {
            GifExportBehavior.reportGifEvent(VivaBaseApplication.getInstance(),
                    exportParams, "Share_Export_Gif_Fail");
        }
    }

    public void onActivityPause() {
        this.activityPaused = true;
    }

    public void onActivityResume() {
        this.activityPaused = false;
    }

    public void onProgress(float progress) {
        // progress counts as stalled when it has not changed for more than 30 seconds
        if (Float.compare(this.progress, progress) == 0) {
            if (System.currentTimeMillis() - lastProgressTime > 30000) {
                progressStalled = true;
            }
        } else {
            lastProgressTime = System.currentTimeMillis();
            progressStalled = false;
        }
        this.progress = progress;
    }

    public void reportDone(String videoPath) {
        String event = exportParams.isHDExport() ? "Share_Export_Done_Modify_HD" : "Share_Export_Done_modify";
        // The length of the produced video file is reported separately from expDuration, which is
        // the wall time since the start and has no zero-start guard.
        int duration = MediaFileUtils.getVideoDuration(videoPath);
        long expDuration = System.currentTimeMillis() - startTime;
        int resolution = exportParams.expType;
        String expTypeString = ExportTypeUtils.getExpTypeName(resolution);

        ExportBehavior.reportExportDone(VivaBaseApplication.getInstance(), videoPath, expDuration, exportPath, event,
                duration, false, projectLengthText, modifyCount, AccessChecker.getAccessState(), expTypeString);

        // A completed export starts the monitor, whereas a cancel stops it.
        ExportMonitor.startMonitor();
        ExportStateManager.getInstance().setCompleteExport(true);

        if (exportParams.isGifExp() && exportParams.gifParam != null) {
            GifExportBehavior.reportGifEvent(VivaBaseApplication.getInstance(),
                    exportParams, "Share_Export_Gif_Done");
        }
    }

}
