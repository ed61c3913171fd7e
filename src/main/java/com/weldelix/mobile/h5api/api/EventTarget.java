package com.weldelix.mobile.h5api.api;

import org.json.JSONObject;

/**
 * Something events are sent to (a page, a session, the service): targets form a tree, each
 * with the handler that runs its plugins.
 */
public interface EventTarget {

    void sendEvent(String action, JSONObject data);

    void setParent(EventTarget parent);

    EventTarget getParent();

    boolean addChild(EventTarget target);

    boolean removeChild(EventTarget target);

    EventHandler getHandler();
}
