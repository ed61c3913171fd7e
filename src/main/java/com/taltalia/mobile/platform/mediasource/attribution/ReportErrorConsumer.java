/*
 * Error consumer that holds a tag set at construction and passes it with each Throwable to
 * ReportTasks.SourceReportTask.logError.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Consumer;

class ReportErrorConsumer implements Consumer<Throwable> {
    private final String tag;

    public ReportErrorConsumer(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        ReportTasks.SourceReportTask.logError(tag, throwable);
    }
}
