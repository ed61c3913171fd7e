package com.taltalia.moblie.component.feedback.plugin.hybrid;

import com.weldelix.mobile.h5api.api.H5Extension;
import com.weldelix.mobile.h5api.api.H5Plugin;

import java.util.List;

/**
 * What the feedback web pages get from the app: its H5 plugins, an extension, country and
 * language.
 */
public interface HybridConfigProvider {
    /** The plugin configs every feedback page registers (the app's HybridLauncher list). */
    List<com.weldelix.mobile.h5api.api.r> getPlugins();

    H5Extension getExtension();

    String getCountryCode();

    String getLanguage();
}
