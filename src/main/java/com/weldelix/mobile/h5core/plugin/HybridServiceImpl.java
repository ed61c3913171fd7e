/*
 * Implements HybridService as a thin forwarder. Page creation and start, sessions, plugin configs,
 * exit and the provider manager are passed to the HybridExtService obtained from ServiceLocator
 * when the instance is created. Business start-up parameters go to the ParamRegistry singleton
 * instead, and release is left to BaseTarget.
 */
package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.api.NavigatorAdapter;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5PluginConfig;
import com.weldelix.mobile.h5api.api.H5Session;
import com.weldelix.mobile.h5api.provider.H5ProviderManager;
import com.weldelix.mobile.h5api.service.HybridExtService;
import com.weldelix.mobile.h5api.service.HybridService;

public class HybridServiceImpl extends BaseTarget implements HybridService {

    /**
     * Looked up per instance at construction, so every forwarding call below acts on whatever
     * service ServiceLocator returned then.
     */
    private HybridExtService extService = ServiceLocator.getExtService();

    public void addBizStartUpParam(NavigatorAdapter bizStUp) {
        ParamRegistry.getInstance().addParam(bizStUp);
    }

    @Override
    public HybridService addPluginConfig(H5PluginConfig pluginConfig) {
        extService.addPluginConfig(pluginConfig);
        // Returns this rather than the ext service's result, so calls can be chained on the
        // HybridService.
        return this;
    }

    public boolean addSession(H5Session session) {
        return extService.addSession(session);
    }

    @Override
    public H5ExitHandler createPage(H5PageParam pageParam, H5PageCallback callback) {
        return extService.createPage(pageParam, callback);
    }

    public boolean exitService() {
        return extService.exitService();
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return extService.getProviderManager();
    }

    public H5Session getSession(String sessionId) {
        return extService.getSession(sessionId);
    }

    public H5Session getTopSession() {
        return extService.getTopSession();
    }

    @Override
    public void onRelease() {
        // Adds nothing to BaseTarget's release and does not touch extService.
        super.onRelease();
    }

    public boolean removeSession(String sessionId) {
        return extService.removeSession(sessionId);
    }

    @Override
    public boolean startPage(H5PageParam pageParam, H5PageCallback callback) {
        return extService.startPage(pageParam, callback);
    }
}
