/*
 * Holds the app-config observers without duplicates or nulls, and passes each change type and JSON
 * to them in the order they were added.
 */
package com.taltalia.myeditor.origin.appconfig;

import com.taltalia.myeditor.router.app.config.AppConfigObserver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the remote app config; each is added once.
 */
class AppConfigNotifier {
    private final CopyOnWriteArrayList<AppConfigObserver> observers = new CopyOnWriteArrayList<>();

    void addObserver(AppConfigObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void notifyObservers(int type, String json) {
        // The copy-on-write list iterates over a snapshot, so an observer added during this loop
        // is first called on the next notification.
        for (AppConfigObserver observer : observers) {
            observer.onChange(type, json);
        }
    }
}
