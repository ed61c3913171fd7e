/*
 * Called once deactivation has cleared local device data.
 */
package com.taltalia.mobile.platform.device;

/**
 * 此接口仅用于用户注销接口 {@link DeviceFacade#setSuccessCallback(SuccessCallback)}
 */
public interface SuccessCallback {
    void onSuccess();
}
