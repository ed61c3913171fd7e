package com.taltalia.myeditor.apicore;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private static Map<Class<?>, Object> serviceCache = new HashMap();

    public static void clearServices() {
        synchronized (ServiceRegistry.class) {
            serviceCache.clear();
        }
    }

    /**
     * Keeps one instance per interface class, built on the first request. baseUrl is used only then,
     * so later calls with another base URL get the cached instance.
     */
    public static <T> T getService(Class<T> cls, String baseUrl) {
        T t;
        synchronized (ServiceRegistry.class) {
            if (serviceCache.get(cls) == null) {
                serviceCache.put(cls, ApiClient.createRetrofit(baseUrl).create(cls));
            }
            t = (T) serviceCache.get(cls);
        }
        return t;
    }
}
