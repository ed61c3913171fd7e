package com.jaldeno.tool.upload.f;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Background task base of the upload tasks: work runs on the given executor, the result comes
 * back on the main thread.
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {

    /**
     * Starts the task on the executor with the parameters for doInBackground.
     */
    public void startUpload(Executor executor, Object... params) {
        executeOnExecutor(executor, params);
    }
}
