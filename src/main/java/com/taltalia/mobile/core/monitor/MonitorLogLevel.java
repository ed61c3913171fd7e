/*
 * Severity levels for monitor events, each with the string sent in reports; None reports as
 * "NONE".
 */
package com.taltalia.mobile.core.monitor;

public enum MonitorLogLevel {
    None("NONE"),
    Info("Info"),
    Debug("Debug"),
    Waring("Waring"),
    Error("Error"),
    Fatal("Fatal");

    private String value;

    MonitorLogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
