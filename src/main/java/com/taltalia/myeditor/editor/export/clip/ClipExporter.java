package com.taltalia.myeditor.editor.export.clip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldelix.gallery.callback.BooleanCallback;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the media picked in the gallery for the editor: each picked file must be on the device
 * (the engine reads the original file, so nothing is re-encoded here). Runs off the main thread
 * and reports on it: missing ones through onMediaRemoved, then callback.onToggle(false), as the
 * transcoding exporter does when nothing needs transcoding (the gallery goes on from that call
 * alone). A later call or cancelExport drops the results of a running one.
 */
public class ClipExporter {
    private static volatile ClipExporter instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation = 0;

    private ClipExporter() {
    }

    public static ClipExporter getInstance() {
        if (instance == null) {
            synchronized (ClipExporter.class) {
                if (instance == null) {
                    instance = new ClipExporter();
                }
            }
        }
        return instance;
    }

    public void cancelExport() {
        generation++;
    }

    public boolean isExporting() {
        return running;
    }

    private volatile boolean running = false;

    public void exportClips(final List<MediaModel> models, final BooleanCallback callback,
                            final MediaResultCallback resultCallback) {
        final int myGeneration = ++generation;
        final List<MediaModel> input = models == null ? new ArrayList<MediaModel>() : new ArrayList<>(models);
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaModel> missing = new ArrayList<>();
                for (MediaModel model : input) {
                    if (myGeneration != generation) {
                        running = false;
                        return;
                    }
                    if (model == null) {
                        continue;
                    }
                    String path = model.getFilePath();
                    if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                        missing.add(model);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (myGeneration != generation) {
                            return;
                        }
                        if (resultCallback != null && !missing.isEmpty()) {
                            resultCallback.onMediaRemoved(missing);
                        }
                        if (callback != null) {
                            callback.onToggle(false);
                        }
                    }
                });
            }
        }, "ClipExporter").start();
    }
}
