package com.weldelix.mobile.h5api.api;

/**
 * A plugin config under the name the app's launcher uses (see H5PluginConfig).
 */
public class r extends H5PluginConfig {
}
