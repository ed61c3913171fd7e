package com.taltalia.myeditor.sdk.display.export.callback;

/**
 * The clip exporters' names for the engine's export events (one clip made into its own file):
 * start, progress, cancelled, the finished file, or an error code with its message. It is handed
 * to the engine's ProjectExportManager as its callback.
 */
public abstract class ExportCallback implements com.taltalia.mobile.engine.project.export.ExportCallback {
    private int lastStatus;
    private String outputPath;

    public abstract void onCancelled();

    public abstract void onClipExportFinished(String clipExportPath);

    public abstract void onExportError(int errCode, String msg);

    @Override
    public void onCancel() {
        onCancelled();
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
        onExportError(lastStatus, errMsg);
    }

    @Override
    public void onSuccess() {
        onClipExportFinished(outputPath);
    }
}
