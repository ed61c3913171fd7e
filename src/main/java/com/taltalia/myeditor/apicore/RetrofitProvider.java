package com.taltalia.myeditor.apicore;

import java.util.HashMap;
import java.util.Map;

public class RetrofitProvider {
    /**
     * JSON error string, not a URL: {"errorCode":-2017,"errorMsg":"no base url"}.
     */
    public static String defaultBaseUrl = ErrorJsonFactory.buildErrorJson("no base url");
    private static Map<String, peltevo.m> retrofitMap = new HashMap();

    /**
     * ApiClient.getRetrofit is called when this method runs, not on subscription.
     */
    public static io.rxcore.x<peltevo.m> getRetrofit(String str, int i) {
        return io.rxcore.x.bZ(ApiClient.getRetrofit(str, i));
    }

    public static void clearRetrofitCache() {
        synchronized (RetrofitProvider.class) {
            retrofitMap.clear();
        }
    }

    /**
     * The lookup and creation run inside apply, so nothing is built until subscription. One
     * instance is cached per base URL until clearRetrofitCache.
     */
    public static io.rxcore.x<peltevo.m> getRetrofitIns(final String str) {
        return io.rxcore.x.bZ(Boolean.valueOf(true)).m(new io.rxcore.d.h<Object, peltevo.m>() {
            @Override
            public peltevo.m apply(Object obj) throws Exception {
                if (retrofitMap.get(str) != null) {
                    return (peltevo.m) retrofitMap.get(str);
                }
                peltevo.m retrofit = ApiClient.createRetrofit(str);
                retrofitMap.put(str, retrofit);
                return retrofit;
            }
        });
    }
}
