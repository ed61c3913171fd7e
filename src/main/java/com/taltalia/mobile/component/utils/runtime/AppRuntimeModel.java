/*
 * Plain data record of app version and start time, stored as JSON.
 */
package com.taltalia.mobile.component.utils.runtime;

public class AppRuntimeModel {
    public String versionName;
    public long versionCode;
    public long startTime; // ms
}
