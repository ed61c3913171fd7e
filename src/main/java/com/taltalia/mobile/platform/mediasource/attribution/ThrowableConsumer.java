package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Consumer;

/**
 * Error counterpart of ResponseConsumer. It passes the same key and value along with the failure.
 */
class ThrowableConsumer implements Consumer<Throwable> {
    private final String key;
    private final String value;

    public ThrowableConsumer(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override
    public void accept(Throwable th) {
        RequestTasks.SourceReportTask.onError(key, value, th);
    }
}
