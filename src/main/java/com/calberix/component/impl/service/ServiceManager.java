package com.calberix.component.impl.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the module services, keyed by their interface.
 */
public final class ServiceManager {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        if (clazz == null || service == null) {
            throw new IllegalArgumentException("service class and implementation are required");
        }
        SERVICES.put(clazz, service);
    }

    /**
     * Registers the implementation only when none is registered yet; returns the one in use.
     */
    @SuppressWarnings("unchecked")
    public static <T> T registerServiceIfAbsent(Class<T> clazz, T service) {
        Object old = SERVICES.putIfAbsent(clazz, service);
        return old != null ? (T) old : service;
    }

    public static void unregisterService(Class<?> clazz) {
        SERVICES.remove(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }

    /**
     * Like {@link #getService(Class)}, but a missing service is an error.
     */
    public static <T> T requiredGetService(Class<T> clazz) {
        T service = getService(clazz);
        if (service == null) {
            throw new IllegalStateException("no service registered for " + clazz.getName());
        }
        return service;
    }
}
