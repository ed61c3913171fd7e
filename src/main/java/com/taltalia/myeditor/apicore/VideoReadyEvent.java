package com.taltalia.myeditor.apicore;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the common query parameters of the support GET requests: the caller's parameters plus
 * app key, product, country, device and user identity and a timestamp (the short keys that
 * SignedRequestBuilder uses for the POST form). Values the caller already set are kept.
 */
public class VideoReadyEvent {
    private VideoReadyEvent() {
    }

    public static Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        AppConfig config = AppConfig.getInstance();
        putIfAbsent(result, "c", config.getAppKey());
        putIfAbsent(result, "m", config.getProductId());
        putIfAbsent(result, "n", config.countryCode);
        SessionProvider provider = UserSessionManager.getInstance().getProvider();
        if (provider != null) {
            try {
                putIfAbsent(result, "e", provider.getDeviceId());
                putIfAbsent(result, "f", provider.getUserId());
                String token = provider.getUserToken();
                putIfAbsent(result, "h", TextUtils.isEmpty(token) ? provider.getDeviceToken() : token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        putIfAbsent(result, "l", "" + (System.currentTimeMillis() / 1000));
        return result;
    }

    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        if (!map.containsKey(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
