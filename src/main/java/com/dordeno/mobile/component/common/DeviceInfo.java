/*
 * Native entry point that passes CPU name, GPU name and GPU version strings to native code.
 */
package com.dordeno.mobile.component.common;

public class DeviceInfo {
    public static native void XYAISetDeviceInfo(String cpuName, String gpuName, String gpuVersion);
}
