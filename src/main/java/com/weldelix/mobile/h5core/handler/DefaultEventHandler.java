package com.weldelix.mobile.h5core.handler;

import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5core.plugin.ActionFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Keeps a target's plugins and the actions each asked for in getFilter. An event goes to the
 * plugins of its action in the order they were added: the first that intercepts or handles it
 * ends the round.
 */
public class DefaultEventHandler implements EventHandler {

    private final List<H5Plugin> plugins = new ArrayList<>();
    private final Map<String, List<H5Plugin>> pluginsByAction = new HashMap<>();

    @Override
    public synchronized void addPlugin(H5Plugin plugin) {
        // The same instance is added once, however many configs name it.
        if (plugin == null || plugins.contains(plugin)) {
            return;
        }
        ActionFilter filter = new ActionFilter();
        plugin.getFilter(filter);
        for (String action : filter) {
            List<H5Plugin> list = pluginsByAction.get(action);
            if (list == null) {
                list = new ArrayList<>();
                pluginsByAction.put(action, list);
            }
            list.add(plugin);
        }
        plugins.add(plugin);
    }

    /** Adds a plugin (as addPlugin); the page's views register themselves this way. */
    public void register(H5Plugin plugin) {
        addPlugin(plugin);
    }

    private synchronized List<H5Plugin> pluginsFor(Event event) {
        List<H5Plugin> list = event == null || event.getAction() == null ? null : pluginsByAction.get(event.getAction());
        return list == null ? new ArrayList<H5Plugin>() : new ArrayList<>(list);
    }

    @Override
    public boolean interceptEvent(Event event) throws JSONException {
        for (H5Plugin plugin : pluginsFor(event)) {
            if (plugin.interceptEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(Event event) throws JSONException {
        for (H5Plugin plugin : pluginsFor(event)) {
            if (plugin.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        List<H5Plugin> released;
        synchronized (this) {
            released = new ArrayList<>(plugins);
            plugins.clear();
            pluginsByAction.clear();
        }
        for (H5Plugin plugin : released) {
            plugin.onRelease();
        }
    }
}
