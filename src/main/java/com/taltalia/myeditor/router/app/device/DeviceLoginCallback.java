/*
 * Callback with a single no-argument result signal for a device login.
 */
package com.taltalia.myeditor.router.app.device;

public interface DeviceLoginCallback {
    void onResult();
}
