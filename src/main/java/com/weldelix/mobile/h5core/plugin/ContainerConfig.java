package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5api.api.EventTarget;
import com.weldelix.mobile.h5api.util.H5Log;

import org.json.JSONException;

/**
 * The container's event routing: an event goes to its target's handler (intercept, then handle)
 * and, while nobody takes it, on to the target's parents.
 */
public class ContainerConfig {

    private static final String TAG = "H5ContainerConfig";

    /** True when a handler on the way up took the event. */
    public boolean dispatchEvent(Event event) {
        if (event == null) {
            return false;
        }
        EventTarget target = event.getTarget();
        while (target != null) {
            EventHandler handler = target.getHandler();
            if (handler != null) {
                try {
                    if (handler.interceptEvent(event) || handler.handleEvent(event)) {
                        return true;
                    }
                } catch (JSONException e) {
                    H5Log.error(TAG, "exception", e);
                    return false;
                }
            }
            target = target.getParent();
        }
        H5Log.d(TAG, "event not handled " + event.getAction());
        return false;
    }
}
