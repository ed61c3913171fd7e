package com.weldelix.mobile.h5api.api;

import org.json.JSONObject;

/**
 * The page's channel to its JavaScript: sends a named message with a parameter object; the
 * callback (may be null) hears the page's answer.
 */
public interface H5Bridge {

    void send(String action, JSONObject param, Callback callback);

    void sendToWeb(String action, JSONObject param, Callback callback);
}
