/*
 * Exposes a given PluginRegistry through the e interface: aCu returns that same registry, widened
 * to a_2 by HybridLauncher.asProvider.
 */
package com.taltalia.myeditor.app.i;

import com.taltalia.myeditor.app.i.a.PluginRegistry;
import com.weldelix.mobile.h5api.d.e;

class PageProviderAdapter implements e {

    private final PluginRegistry pluginRegistry;

    public PageProviderAdapter(PluginRegistry pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
    }

    @Override
    public com.weldelix.mobile.h5api.f.a_2 aCu() {
        return HybridLauncher.asProvider(pluginRegistry);
    }

}
