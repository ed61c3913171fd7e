package com.taltalia.myeditor.app.i.a;

import android.content.Context;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's plugin registry: one plugin (HybridLauncher puts it in the plugin list and hands it
 * to every page through PageProviderAdapter) that stands for the plugins registered on it. It asks
 * for the actions of all of them and passes an event to each in turn until one takes it.
 */
public class PluginRegistry implements com.weldelix.mobile.h5api.f.a_2 {

    private final Context context;
    private final List<H5Plugin> plugins = new ArrayList<>();

    public PluginRegistry(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void register(H5Plugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public synchronized void unregister(H5Plugin plugin) {
        plugins.remove(plugin);
    }

    private synchronized List<H5Plugin> snapshot() {
        return new ArrayList<>(plugins);
    }

    @Override
    public void getFilter(ActionFilter filter) {
        for (H5Plugin plugin : snapshot()) {
            plugin.getFilter(filter);
        }
    }

    @Override
    public boolean handleEvent(Event event) throws JSONException {
        for (H5Plugin plugin : snapshot()) {
            if (plugin.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean interceptEvent(Event event) throws JSONException {
        for (H5Plugin plugin : snapshot()) {
            if (plugin.interceptEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        for (H5Plugin plugin : snapshot()) {
            plugin.onRelease();
        }
    }
}
