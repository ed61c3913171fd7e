/*
 * Callback told each time the connection status changes.
 */
package com.jaldeno.imapi;

/**
 * 连接状态变化回调
 */
public interface XYIMConnectStatusChangeCallback {
    void onChanged(XYIMConnectionStatus status);
}
