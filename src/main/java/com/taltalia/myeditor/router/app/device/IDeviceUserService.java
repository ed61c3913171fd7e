/*
 * Router provider for device login: it starts a login with a callback, returns the stored device
 * user info and fingerprint, takes login observers, and deactivates.
 */
package com.taltalia.myeditor.router.app.device;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 设备信息和用户信息(登录态)
 *
 * 获取设备用户信息，进行登录
 *
 */
public interface IDeviceUserService extends IProvider {
    String SERVICE_NAME = "/app/IDeviceUserService";

    void deactivate();

    void deviceLogin(DeviceLoginCallback callback);

    DeviceUserInfo getDeviceUserInfo();

    String getFingerPrint();

    void registerObserver(DeviceLoginObserver observer);
}
