/*
 * OkHttp interceptor that hands every chain to ApiClient.intercept; INSTANCE is a shared instance,
 * though the public constructor allows others.
 */
package com.taltalia.myeditor.apicore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class ApiInterceptor implements Interceptor {
    public static final ApiInterceptor INSTANCE = new ApiInterceptor();

    public ApiInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return ApiClient.intercept(chain);
    }
}
