/*
 * Writes the outcome of a source report to the log under the XYMediaSource tag, with the caller's
 * tag in front. Neither method rethrows or reports anything further.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import android.util.Log;

import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import com.google.gson.Gson;

/**
 * Logging steps of a tagged source report, used by ReportConsumer and ReportErrorConsumer.
 */
class ReportTasks {

    static class SourceReportTask {
        /**
         * A fresh Gson serializes the whole response, so a null response prints as null.
         */
        static void logSuccess(String tag, ReportSourceResponse response) {
            Log.d("XYMediaSource", tag + " sourceReport onSuccess reportSourceResponse = " + new Gson().toJson(response));
        }

        static void logError(String tag, Throwable throwable) {
            Log.e("XYMediaSource", tag + " sourceReport onError", throwable);
        }
    }
}
