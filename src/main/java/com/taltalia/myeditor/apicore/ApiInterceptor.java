package com.taltalia.myeditor.apicore;

import java.io.IOException;

import nethttp.ac;

/**
 * Holds no state and forwards every chain to ApiClient.intercept, so INSTANCE can be shared.
 */
class ApiInterceptor implements nethttp.u {
    public static final ApiInterceptor INSTANCE = new ApiInterceptor();

    public ApiInterceptor() {
    }

    @Override
    public ac intercept(nethttp.u.a_2 chain) throws IOException {
        return ApiClient.intercept(chain);
    }
}
