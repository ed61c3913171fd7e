package com.taltalia.myeditor.editor.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.export.ExportCallback;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editor.export.callback.ExportConfigHolder;
import com.taltalia.myeditor.util2.AppFlags;

import java.io.File;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Runs one export of a storyboard for the export page (ExportPresenter): fills in what the params
 * leave open (output file under DCIM/VideoEditor, the page the album lists; project path), applies
 * the export config, counts the run (AppFlags, cleared again by ExportPresenter.release) and hands
 * the storyboard to the engine's ProjectExportManager.
 *
 * The page's listener (ExportPresenter.ExportListener) takes onError(path) as "file written",
 * onSuccess() as "cancelled" and onStatus(code, msg) as "failed"; the engine task reports a failure
 * as onStatus followed by onError(message). The relay below passes onError on only for the engine's
 * onSuccess and drops a partly written output file, so a failure is not shown as a finished export.
 */
public class ExportHelper {
    private static final String TAG = "ExportHelper";

    public ExportConfigHolder.ExportConfig exportConfig;

    private final Context context;
    private final String entrance;
    private ProjectExportManager exportManager;
    private OutputRelay relay;

    public ExportHelper(Context context, String entrance) {
        this.context = context;
        this.entrance = entrance;
    }

    /**
     * Starts the export; true when the engine accepted it (0). With hideWatermark false the
     * watermark is always drawn; true leaves the params' own watermark flag as it is.
     */
    public boolean prepareStoryboard(QStoryboard storyboard, VideoExportParamsModel params, ExportCallback callback, boolean hideWatermark, String prjUrl) {
        if (storyboard == null || params == null) {
            return false;
        }
        if (!hideWatermark) {
            params.bShowWaterMark = true;
        }
        if (TextUtils.isEmpty(params.prjPath)) {
            params.prjPath = prjUrl;
        }
        if (exportConfig != null && !exportConfig.hwEncodeEnabled) {
            params.isSingleHW = false;
        }
        if (TextUtils.isEmpty(params.assignedPath)) {
            params.assignedPath = buildOutputPath(params);
        }
        if (params.assignedPath == null) {
            return false;
        }
        if (params.isSingleHW) {
            AppFlags.incrementHwRunCount();
        }
        AppFlags.incrementExpRunCount();
        LogUtilsV2.d(TAG + " export " + prjUrl + " from " + entrance + " to " + params.assignedPath);
        release();
        final String outputPath = params.assignedPath;
        relay = new OutputRelay(callback, outputPath);
        exportManager = new ProjectExportManager(false, storyboard, relay);
        return exportManager.startExportWithWatermark(params, null) == 0;
    }

    /**
     * Cancels a running export; the listener hears onSuccess() (its "cancelled"). Nothing is
     * reported for an export that has already ended.
     */
    public void release() {
        if (exportManager != null) {
            if (relay != null && !relay.ended) {
                exportManager.cancel();
            }
            exportManager = null;
            relay = null;
        }
    }

    private String buildOutputPath(VideoExportParamsModel params) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoEditor");
        if (!dir.exists() && !dir.mkdirs()) {
            File appDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (appDir == null) {
                return null;
            }
            dir = appDir;
        }
        String ext = params.isGifExp() || params.gifParam != null ? ".gif" : ".mp4";
        return new File(dir, "VideoEditor_" + System.currentTimeMillis() + ext).getAbsolutePath();
    }

    private static final class OutputRelay implements ExportCallback {
        private final ExportCallback target;
        private final String outputPath;
        volatile boolean ended;

        OutputRelay(ExportCallback target, String outputPath) {
            this.target = target;
            this.outputPath = outputPath;
        }

        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onCancel() {
            ended = true;
            target.onSuccess();
        }

        @Override
        public void onSuccess() {
            ended = true;
            target.onError(outputPath);
        }

        @Override
        public void onProgress(float progress) {
            target.onProgress(progress);
        }

        @Override
        public void onError(String errMsg) {
            ended = true;
            File partial = new File(outputPath);
            if (partial.isFile()) {
                partial.delete();
            }
        }

        @Override
        public void onStatus(int status, String errMsg) {
            ended = true;
            target.onStatus(status, errMsg);
        }
    }
}
