/*
 * Success consumer that holds a tag set at construction and passes it with each
 * ReportSourceResponse to ReportTasks.SourceReportTask.logSuccess.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.functions.Consumer;

class ReportConsumer implements Consumer<ReportSourceResponse> {
    private final String tag;

    public ReportConsumer(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(ReportSourceResponse reportSourceResponse) {
        ReportTasks.SourceReportTask.logSuccess(tag, reportSourceResponse);
    }
}
