package com.weldelix.mobile.h5core.registry;

import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5core.plugin.DefaultPlugin;

/**
 * Makes the container's default plugin for a target scope ("page", "session" or "service"), so
 * events that reach a session or the service get the default handling too.
 */
public final class PluginRegistry {

    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /** The default plugin for the scope, or null for a scope the container does not know. */
    public DefaultPlugin createPlugin(String scope, EventHandler handler) {
        if ("page".equals(scope) || "session".equals(scope) || "service".equals(scope)) {
            return new DefaultPlugin();
        }
        return null;
    }
}
