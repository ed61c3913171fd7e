package com.weldelix.mobile.h5api.api;

import org.json.JSONException;

/**
 * Holds the plugins of a target and hands each event to the plugins that asked for its action.
 */
public interface EventHandler {

    void addPlugin(H5Plugin plugin);

    boolean handleEvent(Event event) throws JSONException;

    boolean interceptEvent(Event event) throws JSONException;

    void onRelease();
}
