package com.taltalia.myeditor.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one listener (and one plain callback) per action key and hands each posted result to
 * them on the main thread. Registering again under a key replaces the earlier one.
 */
public class ActionManager {

    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<String, ActionCallback.ActionListener> listeners = new HashMap<>();
    private final Map<String, ActionDispatcher.Callback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(String key, ActionCallback.ActionListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public synchronized void unregisterListener(String key) {
        listeners.remove(key);
    }

    public synchronized void register(String key, ActionDispatcher.Callback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public synchronized void unregister(String key) {
        callbacks.remove(key);
    }

    /** Posts a result for the key to its listener and callback (main thread). */
    public void dispatch(final Context context, final String key, final int result, final Bundle data) {
        final ActionCallback.ActionListener listener;
        final ActionDispatcher.Callback callback;
        synchronized (this) {
            listener = listeners.get(key);
            callback = callbacks.get(key);
        }
        final Bundle bundle = data == null ? new Bundle() : data;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionResult(context, key, result, bundle);
                }
                if (callback != null) {
                    callback.onAction(context, key, result, bundle);
                }
            }
        });
    }
}
