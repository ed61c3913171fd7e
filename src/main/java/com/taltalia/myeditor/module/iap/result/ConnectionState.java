/*
 * Holds connection status. The one-argument constructor marks an attempt in progress, and the
 * two-argument one records the connected and success flags; any flag not set stays false.
 */
package com.taltalia.myeditor.module.iap.result;

public class ConnectionState {
    private boolean connecting;
    private boolean connected;
    private boolean success;

    public ConnectionState(boolean connecting) {
        this.connecting = connecting;
    }

    public ConnectionState(boolean connected, boolean success) {
        this.connected = connected;
        this.success = success;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isSuccess() {
        return success;
    }
}
