/*
 * Adapts OaidFetcher.emptyOnError as an RxJava Function by casting each input to Throwable; the
 * shared ERROR_MAPPER instance holds no state.
 */
package com.taltalia.mobile.platform.mediasource;

import io.reactivex.functions.Function;

class ErrorResultMapper implements Function {

    public static final ErrorResultMapper ERROR_MAPPER = new ErrorResultMapper();

    public ErrorResultMapper() {}

    @Override
    public Object apply(Object throwable) {
        return MediaSourceExposureReport.OaidFetcher.emptyOnError((Throwable) throwable);
    }
}
