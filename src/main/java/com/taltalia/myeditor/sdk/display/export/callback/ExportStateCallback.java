package com.taltalia.myeditor.sdk.display.export.callback;

/**
 * The importers' names for the engine's export events: start, progress, cancelled, failure with
 * its code, or completion with the file made. It is handed to the engine's ProjectExportManager
 * as its callback.
 */
public abstract class ExportStateCallback implements com.taltalia.mobile.engine.project.export.ExportCallback {
    private int lastStatus;
    private String outputPath;

    public abstract void onExportStart();

    public abstract void onExportProgress(float fProgress);

    public abstract void onExportCancelled();

    public abstract void onExportFailure(int nErrCode, String errMsg);

    public abstract void onExportCompleted(String outputPath);

    @Override
    public void onStart() {
        onExportStart();
    }

    @Override
    public void onProgress(float progress) {
        onExportProgress(progress);
    }

    @Override
    public void onCancel() {
        onExportCancelled();
    }

    /**
     * The engine reports each status with a code; 0 carries the path of the file being made.
     */
    @Override
    public void onStatus(int status, String msg) {
        lastStatus = status;
        if (status == 0) {
            outputPath = msg;
        }
    }

    @Override
    public void onError(String errMsg) {
        onExportFailure(lastStatus, errMsg);
    }

    @Override
    public void onSuccess() {
        onExportCompleted(outputPath);
    }
}
