package com.taltalia.mobile.platform.mediasource.attribution;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.mediasource.device.OaidHelper;
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter;
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import com.google.gson.Gson;

/**
 * Steps of the server source report (MediaSourceServer) used by the Rx callbacks
 * BooleanResultMapper, ThrowableResultMapper, ResponseConsumer and ThrowableConsumer.
 */
class RequestTasks {

    static class RequestTask {
        /**
         * The argument only triggers the read and is ignored; an empty OAID becomes null so the
         * caller retries.
         */
        static String oaidOrNull(Boolean trigger) {
            String oaid = OaidHelper.getOaid();
            return TextUtils.isEmpty(oaid) ? null : oaid;
        }

        static String emptyOnError(Throwable throwable) {
            return "";
        }
    }

    static class SourceReportTask {
        static void onSuccess(String key, String value, ReportSourceResponse response) {
            Log.d("XYMediaSource", "sourceReport onSuccess reportSourceResponse = " + new Gson().toJson(response));
            SourceEventReporter.reportDeeplinkInfo(true, key, value, null);
        }

        static void onError(String key, String value, Throwable throwable) {
            Log.e("XYMediaSource", "sourceReport onError", throwable);
            SourceEventReporter.reportDeeplinkInfo(false, key, value, throwable);
        }
    }
}
