/*
 * Keeps one process-wide registry of running upload tasks, keyed by strings the caller chooses,
 * and runs each task on a shared cached thread pool. upload registers a new UploadTask and then
 * starts it. The task's finish callback removes it again, and cancel stops and removes it from
 * outside. Every change to the map goes through updateTask under the instance lock, so
 * registration, completion and cancellation from different threads never interleave.
 */
package com.jaldeno.tool.upload;

import android.content.Context;

import com.jaldeno.tool.upload.db.UploadDbHelper;
import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.jaldeno.tool.upload.e.FinishListener;
import com.jaldeno.tool.upload.e.ProgressListener;
import com.jaldeno.tool.upload.f.UploadTask;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UploadManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UploadManager instance;
    /**
     * Guarded by this instance's monitor; it is read or written only inside synchronized blocks.
     */
    private HashMap<String, UploadTask> tasks = new HashMap<>();
    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent uploads never
     * queue behind each other.
     */
    private Executor mServiceExecutor = Executors.newCachedThreadPool();

    private UploadManager() {

    }

    // type 0: register task, 1: remove task, 2: cancel and remove task
    private void updateTask(int type, String key, UploadTask task) {
        synchronized (UploadManager.this) {
            if (type == 0) {
                tasks.put(key, task);
            } else if (type == 1) {
                // Removes the entry only if it is this exact task, so a finished older task can't
                // evict a newer one registered later under the same key.
                if (tasks.get(key) == task) {
                    tasks.remove(key);
                }
            } else if (type == 2) {
                UploadTask task1 = tasks.get(key);
                if (task1 != null) {
                    if (!task1.isCancelled()) {
                        task1.cancelUpload(false);
                    }
                    // The entry is removed even when the task was already cancelled; an unknown
                    // key changes nothing.
                    tasks.remove(key);
                }
            }
        }
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public void cancel(String key) {
        updateTask(2, key, null);
    }

    public void upload(Context context, String key, UploadFileEntity bean, ProgressListener progressListener) {
        UploadDbHelper.setAppContext(context);
        // A one-element array lets the listener, which is built before the task exists, reach the
        // task it belongs to.
        final UploadTask[] holder = new UploadTask[1];
        UploadTask task = new UploadTask(context, key, progressListener, new FinishListener() {
            @Override
            public void onFinished(String key) {
                try {
                    updateTask(1, key, holder[0]);
                } catch (Exception e) {
                    // ignored
                }

            }
        });
        // Must be set before startUpload, so a finish callback that fires at once sees the task
        // and not null.
        holder[0] = task;
        // Registered before starting so the finish callback's removal finds the entry; an older
        // task under the same key is replaced here without being cancelled.
        updateTask(0, key, task);
        task.startUpload(mServiceExecutor, bean);
    }

    public boolean hasTasks() {
        synchronized (UploadManager.this) {
            return tasks.size() > 0;
        }
    }
}
