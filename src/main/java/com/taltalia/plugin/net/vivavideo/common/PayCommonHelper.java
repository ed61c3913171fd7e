package com.taltalia.plugin.net.vivavideo.common;

import com.taltalia.plugin.net.PayClient;
import com.taltalia.plugin.net.vivavideo.common.model.OrderStatusParam;
import com.taltalia.plugin.net.vivavideo.common.model.OrderStatusResult;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusParam;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusResult;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * The common pay queries (order status, subscription sign status, unsign) over {@link PayClient},
 * and the registry of {@link PayStatusListener}s that see failed answers.
 */
public final class PayCommonHelper {

    public static final String API_QUERY_ORDER_STATUS = "queryOrderStatus";
    public static final String API_QUERY_SIGN_STATUS = "querySignStatus";
    public static final String API_UNSIGN = "unSign";

    private static final Map<String, PayStatusListener> LISTENERS = new LinkedHashMap<>();

    private PayCommonHelper() {
    }

    public static synchronized void registerListener(String key, PayStatusListener listener) {
        LISTENERS.put(key, listener);
    }

    public static synchronized void unregisterListener(String key) {
        LISTENERS.remove(key);
    }

    /**
     * Offers the error to the listeners in registration order until one handles it.
     */
    public static synchronized boolean dispatchError(int code, String apiPath, String errorContent) {
        for (PayStatusListener listener : LISTENERS.values()) {
            if (listener.onReport(code, apiPath, errorContent)) {
                return true;
            }
        }
        return false;
    }

    public static Single<OrderStatusResult> queryOrderStatus2(String userId, String orderId) {
        return PayClient.post(API_QUERY_ORDER_STATUS, userId, new OrderStatusParam(orderId), OrderStatusResult.class);
    }

    public static Single<SignStatusResult> querySignStatus2(String userId, SignStatusParam param) {
        return PayClient.post(API_QUERY_SIGN_STATUS, userId, param, SignStatusResult.class);
    }

    /**
     * Cancels the user's subscription signing; the answer text is returned.
     */
    public static Single<String> unSignSubs2(String userId) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("userId", userId);
        return PayClient.post(API_UNSIGN, userId, param, String.class);
    }
}
