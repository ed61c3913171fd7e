package com.calberix.component;

import com.calberix.component.impl.registry.ModuleAppRegistry;

/**
 * Starts the module system: remembers the application and the config, then loads the known
 * modules through {@link ModuleAppRegistry} (each module's onCreate runs on registration).
 */
public final class ComponentInitializer {

    /**
     * Hosts of the generated module apps, in load order.
     */
    static final String[] MODULE_HOSTS = {"module-base", "viva-biz-app", "viva-editor"};

    private static volatile ComponentConfig config;
    private static volatile boolean initialized;

    private ComponentInitializer() {
    }

    public static synchronized void init(boolean debug, ComponentConfig componentConfig) {
        if (componentConfig == null) {
            throw new IllegalArgumentException("componentConfig is null");
        }
        config = componentConfig;
        AccessChecker.getInstance().init(componentConfig.getApplication(), debug);
        if (initialized) {
            return;
        }
        initialized = true;
        ModuleAppRegistry registry = ModuleAppRegistry.getInstance();
        for (String host : MODULE_HOSTS) {
            registry.loadModule(host);
        }
        if (!debug) {
            return;
        }
        registry.validateFragmentNames();
    }

    public static ComponentConfig getConfig() {
        return config;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
