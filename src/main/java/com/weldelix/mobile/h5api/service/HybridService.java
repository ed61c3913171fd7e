package com.weldelix.mobile.h5api.service;

import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5PluginConfig;
import com.weldelix.mobile.h5api.api.o;
import com.weldelix.mobile.h5api.provider.H5ProviderManager;

/**
 * Opens H5 pages with a set of plugins: createPage builds a page for a host that shows it itself
 * (a dialog), startPage opens it in the H5 container activity.
 */
public interface HybridService {

    HybridService addPluginConfig(H5PluginConfig pluginConfig);

    o createPage(H5PageParam pageParam, H5PageCallback callback);

    boolean startPage(H5PageParam pageParam, H5PageCallback callback);

    H5ProviderManager getProviderManager();
}
