package com.taltalia.mobile.engine.project.export;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.model.storyboard.WatermarkIdlWrapper;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Runs an export of a storyboard and reports to the callback on the main thread. The stand-in
 * engine renders no video, so a started export reports that it failed (code 3) once its
 * parameters are checked.
 */
public abstract class ExportTaskBase {
    public static final int ERROR_NO_RENDERER = 3;

    protected final ExportCallback callback;
    protected QStoryboard mStoryboard;
    protected VideoExportParamsModel params;
    protected String exportPath;
    protected WatermarkIdlWrapper watermark;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    protected ExportTaskBase(ExportCallback callback) {
        this.callback = callback;
    }

    /** Clears the state of an earlier run. */
    protected void prepareExport() {
        cancelled = false;
        exportPath = null;
    }

    public void cancel() {
        cancelled = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    protected void onExportFailed(final int code, final String message, boolean fromEngine) {
        ProjectExportManager.lastError.code = code;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStatus(code, message);
                    callback.onError(message);
                }
            }
        });
    }

    /** Starts making the file at path with the size and codec; 0 when it started. */
    protected int startProducer(String path, VeMSize size, int codecType) {
        if (mStoryboard == null || path == null || size == null || size.width <= 0 || size.height <= 0) {
            onExportFailed(2, "export parameters invalid: path=" + path + ", size=" + size, false);
            return 2;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onStart();
                }
            }
        });
        ProjectExportManager.lastError.message += "no video renderer in this engine;";
        onExportFailed(ERROR_NO_RENDERER, "the engine renders no video", true);
        return 0;
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
