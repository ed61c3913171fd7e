package com.taltalia.myeditor.common;

import android.os.AsyncTask;

/**
 * The app's base for short background jobs: the platform AsyncTask (execute runs jobs one after
 * another, executeOnExecutor in parallel).
 */
@SuppressWarnings("deprecation")
public abstract class ExAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
