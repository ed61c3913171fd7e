package com.weldelix.mobile.h5api.api;

/**
 * One plugin for the pages of a HybridService: either the class name of a plugin built for each
 * page (public no-argument constructor), or a ready plugin instance in lyo shared by the pages.
 */
public class H5PluginConfig {

    public String className;

    /** A ready plugin; used instead of className when set. */
    public H5Plugin lyo;

    /** The ready plugin of this config, or null when it names a class. */
    public H5Plugin getPlugin() {
        return lyo;
    }
}
