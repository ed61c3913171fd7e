/*
 * Outcomes a monitor event can record, each with the string sent in reports.
 */
package com.taltalia.mobile.core.monitor;

public enum MonitorResult {
    None("None"),
    Success("Success"),
    Fail("Fail"),
    Cancel("Cancel");

    private String value;

    MonitorResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
