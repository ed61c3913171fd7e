/*
 * Turns plugin configs into plugin instances each time a page is made, so a config added later
 * reaches only pages created afterwards. createPage and startPage both need a context from the
 * page param, initialise AppContext with it and copy the callback's params into a new Bundle;
 * createPage builds the page in place with the shared provider manager, while startPage hands the
 * bundle to H5Activity as the "param" extra. Sessions live in an insertion-ordered map guarded by
 * its own lock; the one added last counts as the top session, and exitService empties the map
 * before telling each session to exit.
 */
package com.weldelix.mobile.h5core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.api.H5PluginConfig;
import com.weldelix.mobile.h5api.api.H5Session;
import com.weldelix.mobile.h5api.d.e;
import com.weldelix.mobile.h5api.provider.H5ProviderManager;
import com.weldelix.mobile.h5api.service.HybridExtService;
import com.weldelix.mobile.h5api.service.HybridService;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.ui.H5Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hybrid service the app creates per page: it collects plugin configs and providers, builds
 * a page with those plugins (createPage) or opens the H5 container activity (startPage). It also
 * keeps the container's sessions by id (the service ServiceLocator hands out).
 */
public class l implements HybridExtService {

    private static final String TAG = "HybridService";

    /**
     * Copy-on-write, so buildPlugins can iterate a snapshot while another thread adds configs.
     */
    private final List<H5PluginConfig> pluginConfigs = new CopyOnWriteArrayList<>();
    private final H5ProviderManager providerManager = new H5ProviderManager();
    /**
     * Insertion order is what getTopSession relies on; read and change it only while holding its
     * lock.
     */
    private final LinkedHashMap<String, H5Session> sessions = new LinkedHashMap<>();

    @Override
    public HybridService addPluginConfig(H5PluginConfig pluginConfig) {
        // Null configs are dropped silently; a repeated config stays in the list, and buildPlugins
        // keeps an equal plugin instance only once.
        if (pluginConfig != null) {
            pluginConfigs.add(pluginConfig);
        }
        return this;
    }

    @Override
    public H5ExitHandler createPage(H5PageParam pageParam, H5PageCallback callback) {
        Context context = pageParam == null ? null : pageParam.getContext();
        if (context == null) {
            H5Log.w(TAG, "createPage without context");
            return null;
        }
        AppContext.init(context);
        // A new Bundle holding the callback's entries, so keys the page adds do not appear in the
        // callback's own params.
        Bundle params = callback == null ? new Bundle() : new Bundle(callback.getParams());
        // Plugins are built fresh for every page rather than shared between pages.
        return new H5Page(context, params, providerManager, buildPlugins());
    }

    @Override
    public boolean startPage(H5PageParam pageParam, H5PageCallback callback) {
        Context context = pageParam == null ? null : pageParam.getContext();
        if (context == null) {
            H5Log.w(TAG, "startPage without context");
            return false;
        }
        AppContext.init(context);
        Bundle params = callback == null ? new Bundle() : new Bundle(callback.getParams());
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("param", params);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A start failure, such as no matching activity, is logged and reported as false instead
        // of thrown.
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException ex) {
            H5Log.e(TAG, "startPage failed", ex);
            return false;
        }
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    @Override
    public boolean addSession(H5Session session) {
        // A duplicate id keeps the first session and returns false rather than replacing it.
        if (session == null || TextUtils.isEmpty(session.getId())) {
            return false;
        }
        synchronized (sessions) {
            if (sessions.containsKey(session.getId())) {
                return false;
            }
            sessions.put(session.getId(), session);
            return true;
        }
    }

    @Override
    public H5Session getSession(String sessionId) {
        synchronized (sessions) {
            return sessionId == null ? null : sessions.get(sessionId);
        }
    }

    @Override
    public H5Session getTopSession() {
        synchronized (sessions) {
            // Walks to the last value: with A then B added, B is top; after removing B, A is top
            // again; an empty map gives null.
            H5Session top = null;
            for (H5Session session : sessions.values()) {
                top = session;
            }
            return top;
        }
    }

    @Override
    public boolean removeSession(String sessionId) {
        synchronized (sessions) {
            return sessionId != null && sessions.remove(sessionId) != null;
        }
    }

    @Override
    public boolean exitService() {
        List<H5Session> open;
        // Copy and clear under the lock, then call exit on the copy, so an exit that calls back
        // into removeSession cannot change the map mid-iteration.
        synchronized (sessions) {
            open = new ArrayList<>(sessions.values());
            sessions.clear();
        }
        for (H5Session session : open) {
            session.exit();
        }
        // True only if at least one session was open.
        return !open.isEmpty();
    }

    /**
     * One plugin per config (ready instances as they are, class names built anew; a class that
     * cannot be built is logged and left out), then the plugin set of the d.e provider.
     */
    private List<H5Plugin> buildPlugins() {
        List<H5Plugin> plugins = new ArrayList<>();
        for (H5PluginConfig config : pluginConfigs) {
            H5Plugin plugin = config.getPlugin();
            if (plugin == null && !TextUtils.isEmpty(config.className)) {
                try {
                    // Needs a public no-argument constructor; the Throwable catch also covers a
                    // missing class and errors thrown while constructing.
                    Object instance = Class.forName(config.className).newInstance();
                    if (instance instanceof H5Plugin) {
                        plugin = (H5Plugin) instance;
                    } else {
                        H5Log.w(TAG, "not a plugin: " + config.className);
                    }
                } catch (Throwable ex) {
                    H5Log.e(TAG, "cannot create plugin " + config.className, ex);
                }
            }
            if (plugin != null && !plugins.contains(plugin)) {
                plugins.add(plugin);
            }
        }
        // The provider's plugin is appended after every config plugin, and only when the
        // registered provider is an e.
        Object provider = providerManager.getProvider(e.class.getName());
        if (provider instanceof e) {
            H5Plugin registry = ((e) provider).aCu();
            if (registry != null && !plugins.contains(registry)) {
                plugins.add(registry);
            }
        }
        return plugins;
    }
}
