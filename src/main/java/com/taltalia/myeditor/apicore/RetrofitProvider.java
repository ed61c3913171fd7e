/*
 * Supplies Retrofit instances wrapped in Single. getRetrofit builds one through ApiClient at call
 * time, while getRetrofitIns builds lazily on subscription and caches one instance per base URL in
 * a map guarded by the class lock.
 */
package com.taltalia.myeditor.apicore;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitProvider {
    /**
     * Error text for a request whose base URL is empty; the same JSON as defaultBaseUrl.
     */
    public static final String ERROR_EMPTY_URL = ErrorJsonFactory.buildErrorJson("no base url");
    public static String defaultBaseUrl = ErrorJsonFactory.buildErrorJson("no base url");
    private static Map<String, Retrofit> retrofitMap = new HashMap();

    public static Single<Retrofit> getRetrofit(String baseUrl, int timeoutSeconds) {
        // Single.just evaluates its argument immediately, so the Retrofit is built even if the
        // Single is never subscribed.
        return Single.just(ApiClient.getRetrofit(baseUrl, timeoutSeconds));
    }

    /**
     * After clearing, the next getRetrofitIns subscription for each URL builds a fresh instance.
     */
    public static void clearRetrofitCache() {
        synchronized (RetrofitProvider.class) {
            retrofitMap.clear();
        }
    }

    public static Single<Retrofit> getRetrofitIns(final String baseUrl) {
        return Single.just((Object) Boolean.valueOf(true)).map(new Function<Object, Retrofit>() {
            @Override
            public Retrofit apply(Object obj) throws Exception {
                synchronized (RetrofitProvider.class) {
                    if (retrofitMap.get(baseUrl) != null) {
                        return (Retrofit) retrofitMap.get(baseUrl);
                    }
                    Retrofit retrofit = ApiClient.createRetrofit(baseUrl);
                    retrofitMap.put(baseUrl, retrofit);
                    return retrofit;
                }
            }
        });
    }
}
