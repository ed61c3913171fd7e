package com.taltalia.mobile.platform.device;

import java.util.HashMap;

/**
 * 此接口仅用于数据事件上报过程中的回调 {@link com.taltalia.mobile.platform.device.model.DeviceConfig}
 */
public interface DeviceCallback {
    /**
     * 记录事件
     */
    void onEvent(String name, HashMap<String, String> params);

    /**
     * 设备注册结果
     */
    void onResult(int matchType);
}
