package com.weldelix.mobile.h5api.api;

import org.json.JSONObject;

/**
 * Receives the answer of the web page to a message sent through the H5Bridge.
 */
public interface Callback {
    void onResult(JSONObject result);
}
