package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.service.HybridExtService;

/**
 * Hands out the process-wide hybrid service with sessions (one instance, made on first use).
 */
public final class ServiceLocator {

    private static volatile HybridExtService extService;

    private ServiceLocator() {
    }

    public static HybridExtService getExtService() {
        if (extService == null) {
            synchronized (ServiceLocator.class) {
                if (extService == null) {
                    extService = new l();
                }
            }
        }
        return extService;
    }
}
