package com.taltalia.myeditor.apicore;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the API core. The base URL always comes from the caller
 * (ApiEndpoints or a fixed route URL), so a run can point it at any server.
 */
class ApiClient {
    static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private ApiClient() {
    }

    static Retrofit createRetrofit(String baseUrl) {
        return getRetrofit(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * timeoutSeconds applies to connect, read and write; 0 or less uses the default.
     */
    static Retrofit getRetrofit(String baseUrl, int timeoutSeconds) {
        int timeout = timeoutSeconds > 0 ? timeoutSeconds : DEFAULT_TIMEOUT_SECONDS;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(ApiInterceptor.INSTANCE)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Adds the identity headers (app key, product, language, device and user) that the session
     * holds, then sends the request on.
     */
    static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        AppConfig config = AppConfig.getInstance();
        addHeader(builder, "X-App-Key", config.getAppKey());
        addHeader(builder, "X-Product-Id", config.getProductId());
        SessionProvider provider = UserSessionManager.getInstance().getProvider();
        if (provider != null) {
            try {
                addHeader(builder, "X-Language", provider.getLanguage());
                addHeader(builder, "X-Device-Id", provider.getDeviceId());
                addHeader(builder, "X-User-Id", provider.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }
}
