package com.taltalia.mobile.platform.device.api;

import com.taltalia.mobile.platform.device.api.model.DeviceResponse;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import peltevo.annotations.a_2;
import peltevo.annotations.o;

import io.rxcore.q;

import nethttp.ab;

/**
 * DeviceApiProxy passes each path string to createApi and RequestBodyBuilder as well, so any path
 * change must be made in all three places.
 */
public interface DeviceApi {

    @o("/api/rest/dc/v3/report")
    q<BaseResponse> report(@a_2 ab params);

    @o("/api/rest/dc/v3/r")
    q<DeviceResponse> deviceRegisterV3(@a_2 ab params);

    @o("/api/rest/dc/v2/deactivateDeivce")
    q<BaseResponse> deactivateDevice(@a_2 ab params);

    @o("/api/rest/dc/v3/deviceInfoUpdate")
    q<DeviceResponse> deviceInfoUpdate(@a_2 ab params);

}
