/*
 * Static entry points that forward to the single DeviceCore instance. setSuccessCallback does not
 * store the callback: it starts deactivation and calls the callback once local data is cleared.
 */
package com.taltalia.mobile.platform.device;

import com.taltalia.mobile.platform.device.model.DeviceConfig;
import com.taltalia.mobile.platform.device.model.DeviceUserInfo;

/**
 * 设备统计门面接口
 */
public class DeviceFacade {

    /**
     * 用户注销
     */
    public static void setSuccessCallback(SuccessCallback callback) {
        DeviceCore.getInstance().deactivate(callback);
    }

    /**
     * 初始化接口
     */
    public static void init(DeviceConfig config) {
        DeviceCore.getInstance().init(config);
    }

    /**
     * 获取登录上报的各个ID
     */
    public static DeviceUserInfo getUserInfo() {
        return DeviceCore.getInstance().getCachedUserInfo();
    }

    /**
     * 获取设备指纹
     */
    public static String getFingerPrint() {
        return DeviceCore.getInstance().getFingerPrint();
    }
}
