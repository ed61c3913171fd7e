package com.syvalio.base.service;

/**
 * Facts about the device's system.
 */
public interface SystemInfoService {

    /**
     * Major Android version, for example 11 for Android 11.
     */
    int getSystemVersion();
}
