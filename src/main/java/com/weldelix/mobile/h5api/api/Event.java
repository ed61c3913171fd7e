package com.weldelix.mobile.h5api.api;

import android.app.Activity;

import org.json.JSONObject;

/**
 * One JS action (or a native event) on its way to the plugins: its name, its parameter object and
 * the target (page) it came from. A plugin answers the page through respond().
 */
public class Event {

    private String action;
    private JSONObject data;
    private EventTarget target;
    private Callback callback;

    public Event() {
    }

    public Event(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** The JS parameter object of the action (the same object as getData). */
    public JSONObject getParam() {
        return data;
    }

    public EventTarget getTarget() {
        return target;
    }

    public void setTarget(EventTarget target) {
        this.target = target;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The activity of the page this event came from, or null. */
    public Activity getActivity() {
        if (target instanceof j) {
            return ((j) target).getActivity();
        }
        return null;
    }

    /** Sends the plugin's answer back to the caller of the action; false when nobody waits for it. */
    public boolean respond(JSONObject result) {
        Callback cb = callback;
        if (cb == null) {
            return false;
        }
        cb.onResult(result);
        return true;
    }

    public static class EventBuilder {
        private final Event event = new Event();

        public EventBuilder action(String action) {
            event.setAction(action);
            return this;
        }

        public EventBuilder data(JSONObject data) {
            event.setData(data);
            return this;
        }

        public EventBuilder target(EventTarget target) {
            event.setTarget(target);
            return this;
        }

        public EventBuilder callback(Callback callback) {
            event.setCallback(callback);
            return this;
        }

        public Event build() {
            return event;
        }
    }
}
