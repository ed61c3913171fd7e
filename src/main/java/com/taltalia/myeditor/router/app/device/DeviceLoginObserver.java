/*
 * Empty onChange hook for subclasses; its type tells a cache result from a forced HTTP login.
 */
package com.taltalia.myeditor.router.app.device;

/**
 * 设备登录成功监听
 */
public class DeviceLoginObserver {
    public static final int TYPE_CACHE = 1;
    public static final int TYPE_HTTP_FORCE_LOGIN = 2;

    public void onChange(int type) {

    }
}
