/*
 * Success consumer that captures a key and value at construction, so
 * RequestTasks.SourceReportTask.onSuccess receives them alongside each ReportSourceResponse.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.functions.Consumer;

class ResponseConsumer implements Consumer<ReportSourceResponse> {
    private final String key;
    private final String value;

    public ResponseConsumer(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(ReportSourceResponse reportSourceResponse) {
        RequestTasks.SourceReportTask.onSuccess(key, value, reportSourceResponse);
    }
}
