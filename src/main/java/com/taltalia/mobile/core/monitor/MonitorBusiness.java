/*
 * Business areas a monitor event can belong to, each mapped to the string sent in reports; None
 * reports as "NONE".
 */
package com.taltalia.mobile.core.monitor;

public enum MonitorBusiness {
    None("NONE"),
    UserLogin("UserLogin"),
    Upload("Upload"),
    Export("Export"),
    IAP("IAP"),
    Ads("Ads"),
    Play("Play");

    private String value;

    MonitorBusiness(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
