/*
 * Error consumer that captures a key and value at construction and passes them with each Throwable
 * to RequestTasks.SourceReportTask.onError.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Consumer;

class ThrowableConsumer implements Consumer<Throwable> {
    private final String key;
    private final String value;

    public ThrowableConsumer(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(Throwable throwable) {
        RequestTasks.SourceReportTask.onError(key, value, throwable);
    }
}
