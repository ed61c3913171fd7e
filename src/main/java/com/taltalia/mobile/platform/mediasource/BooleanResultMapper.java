/*
 * Adapts OaidFetcher.oaidOrNull as an RxJava Function by casting each input to Boolean; the shared
 * BOOLEAN_MAPPER instance holds no state.
 */
package com.taltalia.mobile.platform.mediasource;

import io.reactivex.functions.Function;

class BooleanResultMapper implements Function {

    public static final BooleanResultMapper BOOLEAN_MAPPER = new BooleanResultMapper();

    public BooleanResultMapper() {}

    @Override
    public Object apply(Object result) {
        return MediaSourceExposureReport.OaidFetcher.oaidOrNull((Boolean) result);
    }
}
