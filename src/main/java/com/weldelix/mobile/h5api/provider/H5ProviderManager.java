package com.weldelix.mobile.h5api.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers of a HybridService by name (by convention the provider interface's class name).
 */
public class H5ProviderManager {

    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public Object getProvider(String name) {
        return name == null ? null : providers.get(name);
    }

    /** Registers (or with null removes) the provider for the name. */
    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    /** setProvider under the short name the app's launcher calls. */
    public void p(String name, Object provider) {
        setProvider(name, provider);
    }
}
