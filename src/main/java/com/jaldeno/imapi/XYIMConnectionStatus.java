package com.jaldeno.imapi;

/**
 * Connection state of the IM client, with the same codes as the IM SDK.
 */
public enum XYIMConnectionStatus {
    NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2),
    KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4), SERVER_INVALID(5), CONN_USER_BLOCKED(6);

    private final int value;

    XYIMConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes give DISCONNECTED.
     */
    public static XYIMConnectionStatus valueOf(int code) {
        for (XYIMConnectionStatus s : values()) {
            if (s.value == code) {
                return s;
            }
        }
        return DISCONNECTED;
    }
}
