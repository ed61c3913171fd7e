/*
 * Builds a new OkHttp client from an existing one and adds an interceptor that swaps every
 * response body for a progress-reporting wrapper. As a result, one listener sees the byte counts
 * of each response read through the returned client.
 */
package com.jaldeno.download.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 下载时候监听
 */
public class ResponseProgress {

    /**
     * 增加进度
     */
    public static OkHttpClient addProgress(OkHttpClient client, final ProgressListener listener) {
        return client.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // The response is produced first and only its body is replaced, so
                        // progress is reported later, as the caller consumes the body.
                        Response response = chain.proceed(chain.request());
                        //封装自定义的ResponseBody
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                    }
                })
                .build();
    }
}
