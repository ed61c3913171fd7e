/*
 * Holds device login observers without duplicates in a copy-on-write list and passes each
 * notification type to every one in the order added.
 */
package com.taltalia.myeditor.origin.device;

import com.taltalia.myeditor.router.app.device.DeviceLoginObserver;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

class DeviceLoginNotifier {

    private CopyOnWriteArrayList<DeviceLoginObserver> observers = new CopyOnWriteArrayList<>();

    void addObserver(DeviceLoginObserver observer) {
        Objects.requireNonNull(observer);
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void notifyObservers(int type) {
        // Iteration runs over a snapshot, so observers added during a notification wait for the
        // next one.
        for (DeviceLoginObserver observer : observers) {
            observer.onChange(type);
        }
    }

}
